/*
 * Wraps one EGLConfig and reads its attributes lazily, caching each result per attribute id so
 * comparators can query a config repeatedly without repeating EGL calls.
 */
package com.galsario.remote.graphics.egl;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigInfo {
	private final EGL10 egl;
	private final HashMap<Integer, Integer> cache = new HashMap<Integer, Integer>();
	private final EGLDisplay display;
	private final EGLConfig config;

	public EglConfigInfo(EGL10 egl, EGLDisplay display, EGLConfig config) {
		this.egl = egl;
		this.display = display;
		this.config = config;
	}

	public Integer getAttrib(int attribute) {
		if (!cache.containsKey(attribute)) {
			int[] value = new int[1];
			if (egl.eglGetConfigAttrib(display, this.config, attribute, value)) {
				cache.put(attribute, value[0]);
			} else {
				// A failed query is cached as null, so it is not retried and getAttrib returns
				// null for it.
				cache.put(attribute, null);
			}
		}
		return cache.get(attribute);
	}

	public EGLConfig getConfig() {
		return config;
	}
}
