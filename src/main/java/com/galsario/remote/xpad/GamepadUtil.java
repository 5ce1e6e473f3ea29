/*
 * Static helpers for the gamepad screen: dp and pixel conversion, snapshots and resizing of views
 * and bitmaps, button drawables that layer a modifier overlay on a background, and input filters
 * for names. createWidget is the factory that maps each widget type in a profile to its
 * WidgetControl subclass and binds it to the context and info before returning it.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.remote.utils.Common;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.view.CirclePadView;
import com.galsario.remote.xpad.view.RotationView;

import java.io.File;
import java.io.FileOutputStream;

import app.keyicon.KeyIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GamepadUtil {
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");

    static void adjustLayout(RelativeLayout.LayoutParams layout) {
        // use request width/height as default value
    }

    /**
     * Truncates toward zero; with density 1.5, 10.7 dp gives 16 px. At densityDpi 213 the value is
     * returned unscaled, as pxToDp does.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Common.getDisplayMetrics();
        if(metrics.densityDpi == 213)
        {
            return (int)dp;
        } else {
            return (int)(metrics.density * dp);
        }
    }

    /**
     * Inverse of dpToPx, also truncating: with density 2.0, 101 px gives 50 dp.
     */
    public static int pxToDp(int px) {
        DisplayMetrics metrics = Common.getDisplayMetrics();
        if(metrics.densityDpi == 213)
        {
            return px;
        } else {
            return (int)(px / metrics.density);
        }
    }

    /**
     * Renders the view into a bitmap 180 px high on a white fill, with the width scaled by the
     * same factor; a 720 by 360 view gives scale 0.5 and a 360 by 180 bitmap. RGB_565 has no
     * alpha, so transparent parts show the white fill.
     */
    public static Bitmap getViewBitmap(View view) {
        LOG.debug("GamepadUtil::getViewBitmap+");

        int bitmapHeight = 180;
        float scale = (float)bitmapHeight / view.getHeight();
        int bitmapWidth = (int)(scale * view.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);

        int density = view.getResources().getDisplayMetrics().densityDpi;
        canvas.setDensity(density);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        LOG.debug("GamepadUtil::getViewBitmap-");
        return bitmap;
    }

    /**
     * The overlay id comes from the modifier name built by combineImageName. Both layers fill the
     * full bounds with the overlay on top. With no overlay only the base is returned, and with no
     * base the result is null even if an overlay exists.
     */
    public static Drawable createDrawable(int baseId, EditableButtonInfo buttonInfo, View view) {
        int overlayId = new DrawableResolver(view.getContext()).getDrawableId(combineImageName(buttonInfo));
        if (0 != overlayId && 0 != baseId) {
            Drawable[] drawables = {
                    view.getResources().getDrawable(baseId),
                    view.getResources().getDrawable(overlayId)
            };
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            return layerDrawable;
        } else if (0 != baseId) {
            return view.getResources().getDrawable(baseId);
        } else {
            return null;
        }
    }

    public static Drawable createButtonDrawable(int foreGroundDrawableId, int backgroundDrawableId, ButtonInfo buttonInfo, View view) {
        EditableButtonInfo copy = new EditableButtonInfo(buttonInfo);

        // The EditableButtonInfo built from the ButtonInfo gives access to the primary event and
        // its modifiers.
        int drawableIdFromKeycode = KeyIcon.iconFor(copy.getPrimaryEvent().eCode);

        // A null result makes ButtonWidget fall back to its plain background images.
        if (foreGroundDrawableId != drawableIdFromKeycode) { //only the key's own icon gets a combined drawable
            return null;
        } else {
            return createDrawable(backgroundDrawableId, copy, view);
        }
    }

    /**
     * Encodes the set of modifiers as a two-digit suffix, so each combination names its own
     * overlay resource.
     */
    public static String combineImageName(EditableButtonInfo info) {
        // A system info of 3 selects the csg_m_ prefix and any other value csg_w_.
        String prefix = 3 == info.getSystemInfo() ?
                "csg_m_combine_" : "csg_w_combine_";

        int modifierBrand = 0;
        // Weights are ctrl 2, alt 5, shift 9 and win 13, and each group counts once however many
        // of its keys are held. Ctrl plus shift gives 11, so "csg_w_combine_11"; ctrl alone gives
        // "02"; all four give 29.
        if (info.hasModifier(EventCode.KEYCODE_LEFT_CTRL)
                || info.hasModifier(EventCode.KEYCODE_RIGHT_CTRL)) {
            ++modifierBrand;
            ++modifierBrand;
        }
        if (info.hasModifier(EventCode.KEYCODE_LEFT_ALT)
                || info.hasModifier(EventCode.KEYCODE_RIGHT_ALT)
                || info.hasModifier(EventCode.KEYCODE_OPTION)) {
            modifierBrand += 5;
        }
        if (info.hasModifier(EventCode.KEYCODE_LEFT_SHIFT)
                || info.hasModifier(EventCode.KEYCODE_RIGHT_SHIFT)) {
            modifierBrand += 9;
        }
        if (info.hasModifier(EventCode.KEYCODE_MAC)
                || info.hasModifier(EventCode.KEYCODE_LEFT_WIN)) {
            modifierBrand += 13;
        }
        // Splitting into tens and units keeps a leading zero; the sum is at most 29.
        int first = modifierBrand/10;
        int second = modifierBrand%10;

        return prefix + first + second;
    }

    /**
     * Width and height scale independently, so the aspect ratio is not kept: 200 by 100 to 100 by
     * 100 uses factors 0.5 and 1.0. Filtering is on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / originWidth;
        float scaleHeight = (float) h / originHeight;

        matrix.postScale(scaleWidth, scaleHeight);
        // Generate the scaled bitmap
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);

        return newbitmap;
    }

    /**
     * Any existing file is deleted first, then the bitmap is written as PNG at quality 100.
     * Failures are only logged at trace level, and the caller gets no result.
     */
    public static void saveBitmap(Bitmap bitmap, String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            LOG.trace("exception:" + e.toString());
        }


    }

    /**
     * Input containing any of these characters is rejected by the name filter.
     */
    private static String[] ILLEGAL_CHARS = {
            "\\", "/", ":", "*", "?", "\"", "<", ">", "|", ";", "\n"
    };
    private static int MAX_NAME_LENGTH = 20;
    private static class MaxLengthFilter  implements InputFilter {
        private int maxLength;
        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // keepOriginal is the room left once the replaced span is removed. Example with max
            // 20: a dest of 18 chars with 5 inserted at the end gives 2, so only the first 2 are
            // kept. Room of 0 or less rejects all input, and enough room returns null to accept
            // the input unchanged.
            int keepOriginal = maxLength - (dest.length() - (dend - dstart));
            if (keepOriginal <= 0) {
                return "";
            } else if (keepOriginal >= (end - start)) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keepOriginal);
            }
        }
    }

    /**
     * Length is capped at MAX_NAME_LENGTH first; then any insert containing an illegal character
     * is dropped whole rather than stripped.
     */
    public static InputFilter[] createNameFilters() {

        InputFilter illegalCharFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int illegalCharCount = ILLEGAL_CHARS.length;
                for (int i = 0; i < illegalCharCount; ++i) {
                    if (source.toString().indexOf(ILLEGAL_CHARS[i]) >= 0) {
                        return "";
                    }
                }
                return null;
            }
        };

        return new InputFilter[] {
                new MaxLengthFilter(MAX_NAME_LENGTH),
                illegalCharFilter
        };
    }

    public static IGamepadDevice createDevice(Context context,
                                          DeviceInfo deviceInfo) {
        switch(deviceInfo.getDeviceType()) {
            default:
                break;
        }
        throw new IllegalArgumentException("unknown device: "+deviceInfo.getDeviceType());
    }

    public static IGamepadDevice createWidget(IGamepadContext context,
                                          WidgetInfo widgetInfo) {
        // JOYSTICK and TRACKPOINT share CirclePadWidget, which picks its actor from the same type;
        // any other type throws IllegalArgumentException.
        switch(widgetInfo.getDeviceType()) {
            case BUTTON:
                WidgetControl<ImageView,ButtonInfo> buttonWidget = new ButtonWidget();
                buttonWidget.bind(context, widgetInfo);
                return buttonWidget;
            case JOYSTICK:
            case TRACKPOINT:
                WidgetControl<CirclePadView,JoystickInfo> circlePadWidget = new CirclePadWidget();
                circlePadWidget.bind(context,widgetInfo);
                return circlePadWidget;
            case SCROLLWHEEL:
                WidgetControl<View,ScrollWheelInfo> scrollWheelWidget = new ScrollWheelView();
                scrollWheelWidget.bind(context,widgetInfo);
                return scrollWheelWidget;
            case SCROLLBAR:
                WidgetControl<RotationView,ScrollbarInfo> scrollBarWidget = new ScrollbarView();
                scrollBarWidget.bind(context,widgetInfo);
                return scrollBarWidget;
            case NUMERICKEYPAD:
                WidgetControl<View,NumericKeypadInfo> numericKeypadWidget = new NumericKeypadView();
                numericKeypadWidget.bind(context,widgetInfo);
                return numericKeypadWidget;
            default:
                break;
        }
        throw new IllegalArgumentException("unknown widget: "+widgetInfo.getDeviceType());
    }
}
