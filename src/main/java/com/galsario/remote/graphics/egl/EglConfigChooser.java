/*
 * Picks one EGLConfig whose channel sizes meet the requested minimums by querying EGL twice, first
 * for the match count and then for the configs. Each candidate is wrapped in an EglConfigInfo and
 * ranked with the comparator from setComparator, which must be set before chooseConfig whenever
 * more than one config matches.
 */
package com.galsario.remote.graphics.egl;

import java.util.Comparator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser {
	private final int alphaSize;
	private final int blueSize;
	private final int greenSize;
	private final int redSize;
	private Comparator<EglConfigInfo> comparator;

	public EglConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize) {
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay eglDisplay) {

		int[] attribs = new int[] { //
						EGL10.EGL_RED_SIZE, redSize, //
						EGL10.EGL_GREEN_SIZE, greenSize, //
						EGL10.EGL_BLUE_SIZE, blueSize, //
						EGL10.EGL_ALPHA_SIZE, alphaSize, //
						EGL10.EGL_NONE };

		// get Total Configurations
		int[] configCounter = new int[1];
		// A null config array makes EGL only report the number of matches into configCounter.
		if (!egl.eglChooseConfig(eglDisplay, attribs, null, 0, configCounter)) {
			// error or Choose Configuration
			return null;
		}

		final int configurationCount = configCounter[0];
		if (configurationCount == 0) {
			// no Matching Configurations
			return null;
		}

		// Get All Configurations
		EGLConfig[] eglConfigs = new EGLConfig[configurationCount];
		// The second query must fill exactly the counted configs; anything else is treated as
		// impossible.
		if (!egl.eglChooseConfig(eglDisplay, attribs, eglConfigs, configurationCount,
						configCounter)) {
			throw new AssertionError();
		}
		if (configCounter[0] != configurationCount) {
			throw new AssertionError();
		}

		EglConfigInfo currentBest = new EglConfigInfo(egl, eglDisplay, eglConfigs[0]);
		// A candidate replaces the best only when compare(best, candidate) is negative, so ties
		// keep the earlier config in EGL's order.
		for (int i = 1; i < configurationCount; ++i) {
			final EglConfigInfo current = new EglConfigInfo(egl, eglDisplay, eglConfigs[i]);
			int value = comparator.compare(currentBest, current);
			if (value < 0) {
				currentBest = current;
			}
		}

		return currentBest.getConfig();
	}

	protected void setComparator(Comparator<EglConfigInfo> comparator) {
		this.comparator = comparator;
	}

}
