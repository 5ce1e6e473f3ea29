/*
 * Stand-in for the device's ViewAnimator (ViewFlipper) behaviour under Robolectric: Robolectric's own
 * ViewAnimator shadow keeps its own displayed-child index and never wraps it, so a flipper that gets
 * its first page added at index 0 ends up showing no page (the device wraps the index back to 0). This
 * shadow implements nothing, so the framework's own ViewAnimator code runs. Tests of screens with a
 * ViewFlipper (the gamepad's widget wizard) list it in their @Config(shadows = ...).
 */
package com.galsario.standin;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
