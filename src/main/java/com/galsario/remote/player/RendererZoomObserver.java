/*
 * Relays each TouchMapper change to a renderer as a zoom: the mapper's offsets and scale are
 * passed straight to setZoom.
 */
package com.galsario.remote.player;

import java.util.Observable;
import java.util.Observer;

import zoom.TouchMapper;

public class RendererZoomObserver implements Observer {
    private final IDesktopRenderer renderer;

    public RendererZoomObserver(IDesktopRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only TouchMapper observables are expected; any other Observable throws
        // ClassCastException here.
        TouchMapper mapper = (TouchMapper)o;

        float scale = mapper.getScale();
        int offsetX = mapper.getOffsetX();
        int offsetY = mapper.getOffsetY();

        renderer.setZoom(offsetX, offsetY, scale);
    }
}
