/*
 * Locks the activity to the orientation the screen currently shows and can release that lock.
 * applyOrientation() sets the lock from the configuration and the display rotation, and
 * unlockOrientation() clears it by requesting the unspecified orientation.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrientationHelper
{
    private final static Logger LOG         = LoggerFactory.getLogger("ST-View");
    private final int          landscape        = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private final int          reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    private final int          portrait         = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private final int          reversePortrait  = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    private final Activity             activity;

    public OrientationHelper( Activity activity )
    {
        this.activity = activity;
    }

    public void readOrientation()
    {
        Configuration config = activity.getResources().getConfiguration();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
    }

    public void applyOrientation()
    {
        Configuration config = activity.getResources().getConfiguration();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // The configuration gives portrait or landscape and the rotation picks the normal or
        // reversed form: in portrait, rotation 90 or 180 gives reverse portrait; in landscape,
        // rotation 0 or 90 gives landscape, while 180 or 270 gives reverse landscape.
        switch ( config.orientation )
        {
            case Configuration.ORIENTATION_PORTRAIT:
                if ( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180 )
                {
                    orientation = reversePortrait;
                }
                else
                {
                    orientation = portrait;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if ( rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 )
                {
                    orientation = landscape;
                }
                else
                {
                    orientation = reverseLandscape;
                }
                break;
            default:
                // Any other configuration value falls back to sensor landscape, which still lets
                // the device turn between both landscape sides.
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        activity.setRequestedOrientation( orientation );
    }

    public void unlockOrientation()
    {
        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
    };
}
