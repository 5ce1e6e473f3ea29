package com.galsario.remote.graphics.egl;

/**
 * <p>
 * The GLES render loop processes frames produced by a delegate on a work
 * thread.
 * </p>
 * 
 */
public class RenderThreadLoop extends RenderLoop {

	/**
	 * Requests the OpenGL rendered thread draw a frame as soon as possible.
	 */
	public synchronized void requestRender() {
		// Runs under the monitor so that the render thread, waiting on it, sees the new count.
		markRenderPending();
		notifyAll();
	}

	/**
	 * Delegates must call this method when the rendering surface was created.
	 */
	public synchronized void createSurface(Object handle) {
		if (currentState.createSurface(handle)) {
			notifyAll();
		}
	}

	/**
	 * Stops the render thread and waits for it to finish.
	 */
	public void stopAndJoin() {
		// The stop is requested under the lock, but the join happens outside it so the render
		// thread can take the lock and finish.
		synchronized (this) {
			if (currentState.stop()) {
				notifyAll();
			}
		}

		// Wait until the renderThread has destroyed the context.
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException ex) {
				// We don't care about this, we only want to wait until the
				// thread is done.
			}
		}
	}

	/**
	 * Delegates must call this method this method when the rendering surface
	 * was destroyed.
	 */
	public synchronized void detachSurface() {
		if (currentState.detachSurface()) {
			notifyAll();
		}
		// We must wait until the surface was actually detached.
		while (currentState == surfaceDetachingState) {
			try {
				wait();
			} catch (InterruptedException ex) {
				// We don't care about this, we only want to wait until the
				// surface was destroyed.
			}
		}
	}

	/**
	 * Queues a task to be executed in the render thread context. Tasks may be
	 * executed immediately or queued until the render thread has a valid
	 * OpenGL context.
	 * 
	 */
	public synchronized void queueTask(Runnable r) {
		if (currentState.queueTask(r)) {
			notifyAll();
		}
	}

	/**
	 * The loop holds the monitor except while waiting, so public calls block while a state is
	 * being processed.
	 */
	private final Thread renderThread = new Thread() {
		@Override
		public void run() {
			synchronized (RenderThreadLoop.this) {
				while (true) {
					if (currentState.process()) {
						RenderThreadLoop.this.notifyAll();
					} else if (currentState == stoppedState) {
						return;
					} else {
						try {
							RenderThreadLoop.this.wait();
						} catch (InterruptedException ex) {
							// Ignore; reloop.
						}
					}
				}
			}
		}
	};

	/**
	 * Blocks until the render thread has moved from starting to waiting for a surface.
	 */
	public RenderThreadLoop() {
		currentState.start();
		renderThread.start();
		// Wait until we have GL resources
		synchronized (RenderThreadLoop.this) {
			while (currentState != waitForResourcesState) {
				try {
					RenderThreadLoop.this.wait();
				} catch (InterruptedException ex) {
					// Ignore causes loop to retry.
				}
			}
		}
	}
}
