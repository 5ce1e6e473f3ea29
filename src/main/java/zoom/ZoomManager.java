package zoom;

/**
 * Applies a padding at the bottom of the session view (panels, soft keyboard) to the zoom, so the
 * bottom of the desktop can be panned above what covers it.
 */
public class ZoomManager {
    private final Insets insets;

    public ZoomManager(Insets insets) {
        this.insets = insets;
    }

    /**
     * The total height, in view pixels, covered at the bottom of the view.
     */
    protected void setPadding(int total) {
        // Only the bottom inset is replaced; left, top and right stay as they are.
        insets.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), total);
    }
}
