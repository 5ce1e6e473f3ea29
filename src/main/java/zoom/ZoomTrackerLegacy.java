package zoom;

import com.galsario.zoom.ZoomPolicy;

/**
 * Zoom policy of handsets: zoomed out, the desktop fills the whole view without bars and the part
 * that does not fit is reached by panning; it can be zoomed in up to four times that.
 */
public class ZoomTrackerLegacy implements ZoomPolicy {

    @Override
    public float getMinScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight) {
        // The larger ratio fills both sides. A 1200x800 view and a 1920x1080 desktop give
        // max(0.625, 0.74) = 0.74, so the desktop's left and right are reached by panning.
        return Math.max((float) viewWidth / desktopWidth, (float) viewHeight / desktopHeight);
    }

    @Override
    public float getMaxScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight) {
        return getMinScale(viewWidth, viewHeight, desktopWidth, desktopHeight) * ZoomTracker.MAX_ZOOM_FACTOR;
    }
}
