/*
 * Shows a splash screen and then hands off to the launch activity chosen by the flavor object.
 * onCreate checks whether the application set its native context. If it did not, only a warning
 * dialog is built, which either opens the store page or just closes the activity. Otherwise
 * onStart prepares the display helpers, migrates preferences when encrypted storage is on, and
 * posts this Runnable after a delay. run plays the scale animation on the image, and the
 * animation's end callback launches the next activity.
 */
package com.galsario.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.security.EncryptedSharedPreferences;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirstActivity extends AppCompatActivity implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    private final int splashDelayMs = 1600;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * posted run executes on the main thread.
     */
    private final Handler handler = new Handler();
    private Animation splashAnimation;
    /**
     * Kept in a field so the negative button's listener can dismiss the same dialog it belongs to.
     */
    private Dialog crackedWarnDialog;

    /**
     * Moves the default SharedPreferences into EncryptedSharedPreferences
     */
    private void importPreferences() {
        Context context = getApplicationContext();
        SharedPreferences plainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> plainMaps = plainPrefs.getAll();

        // An empty plain store returns before the encrypted store is opened, so once migration has
        // run, later calls cost only one read.
        if (plainMaps.isEmpty()) return;
        EncryptedSharedPreferences encryptedPrefs = EncryptedSharedPreferences.getInstance(context);

        for (String key: plainMaps.keySet()) {
            // Every value is stored as its toString form, so a boolean true becomes the string
            // "true"; each key is committed in its own edit.
            encryptedPrefs.edit().putString(key,plainMaps.get(key).toString()).commit();
        }

        // The plain store is cleared only after every key has been copied, which makes the next
        // migration attempt a no-op.
        plainPrefs.edit().clear().commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteApp app = (RemoteApp) this.getApplication();
        // Without the native context, splashAnimation stays null and no splash layout is set;
        // onStart tests the same flag, so run is never posted in that case.
        if (!app.isNativeContextSet()) {
            // The store name is filled into the format placeholder of the warning text.
            String desc = String.format(getString(R.string.cracked_warn_desc),"Google Play");
            crackedWarnDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.cracked_warn_header)
                .setMessage(desc)
                .setPositiveButton(R.string.cracked_warn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + getPackageName()));
                        // NO_HISTORY keeps the store activity out of the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(R.string.cracked_warn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                crackedWarnDialog.dismiss();
                                finish();
                            }


                        }).create();
        crackedWarnDialog.show();
        } else {
            setContentView(R.layout.splash_screen);
            splashAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale);
            // The end of this animation, not the delay, is what triggers launchMainActivity.
            splashAnimation.setAnimationListener(animationListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RemoteApp app = (RemoteApp) this.getApplication();
        if (app.isNativeContextSet()) {
            ViewUtil.initDisplay(getWindowManager()
                    .getDefaultDisplay(), getApplicationContext());

            // This check runs on every start while encrypted storage is on; after the first
            // migration the plain store is empty and importPreferences returns at once.
            if (Common.isEncryptedStorage()) importPreferences();
            handler.postDelayed(this,splashDelayMs);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending post keeps run from firing while the activity is stopped; returning
        // to it runs onStart again, which posts run anew.
        handler.removeCallbacks(this);
    }

    private void launchMainActivity() {
        logger.trace("");
        try {
            // The image is hidden before leaving; a failure here is only printed and does not
            // block the launch.
            findViewById(R.id.imageView).setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        final RemoteApp app = (RemoteApp) this.getApplicationContext();

        Intent intent;
        intent = app.getFlavorConst().createLaunchIntent(this);
        // CLEAR_TOP clears any activities above an existing instance of the target; finish then
        // removes the splash itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private AnimationListener animationListener = new AnimationListener() {
        @Override
        public void onAnimationEnd(Animation arg0) {
            launchMainActivity();
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }
    };

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void run() {
        try {
            // If the view or animation is missing, starting fails and the catch launches the next
            // activity directly, so the splash does not hang.
            findViewById(R.id.imageView).startAnimation(splashAnimation);
        } catch (Exception e) {
            logger.warn("can not start animation jump directly ex:"+e.toString());
            launchMainActivity();
        }
    }

}
