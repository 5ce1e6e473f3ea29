package zoom;

import android.graphics.PointF;

import java.util.Observable;

/**
 * Where the desktop picture currently lies in the view: its top-left corner at (offsetX, offsetY)
 * view pixels, each image pixel drawn as scale view pixels. A view point (x, y) is image pixel
 * ((x - offsetX) / scale, (y - offsetY) / scale). The owning Insets notifies the observers after
 * every pan, zoom or size change, with this mapper as the Observable.
 */
public class TouchMapper extends Observable {
    private int offsetX;
    private int offsetY;
    private float scale;
    private int imageWidth;
    private int imageHeight;

    TouchMapper() {
    }

    /**
     * Stores a new placement and tells every observer, even when nothing moved.
     */
    void publish(int offsetX, int offsetY, float scale, int imageWidth, int imageHeight) {
        // All five fields change under one lock, so the synchronized getters, map and toScreen
        // never pair a new offset with an old scale.
        synchronized (this) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scale = scale;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }
        // Without setChanged, notifyObservers does nothing. Observers run after the lock is
        // released.
        setChanged();
        notifyObservers();
    }

    public synchronized int getOffsetX() {
        return offsetX;
    }

    public synchronized int getOffsetY() {
        return offsetY;
    }

    /**
     * View pixels per image pixel; 0 until the view and image sizes are both known.
     */
    public synchronized float getScale() {
        return scale;
    }


    public synchronized int getImageWidth() {
        return imageWidth;
    }

    public synchronized int getImageHeight() {
        return imageHeight;
    }

    /**
     * The size the video frames arrive in, which the server scales down in smooth mode; same as
     * getImageWidth.
     */
    public int getScaledWidth() {
        return getImageWidth();
    }

    public int getScaledHeight() {
        return getImageHeight();
    }

    /**
     * View point to image pixel.
     */
    public synchronized PointF map(float x, float y) {
        // Example: offsetX 100 and scale 2 put view x 300 at image x 100. While scale is still 0,
        // the division gives infinity or NaN.
        return new PointF((x - offsetX) / scale, (y - offsetY) / scale);
    }




    /**
     * Image pixel to view point.
     */
    public synchronized PointF toScreen(float x, float y) {
        return new PointF(x * scale + offsetX, y * scale + offsetY);
    }



    /**
     * True when the view point is not on the picture.
     */
    public synchronized boolean isOutside(float x, float y) {
        // The right and bottom edges are outside. With offsetX 100, imageWidth 800 and scale 0.5,
        // view x 500 is already off the picture.
        return x < offsetX || y < offsetY
                || x >= offsetX + imageWidth * scale || y >= offsetY + imageHeight * scale;
    }


    /**
     * The empty band left of the picture, in view pixels (0 when the picture reaches the edge).
     */
    public synchronized float getPaddingX() {
        // A negative offset means the picture is panned past the left edge, so there is no band.
        return Math.max(0, offsetX);
    }

    /**
     * The empty band above the picture, in view pixels.
     */
    public synchronized float getPaddingY() {
        return Math.max(0, offsetY);
    }
}
