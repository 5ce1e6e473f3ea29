/*
 * Holds a screen width, height and landscape flag, either as a standalone value built by the
 * constructors or as one process-wide shared object reached through getInstance.
 */
package com.galsario.remote.bean;

public class ResolutionBean {
    private static ResolutionBean instance;
    private int height;
    private boolean landscape;
    private int width;

    public ResolutionBean() {
    }

    public ResolutionBean(int width, int height, boolean landscape) {
        this.width = width;
        this.height = height;
        this.landscape = landscape;
    }

    /**
     * Creates the shared object on first call with width 0, height 0 and landscape false; later
     * calls return that same object, so changes made through its setters are seen by every caller.
     */
    public static ResolutionBean getInstance() {
        if (instance == null) {
            instance = new ResolutionBean();
        }
        return instance;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
