package com.galsario.remote.graphics.egl;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * <p>
 * The render loop handles the OpenGL surface lifecycle and drawing requested
 * frames.
 * </p>
 * 
 */
public class RenderLoop {

	protected IRenderFactory renderFactory;
	protected IRenderer renderer;
	protected enum State {
		IDLE, STARTING, WAIT_FOR_RESOURCES, EXECUTING, SURFACE_DETACHING, STOPPING, STOPPED,
	}

	/**
	 * Throws if EGL cannot be initialized, so a constructed loop always has an initialized
	 * display.
	 */
	protected RenderLoop() {
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The two-element array receives the EGL major and minor version.
		if (!egl.eglInitialize(display, new int[2])) {
			throw new UnsupportedOperationException("EGL initialization failed: " + egl.eglGetError());
		}
	}

	/**
	 * A null factory is accepted, and init is then skipped. The factory must be set before a
	 * surface is created.
	 */
	public void setRenderFactory(IRenderFactory render) {
		this.renderFactory = render;
		if (render != null) {
			render.init(egl);
		}
	}

	public void setRenderer(IRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * By default each event throws, so an event that is not valid in the current state fails
	 * loudly. A true result means state or work changed and waiters must be notified.
	 */
	protected abstract class StateHandler {

		public final State state;

		public StateHandler(State state) {
			this.state = state;
		}

		public boolean start() {
			throw new UnsupportedOperationException();
		}

		public boolean process() {
			throw new UnsupportedOperationException();
		}

		public boolean queueTask(Runnable task) {
			throw new UnsupportedOperationException();
		}

		public boolean detachSurface() {
			throw new UnsupportedOperationException();
		}

		public boolean createSurface(Object handle) {
			throw new UnsupportedOperationException();
		}

		public boolean stop() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The render thread is in an idle state. This is its initial state.
	 */
	protected final StateHandler idleState = new IdleState(this, State.IDLE);

	/**
	 * The render thread is initializing.
	 */
	protected final StateHandler startingState = new StartingState(this, State.STARTING);

	/**
	 * The render thread has initialized and is waiting on a surface to be
	 * ready.
	 */
	protected final StateHandler waitForResourcesState = new WaitForResourcesState(this,
					State.WAIT_FOR_RESOURCES);

	/**
	 * The render thread has a valid surface and is currently rendering frames.
	 */
	protected final StateHandler executingState = new ExecutingState(this, State.EXECUTING);

	/**
	 * The render thread has detached its surface. A new surface may
	 * potentially be detected.
	 */
	protected final StateHandler surfaceDetachingState = new SurfaceDetachingState(this,
					State.SURFACE_DETACHING);

	/**
	 * The render thread has started the shutdown process.
	 */
	protected final StateHandler stoppingState = new StoppingState(this, State.STOPPED);

	/**
	 * The render thread has stopped.
	 */
	protected final StateHandler stoppedState = new StoppedState(this, State.STOPPED);

	/**
	 * The number of frames still to draw. ExecutingState.process lowers it by one per pass.
	 */
	int pendingRenders;

	protected StateHandler currentState = idleState;

	protected final EGL10 egl = (EGL10) EGLContext.getEGL();
	protected final EGLDisplay display;
	protected EGLSurface surface = EGL10.EGL_NO_SURFACE;
	protected EGLContext context = EGL10.EGL_NO_CONTEXT;

	final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();

	/**
	 * Idempotent. When no surface is held, the factory is not called.
	 */
	final void releaseSurface() {
		EGLSurface surface = this.surface;
		if (surface == EGL10.EGL_NO_SURFACE) {
			return;
		}
		this.renderFactory.destroySurface(display, surface);
		this.surface = EGL10.EGL_NO_SURFACE;
	}

	/**
	 * Only raises 0 to 1, so a larger count, such as the 3 set after surface creation, is kept.
	 */
	protected void markRenderPending() {
		if (pendingRenders == 0) {
			pendingRenders = 1;
		}
	}
}
