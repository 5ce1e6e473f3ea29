package com.galsario.remote.graphics.egl;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL config attributes with their EGL ids.
 */
public enum EGLConfigAttrib {
	/**
	 * Must be followed by a positive integer that indicates the desired number
	 * of alpha bitplanes
	 */
	ALPHA_SIZE(12321),
	/**
	 * Must be followed by a positive integer that indicates the desired number
	 * of alpha mask bitplanes
	 */
	ALPHA_MASK_SIZE(12350),
	/**
	 * Must be followed by EGL_TRUE or EGL_FALSE, indicating whether the surface
	 * is to be bound to RGB textures
	 */
	BIND_TO_TEXTURE_RGB(12345),
	/**
	 * Must be followed by EGL_TRUE or EGL_FALSE, indicating whether the surface
	 * is to be bound to RGBA textures
	 */
	BIND_TO_TEXTURE_RGBA(12346),
	/**
	 * Must be followed by a positive integer that indicates the desired number
	 * of blue bitplanes
	 */
	BLUE_SIZE(12322),
	/**
	 * Must be followed by a nonnegative integer that indicates the desired size
	 * of the color buffer
	 */
	BUFFER_SIZE(12320),
	COLOR_BUFFER_TYPE(12351),
	CONFIG_CAVEAT(12327),
	CONFIG_ID(12328),
	CONFORMANT(12354),
	DEPTH_SIZE(12325),
	GREEN_SIZE(12323),
	LEVEL(12329),
	LUMINANCE_SIZE(12349),
	MAX_PBUFFER_WIDTH(12332),
	MAX_PBUFFER_HEIGHT(12330),
	MAX_PBUFFER_PIXELS(12331),
	MAX_SWAP_INTERVAL(12348),
	MIN_SWAP_INTERVAL(12347),
	NATIVE_RENDERABLE(12333),
	NATIVE_VISUAL_ID(12334),
	NATIVE_VISUAL_TYPE(12335),
	RED_SIZE(12324),
	RENDERABLE_TYPE(12352),
	SAMPLE_BUFFERS(12338),
	SAMPLES(12337),
	STENCIL_SIZE(12326),
	SURFACE_TYPE(12339),
	TRANSPARENT_TYPE(12340),
	TRANSPARENT_RED_VALUE(12343),
	TRANSPARENT_GREEN_VALUE(12342),
	TRANSPARENT_BLUE_VALUE(12341);

	/**
	 * Cached once so that dump does not clone the array through values() on every call.
	 */
	public static final EGLConfigAttrib[] VALUES = values();

	/**
	 * Logs every known attribute of the config. Attributes the driver cannot report are logged as
	 * "nil", not skipped.
	 */
	public static void dump(EGL10 egl, EGLDisplay display, EGLConfig config) {
		// A single-element out array, reused for every query.
		final int[] result = new int[1];
		for (EGLConfigAttrib a : VALUES) {
			if (egl.eglGetConfigAttrib(display, config, a.id, result)) {
				Log.v("EGLConfig", config.toString() + " " + a.toString() + ": " + result[0]);
			} else {
				Log.v("EGLConfig", config.toString() + " " + a.toString() + ": nil");
			}
		}
	}

	/**
	 * The raw EGL attribute constant passed to eglGetConfigAttrib.
	 */
	public final int id;

	private EGLConfigAttrib(int id) {
		this.id = id;
	}
}
