package zoom;

import com.galsario.zoom.ZoomPolicy;

import java.util.Observer;

/**
 * The zoom of the remote desktop picture in the session view. It keeps the view size, the desktop
 * (video) size and the insets at the view's edges that panels cover, pans and zooms about a focus
 * point within the limits of its ZoomPolicy, and after every change tells the observers of its
 * TouchMapper, which maps view points to remote pixels. Nothing is placed (the scale stays 0)
 * until both sizes are known; the first placement shows the desktop zoomed out and centred.
 *
 * <p>Per axis, with view length V, insets a (start) and b (end) and picture length S = size *
 * scale, the picture's offset stays within [V - b - S, a], so the desktop's far edge can be panned
 * clear of a panel; when that range is empty the picture is centred between the insets.
 */
public class Insets {
    /**
     * Created once, so observers stay attached across size, inset and policy changes.
     */
    private final TouchMapper mapper = new TouchMapper();
    private ZoomPolicy policy;

    private int viewWidth;
    private int viewHeight;
    private int videoWidth;
    private int videoHeight;

    private int left;
    private int top;
    private int right;
    private int bottom;

    private float scale;
    private float offsetX;
    private float offsetY;

    public Insets(ZoomPolicy policy) {
        this.policy = policy;
    }

    public synchronized void setViewSize(int width, int height) {
        // Same sizes return early so a relayout keeps the zoom. A real change refits, losing pan
        // and zoom.
        if (width == viewWidth && height == viewHeight) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        fit();
    }

    /**
     * The size of the decoded video. When it changes during a session (smooth or sharp video) the
     * picture keeps its size on screen.
     */
    public synchronized void setVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        // Keeps the on-screen size: 1280 wide at scale 1.5 becomes 1920 wide at scale 1.0, still
        // 1920 view pixels.
        if (scale > 0 && videoWidth > 0 && width > 0) {
            scale = scale * videoWidth / width;
            videoWidth = width;
            videoHeight = height;
            place();
        } else {
            videoWidth = width;
            videoHeight = height;
            fit();
        }
    }


    /**
     * Sets the view edges covered by panels or the soft keyboard, in view pixels.
     */
    public synchronized void setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Re-clamps the offsets to the new insets. Before the first placement this does nothing.
        place();
    }

    public synchronized int getLeft() {
        return left;
    }

    public synchronized int getTop() {
        return top;
    }

    public synchronized int getRight() {
        return right;
    }

    public synchronized int getBottom() {
        return bottom;
    }

    public TouchMapper getTouchMapper() {
        return mapper;
    }



    public void addObserver(Observer observer) {
        mapper.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mapper.deleteObserver(observer);
    }



    /**
     * Moves the picture by (dx, dy) view pixels; positive values move it right and down.
     */
    public synchronized void moveBy(float dx, float dy) {
        // Ignored before the first placement. Movement past the limits is clamped away, not
        // stored.
        if (scale <= 0) {
            return;
        }
        offsetX += dx;
        offsetY += dy;
        place();
    }



    /**
     * Zooms to the given scale (view pixels per desktop pixel, held within the policy's limits),
     * keeping the desktop pixel under the view point (focusX, focusY) in place.
     */
    public synchronized void setZoom(float zoom, float focusX, float focusY) {
        if (scale <= 0) {
            return;
        }
        float newScale = clampScale(zoom);
        // Scale 2, offset 100, focus 300 gives image x 100. At scale 3 the offset becomes 0,
        // keeping that pixel at 300.
        float imageX = (focusX - offsetX) / scale;
        float imageY = (focusY - offsetY) / scale;
        offsetX = focusX - imageX * newScale;
        offsetY = focusY - imageY * newScale;
        scale = newScale;
        place();
    }



    /**
     * Installs another policy and returns the one it replaces; resetView() applies it.
     */
    public synchronized ZoomPolicy setZoomPolicy(ZoomPolicy newPolicy) {
        ZoomPolicy old = policy;
        // Takes effect at the next change, since place() re-clamps the scale to the new limits.
        policy = newPolicy;
        return old;
    }

    /**
     * Shows the desktop zoomed out and centred again, under the current policy.
     */
    public synchronized void resetView() {
        fit();
    }

    private boolean hasSizes() {
        return viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0;
    }

    private float clampScale(float value) {
        float min = policy.getMinScale(viewWidth, viewHeight, videoWidth, videoHeight);
        // When the policy's limits cross, max is raised to min, so min wins.
        float max = Math.max(min, policy.getMaxScale(viewWidth, viewHeight, videoWidth, videoHeight));
        return Math.max(min, Math.min(max, value));
    }

    private void fit() {
        if (!hasSizes()) {
            return;
        }
        // Clamping 0 yields the policy's minimum, the zoomed-out starting scale.
        scale = clampScale(0);
        // Centred: clampOffset centres a picture that fits and is given the middle of the range
        // otherwise.
        offsetX = centre(viewWidth, left, right, videoWidth * scale);
        offsetY = centre(viewHeight, top, bottom, videoHeight * scale);
        place();
    }

    private void place() {
        if (!hasSizes() || scale <= 0) {
            return;
        }
        scale = clampScale(scale);
        offsetX = clampOffset(offsetX, viewWidth, left, right, videoWidth * scale);
        offsetY = clampOffset(offsetY, viewHeight, top, bottom, videoHeight * scale);
        // Offsets are rounded only for the mapper. The float offsets are kept, so small pans still
        // add up.
        mapper.publish(Math.round(offsetX), Math.round(offsetY), scale, videoWidth, videoHeight);
    }

    private static float centre(int view, int start, int end, float size) {
        // Midpoint of [V - b - S, a]: with V 1000, a 0, b 200 and S 600, the offset is 100.
        return (view - end - size + start) / 2;
    }

    private static float clampOffset(float offset, int view, int start, int end, float size) {
        float lo = view - end - size;
        float hi = start;
        // An empty or one-point range means the picture fits between the insets, so it is centred.
        if (lo >= hi) {
            return (lo + hi) / 2;
        }
        return Math.max(lo, Math.min(hi, offset));
    }
}
