/*
 * Adapts GLSurfaceView's renderer and context-factory callbacks to an IRenderer with explicit
 * attach, detach and destroy steps. Every surface and draw callback first calls bindContext, which
 * starts the renderer once per live context. Pause and stopRendering post release or unbind tasks
 * to the GL thread and block until they finish. The contextActive and released flags are changed
 * only inside those GL-thread tasks and callbacks.
 */
package com.galsario.remote.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galsario.remote.graphics.egl.IRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceViewBridge extends GLSurfaceView implements GLSurfaceView.Renderer, GLSurfaceView.EGLContextFactory {
	
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
	/**
	 * Runs execute on the GL thread through queueEvent, while the caller blocks on this object's
	 * monitor until run has finished. Interrupts are swallowed and the wait simply continues.
	 */
	public abstract class GLSyncTask implements Runnable {
		
		private boolean done = false;
		
		public void queueRun() {
			// Reset before queueing so a reused task waits for its new run instead of returning at
			// once on the old flag.
			done = false;
			queueEvent(this);
		}
		
		public synchronized void awaitCompletion() {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}

		@Override
		public void run() {
			execute();
			synchronized (GLSyncTask.this) {
				done = true;
				notify();
			}
		}
		
		protected abstract void execute();
	}
	
	class ReleaseContextTask extends GLSyncTask {

		@Override
		protected void execute() {
			releaseContext();
		}
		
	}
	
	class DeactivateTask extends GLSyncTask {

		@Override
		protected void execute() {
			unbindContext();
		}
		
	}
	
	private boolean contextActive = false;
	private boolean released = true;

	private final GLSyncTask releaseContextTask = new ReleaseContextTask();
	private final GLSyncTask deactivateTask = new DeactivateTask();
	
	private IRenderer renderer;

	/**
	 * Detaches the renderer but leaves released false. Example after onPause: contextActive is
	 * false and released is false. The next onDrawFrame reaches unbindContext, which skips
	 * releaseContext, calls onDestroy and sets released true, and only then is onSurfaceCreated
	 * called.
	 */
	final void releaseContext() {
		if (!contextActive) {
			return;
		}
		EGL10 egl = (EGL10) EGLContext.getEGL();
		// With no current EGL context the renderer is not told to detach, and contextActive stays
		// true.
		if (egl.eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT) {
			return;
		}
		renderer.onDetach();
		contextActive = false;
	}
	
	private void bindContext(GL gl) {
		if (contextActive) {
			return;
		}
		unbindContext();
		contextActive = true;
		released = false;
		renderer.onSurfaceCreated(EGLContext.getEGL(), gl);
	}
	
	final void unbindContext() {
		if (released) {
			return;
		}
		releaseContext();
		renderer.onDestroy();
		contextActive = false;
		released = true;
	}
	
	public void stopRendering() {
		deactivateTask.queueRun();
		deactivateTask.awaitCompletion();
	}

	public GLSurfaceViewBridge(Context context) {
		super(context);
		setEGLContextFactory(this);
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		int[] attribList = {
				EGL_CONTEXT_CLIENT_VERSION, eglContextVersion,
				EGL10.EGL_NONE
		};
		// A version of 0 passes no attribute list and leaves the client version to EGL's default.
		// Any other value is sent under the client-version key.
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, 
				eglContextVersion != 0 ? attribList : null);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
		// Ends the renderer's lifecycle along with the context, so the next bind starts it again
		// through onSurfaceCreated.
		unbindContext();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		bindContext(gl);
		renderer.shouldRender();
	}
	
	@Override
	public void onPause() {
		// The release must finish on the GL thread before super.onPause lets GLSurfaceView give up
		// the context.
		releaseContextTask.queueRun();
		releaseContextTask.awaitCompletion();
		super.onPause();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		bindContext(gl);
		renderer.onSurfaceChanged(width, height);
	}
	
	public void setRenderer(IRenderer renderer) {
		this.renderer = renderer;
		// Registers this bridge as GLSurfaceView's renderer. GLSurfaceView accepts only one
		// setRenderer call, and any setEGLContextClientVersion call should come before the context
		// is created.
		super.setRenderer(this);
	}
	
	@Deprecated
	@Override
	public void setRenderer(Renderer renderer) throws UnsupportedOperationException {
		// Plain renderers are refused so every callback goes through this bridge.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		bindContext(gl);
	}
	
	private int eglContextVersion = 0;
	
	@Override
	public void setEGLContextClientVersion(int version) {
		// Only stores the value for createContext, because this class acts as its own context
		// factory.
		eglContextVersion = version;
	}

}
