/*
 * Signs in on the STP sign-in screen with the Cloud rule's account and follows the screens that
 * come after: an intro page first, then the computer list. Also provides waitForStart, which other
 * tests share; it drains the activity's started intents until it finds one of a given class. The
 * intro's result is passed back to the login activity by hand. The test then checks that the
 * first-run flag in AppPreferences is cleared.
 */
package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galsario.remote.Cloud;
import com.galsario.remote.FirstOOBEActivity;
import com.galsario.remote.FreshApp;
import com.galsario.remote.MainActivity;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.utils.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal sign-in screen and the one-time intro page after it. The personal line takes its
 * server from the saved server URL; its certificate is trusted here as a public one would be.
 */
@RunWith(RobolectricTestRunner.class)
public class OOBELoginActivityTest {

    private static final String EMAIL = "bob@home.example";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, "pa55word");

    @Before
    public void setUp() {
        ProductPolicyFactory.setProductType(Common.ProductType.STP);
        cloud.trust();
    }

    /** Waits until the activity has started the given screen, passing over the others it started. */
    static Intent waitForStart(Activity from, Class<? extends Activity> screen) {
        // A one-slot array lets the lambda keep its match across the repeated calls Wait.until
        // makes.
        Intent[] found = new Intent[1];
        Wait.until(screen.getSimpleName() + " started", () -> {
            Intent next;
            // Started intents are taken off the queue in order, and any of another class is
            // dropped for good; once a match is found the loop stops, so later intents stay
            // queued.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void signInShowsIntroOnceThenComputerList() {
        OOBELoginActivity login = fresh.open(OOBELoginActivity.class);
        ((EditText) login.findViewById(R.id.email_text)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_text)).setText("pa55word");
        login.findViewById(R.id.sign_in_btn).performClick();

        // On a fresh app, signing in opens the intro page first.
        Intent introIntent = waitForStart(login, FirstOOBEActivity.class);
        FirstOOBEActivity intro = fresh.open(FirstOOBEActivity.class, introIntent);
        intro.findViewById(R.id.next_btn).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // Handing RESULT_OK from the intro back to the login activity is what lets it go on to
        // MainActivity.
        shadowOf(login).receiveResult(introIntent, Activity.RESULT_OK, null);
        Intent mainIntent = waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The first-run flag is now off, so the intro is not expected again.
        assertTrue(!new AppPreferences(login).isFirstOobe());
        fresh.open(MainActivity.class, mainIntent);
    }
}
