/*
 * Minimal SurfaceHolder that carries one externally supplied Surface and at most one callback.
 * attachSurface and detachSurface drive the surface lifecycle and report it to the callback as
 * surfaceCreated and surfaceDestroyed. Every drawing, sizing and format method throws
 * UnsupportedOperationException.
 */
package com.galsario.remote.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class StubSurfaceHolder implements SurfaceHolder {

	private Surface surface;
	private Callback callback;
	
	/**
	 * Only one surface at a time: attaching again without a detach throws. A callback added after
	 * the surface is already attached is not told about it.
	 */
	public synchronized void attachSurface(Surface surface) {
		if (this.surface != null) {
			throw new IllegalStateException();
		}
		this.surface = surface;
		if (callback != null) {
			callback.surfaceCreated(this);
		}
	}
	
	@Override
	public synchronized void addCallback(Callback callback) {
		// A second callback is refused; the first must be removed before another can be added.
		if (this.callback != null) {
			throw new UnsupportedOperationException();
		}
		this.callback = callback;
	}
	
	public synchronized void detachSurface() {
		if (this.surface == null) {
			throw new IllegalStateException();
		}
		if (callback != null) {
			// The callback is notified before the field is cleared, so it can still read the
			// surface through getSurface while tearing down.
			callback.surfaceDestroyed(this);
		}
		this.surface = null;
	}
	
	@Override
	public Canvas lockCanvas() {
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized void removeCallback(Callback callback) {
		// Compares by identity, so only the instance that was added can be removed; any other
		// instance throws.
		if (this.callback != callback) {
			throw new IllegalArgumentException();
		}
		this.callback = null;
	}

	@Override
	public Surface getSurface() {
		// Not synchronized, and returns null whenever no surface is attached.
		return surface;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Canvas lockCanvas(Rect dirty) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Rect getSurfaceFrame() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCreating() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFixedSize(int width, int height) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setFormat(int format) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSizeFromLayout() {
		throw new UnsupportedOperationException();
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public void setType(int type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		throw new UnsupportedOperationException();
	}

}
