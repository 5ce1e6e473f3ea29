/*
 * Shows a help image page in an AlertDialog whose OK button dismisses it, and resizes the window
 * to that image every time the dialog is shown. The size comes from decoding only the bounds of
 * the portrait or landscape drawable, picked by the current orientation, then scaling by the
 * decode densities.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.galsario.remote.pad.business.R;

public class ImageFitDialog extends AlertDialog
{
    private Handler handler;

    public ImageFitDialog(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View box =
            this.getLayoutInflater().inflate(R.layout.gamepad_editor_help_view3,
                                             null);
        this.setView(box);
        box.findViewById(R.id.gamepad_help_item_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // Fitting runs on each show, so the orientation at show time picks the drawable, not the
        // orientation at creation.
        this.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                fitWindowToImage();
            }
        });
        super.onCreate(savedInstanceState);

    }

    // Sizes the window to the help image's scaled dimensions
    @SuppressWarnings("deprecation")
    private void fitWindowToImage()
    {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every other window setting; only width and height
        // change below.
        lp.copyFrom(getWindow().getAttributes());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading the pixels, and the
        // decode call returns null.
        options.inJustDecodeBounds = true;

        int currentOrientation =
            getContext().getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including an undefined one, uses the landscape
        // drawable.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            BitmapFactory.decodeResource(getContext().getResources(),
                                         R.drawable.xpad_oobe_page_view3,
                                         options);
        }
        else
        {
            BitmapFactory.decodeResource(getContext().getResources(),
                                         R.drawable.xpad_oobe_page_view3_l,
                                         options);
        }

        // A zero inDensity means the decode recorded no source density, so the raw size is used
        // without scaling.
        if (options.inDensity == 0)
        {
            lp.width = options.outWidth;
            lp.height = options.outHeight;
        }
        else
        {
            // Multiplying before dividing keeps integer precision, and the division truncates. For
            // example, a 480-pixel width with inTargetDensity 320 and inDensity 160 gives 480 *
            // 320 / 160 = 960.
            lp.width =
                options.outWidth * options.inTargetDensity / options.inDensity;
            lp.height =
                options.outHeight * options.inTargetDensity / options.inDensity;
        }

        getWindow().setAttributes(lp);
    }
}
