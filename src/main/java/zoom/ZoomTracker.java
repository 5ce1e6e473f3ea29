package zoom;

import com.galsario.zoom.ZoomPolicy;

/**
 * Zoom policy of tablets and of Win8 touch mode: zoomed out, the whole desktop fits in the view
 * (with bars on the sides that do not match its shape); it can be zoomed in up to four times that.
 */
public class ZoomTracker implements ZoomPolicy {
    static final float MAX_ZOOM_FACTOR = 4.0f;

    @Override
    public float getMinScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight) {
        // The smaller ratio fits both sides. A 1200x800 view and a 1920x1080 desktop give
        // min(0.625, 0.74) = 0.625. A zero desktop side gives infinity.
        return Math.min((float) viewWidth / desktopWidth, (float) viewHeight / desktopHeight);
    }

    @Override
    public float getMaxScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight) {
        return getMinScale(viewWidth, viewHeight, desktopWidth, desktopHeight) * MAX_ZOOM_FACTOR;
    }
}
