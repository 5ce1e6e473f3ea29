package com.galsario.remote.xpad.profile.dao;

/**
 * Anchor of a widget on the gamepad screen; written into the profile XML by name (attribute
 * <code>gravity</code>). Widgets are laid out from the top left corner.
 */
public enum LayoutGravity {
    /**
     * Written by name, so renaming this constant breaks profiles already saved.
     */
    LEFT_TOP
}
