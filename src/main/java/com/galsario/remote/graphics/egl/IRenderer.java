package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

/**
 * Callbacks run on the render thread while the loop's monitor is held.
 */
public interface IRenderer {

	public void onSurfaceCreated(EGL egl, GL gl);

	public void onDestroy();

	/**
	 * Returning false skips the buffer swap but still uses up one pending render.
	 */
	public boolean shouldRender();

	/**
	 * Called with the current surface size in pixels.
	 */
	public void onSurfaceChanged(int width, int height);

	public void onDetach();
}
