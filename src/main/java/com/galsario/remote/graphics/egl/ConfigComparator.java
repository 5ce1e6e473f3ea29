/*
 * Ranks EGL config candidates: the outer comparator chains its delegates and returns the first
 * nonzero verdict, while the nested comparators score one attribute read through
 * EglConfigInfo.getAttrib, by masked bits or by a preferred value. A positive result favours the
 * left config, which is how EglConfigChooser reads it.
 */
package com.galsario.remote.graphics.egl;

import java.util.Comparator;

public class ConfigComparator implements Comparator<EglConfigInfo> {
	private final Comparator<EglConfigInfo>[] comparators;

	public ConfigComparator(Comparator<EglConfigInfo>... comparators) {
		this.comparators = comparators;
	}

	@Override
	public int compare(EglConfigInfo lhs, EglConfigInfo rhs) {
		// Delegates run in argument order, so earlier ones dominate; with none given, every pair
		// ties.
		for (final Comparator<EglConfigInfo> comparator : comparators) {
			int result = comparator.compare(lhs, rhs);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	public static class MaskComparator implements Comparator<EglConfigInfo> {
		private final int attribute;
		private final int x;

		public MaskComparator(int attribute, int x) {
			this.attribute = attribute;
			this.x = x;
		}

		@Override
		public int compare(EglConfigInfo lhs, EglConfigInfo rhs) {
			final Integer left = lhs.getAttrib(attribute);
			final Integer right = rhs.getAttrib(attribute);
			if (left == right) {
				return 0;
			}
			// Only the bits in x count: with x = 4, left 5 and right 3 give 4 - 0 = 4, favouring
			// the left config.
			return (left & x) - (right & x);
		}
	}

	public static class PreferredValueComparator implements Comparator<EglConfigInfo> {
		private final int attribute;
		private final int x;

		public PreferredValueComparator(int attribute, int x) {
			this.attribute = attribute;
			this.x = x;
		}

		@Override
		public int compare(EglConfigInfo lhs, EglConfigInfo rhs) {
			final Integer left = lhs.getAttrib(attribute);
			final Integer right = rhs.getAttrib(attribute);
			if (left == null ? right == null : left.equals(right)) {
				return 0;
			}
			// Left equal to x gives 1, right equal to x gives -1, and two different non-matching
			// values tie at 0.
			if (left == x) {
				return 1;
			} else if (right == x) {
				return -1;
			}
			return 0;
		}
	}
}
