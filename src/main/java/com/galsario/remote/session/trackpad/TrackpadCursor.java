/*
 * Shows a cursor image over a view, places it with layout margins, and swaps its bitmap when
 * cursor data arrives. attach registers a CursorDataHandler on a DataMessageReceiver under a fixed
 * header key, and release unregisters it. Each incoming message sets the hotspot, reads the image
 * bytes from the native data channel and decodes them. The decoded bitmap is handed to the
 * handler, which replaces the image on the handler's thread. moveTo, reset and showDefaultCursor
 * act on the same ImageView, hotspot and stored view size.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.receiver.DataMessageReceiver;

import java.io.ByteArrayInputStream;

import zoom.Insets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackpadCursor {
    /**
     * Number of bytes at the start of each channel message that are skipped before the image data
     * is decoded.
     */
    public static final int HEADER_SIZE = 72;
    public static final int TIMEOUT_MS = 5000;
	private static final Logger LOG = LoggerFactory.getLogger("ST-Trackpad");
    private final Context context;
    private final View view;
    /**
     * Created without a Looper, so it posts to the thread that built this object; handle uses it
     * for every image change.
     */
    private final Handler handler = new Handler();
    /**
     * Pixel offset of the pointer tip inside the image; moveTo subtracts it so the tip, not the
     * corner, lands on the given point.
     */
    private int hotspotX = 1, hotspotY = 1;
    private ImageView cursorImage;
    private final String header;
    private DataMessageReceiver receiver;
    private Trackpad trackpad;
    private Insets insets;
    private int viewWidth;
    private int viewHeight;

    public TrackpadCursor(Context context, View view, Trackpad trackpad) {
        this.context = context;
        this.view = view;
        this.trackpad = trackpad;

        // The same key is used to register in attach and to unregister in unsubscribe, so both
        // must match.
        header = SessionDataBean.getHeaderString(0, 0x000000FF);
        insets = trackpad.getMapper();

        // These are 0 if the view has not been laid out yet; moveTo reads them again and
        // setViewSize can replace them.
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        cursorImage = (ImageView) view.findViewById(R.id.trackpad_cursor_image);
    }

    private void unsubscribe() {
        if (receiver != null) {
            receiver.unregisterHandler(header);
        }
    }

    /**
     * Recycles the current bitmap before the image is dropped. Any exception, such as a drawable
     * that is not a BitmapDrawable, is ignored so the image is still cleared.
     */
    private void clearBitmap() {
        try {
            BitmapDrawable drawable = (BitmapDrawable) cursorImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                drawable.getBitmap().recycle();
            }
        } catch (Exception e) {}
        cursorImage.setImageBitmap(null);
    }

    public void hide() {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        if (cursorImage.isShown()) {
            cursorImage.startAnimation(anim);
            cursorImage.setVisibility(View.GONE);
        }
        clearBitmap();
    }

    public void attach(DataMessageReceiver receiver) {
        this.receiver = receiver;
        receiver.registerHandler(header, new CursorDataHandler());
    }

    /**
     * Centres the cursor using the stored size, which comes from the constructor, setViewSize or
     * the last moveTo.
     */
    public void reset() {
        hide();
        moveTo(viewWidth / 2, viewHeight / 2);
        showDefaultCursor();
    }
    
    public void moveTo(int x, int y) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        int mw = viewWidth - (insets.getLeft() + insets.getRight());
        int mh = viewHeight - (insets.getTop() + insets.getBottom());
        int cw = cursorImage.getWidth();
        int ch = cursorImage.getHeight();
        
        // Example: mw 1000, cursor width 32, x 980; since 980 >= 968, right becomes 968 - 980 =
        // -12, a negative right margin. When x is below mw - cw, right stays 0.
        int right = 0, bottom = 0;
        // keep the cursor inside the visible area by shrinking the right/bottom margins
        if (mw > 0 && x >= (mw - cw))
            right = (mw - cw) - x;

        if (mh > 0 && y >= (mh - ch))
            bottom = (mh - ch) - y;

        lp.setMargins(x - hotspotX, y - hotspotY, right, bottom);
        cursorImage.setLayoutParams(lp);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    
    public void showDefaultCursor()
    {
        clearBitmap();
        hotspotX = 1;
        hotspotY = 1;

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor);
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        cursorImage.setImageDrawable(bd);

        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        if (!cursorImage.isShown()) {
            cursorImage.startAnimation(anim);
            cursorImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for each message under the header key. It first converts the hotspot from dp, then
     * reads exactly getDataSize bytes. A short read, a failed decode or any exception leaves the
     * current image unchanged.
     */
    class CursorDataHandler implements DataMessageReceiver.DataHandler {
        @Override
        public void handle(SessionDataBean param) {
            try {
                hotspotX = (int)dpToPx(param.getHotspotX());
                hotspotY = (int)dpToPx(param.getHotspotY());

                int length = param.getDataSize();
                byte[] buffer = new byte[length];

                if (length != JNILib.nativeGetDataChannel(buffer, length))
                    return;

                ByteArrayInputStream bais = new ByteArrayInputStream(buffer, HEADER_SIZE, length-HEADER_SIZE);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Treats the image as 160 dpi and scales it to the screen density, so it is drawn
                // at the same physical size on any display.
                options.inDensity = 160;
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                options.inScaled = true;

                final Bitmap bitmap = BitmapFactory.decodeStream(bais, null, options);
                bais.close();

                if (bitmap == null) {
                    LOG.info("skip null bitmap");
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearBitmap();
                        BitmapDrawable bd = new BitmapDrawable(cursorImage.getResources(), bitmap);
                        cursorImage.setImageDrawable(bd);
                    }
                });
            } catch (Exception e) {
            	LOG.error(e.toString());
            }
        }
    }

    /**
     * Example: a hotspot of 4 dp at density 2.0 gives 8.0, which the caller truncates to 8 px.
     */
    private float dpToPx(int in) {
        return in * context.getResources().getDisplayMetrics().density;
    }

	public void release() {
		unsubscribe();
	}
}
