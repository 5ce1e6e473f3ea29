/*
 * Forwards SurfaceHolder lifecycle events to one RenderThreadLoop at a time. surfaceReady records
 * whether createSurface has been called for the current renderer, so detachSurface is sent only
 * after a matching create.
 */
package com.galsario.remote.graphics;

import android.view.SurfaceHolder;

import com.galsario.remote.graphics.egl.RenderThreadLoop;

public class SurfaceCallbackAdapter implements SurfaceHolder.Callback {

	private RenderThreadLoop renderer;
	private boolean surfaceReady;
	
	public synchronized void attachRenderer(RenderThreadLoop renderer) {
		this.renderer = renderer;
		// A renderer attached while a surface already exists gets nothing until the next
		// surfaceCreated.
		surfaceReady = false;
	}
	
	public synchronized void detachRenderer() {
		if (surfaceReady) {
			renderer.detachSurface();
			surfaceReady = false;
		}
		renderer = null;
	}
	
	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, final int format, final int width,
			final int height) {
		if (renderer != null && surfaceReady) {
			// A size or format change is handled by tearing down and then recreating the render
			// surface.
			renderer.detachSurface();
			renderer.createSurface(holder);
		}
	}

	@Override
	public synchronized void surfaceCreated(final SurfaceHolder holder) {
		if (renderer != null) {
			renderer.createSurface(holder);
			surfaceReady = true;
		}
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		if (renderer != null && surfaceReady) {
			renderer.detachSurface();
			surfaceReady = false;
		}
	}
	
}
