/*
 * Shows a centered toast whose content is swapped between an image panel and a text panel, both on
 * the same background and sharing one Toast instance. From outside, only the profile title path is
 * reachable, through show.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

public class GamepadToast {
    private final Toast toast;
    private final RelativeLayout imageLayout;
    private final RelativeLayout textLayout;
    private ImageView imageView;
    private TextView textView;
	
	public GamepadToast(Context context) {
		// One centered-in-parent params object is shared by both child views.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
				
		imageLayout = new RelativeLayout(context);
		imageLayout.setBackgroundResource(R.drawable.gamepad_toast_bg);

        textLayout = new RelativeLayout(context);
        textLayout.setBackgroundResource(R.drawable.gamepad_toast_bg);

        toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		imageView = new ImageView(context);
		imageLayout.addView(imageView, params);
		textView = new TextView(context);
        textLayout.addView(textView, params);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(32);
	}

    private void showProfileTitle(ProfileInfo profile) {
        // A null profile shows nothing and leaves the previous toast view set.
        if (null == profile) {
            return;
        }

        textView.setText(profile.getTitle());
        // Setting the view on each call lets the same Toast alternate between the text and image
        // panels.
        toast.setView(textLayout);

        // set toast UI
        toast.show();
    }



    private void showImage(int imageId) {
        imageView.setImageResource(imageId);
        toast.setView(imageLayout);

        //set toast UI
        toast.show();
    }

    /**
     * The item's data is the profile whose title is shown.
     */
    public void show(ProfileManager.Item item) {
        showProfileTitle(item.getData());
    }
}
