package com.galsario.remote.xpad;

/**
 * Key states passed to the native keyboard event call
 */
public class KeyState {
    /**
     * Values handed straight to the native keyboard call; changing them changes what the native
     * side receives.
     */
    public static final int KEY_DOWN = 1;
    public static final int KEY_UP = 2;
}
