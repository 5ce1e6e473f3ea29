package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galsario.remote.FirstOOBEActivity;
import com.galsario.remote.MainActivity;
import com.galsario.remote.Wait;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;
import com.galsario.standin.FulongServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal sign-in screen and the one-time intro page after it. The personal line takes its
 * server from the saved server URL; its certificate is trusted here as a public one would be.
 */
@RunWith(RobolectricTestRunner.class)
public class OOBELoginActivityTest {

    private static final String EMAIL = "bob@home.example";

    private FulongServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).release();
        server = FulongServer.start();
        server.addAccount(EMAIL, "pa55word");
        ProductPolicyFactory.setProductType(Common.ProductType.STP);
        new AppPreferences(app).setUrl(server.getUrl());
        FulongContext.getInstance(app).setVerified(true);
    }

    @After
    public void tearDown() {
        server.close();
        ProductPolicyFactory.setProductType(null);
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).release();
    }

    /** Waits until the activity has started the given screen, passing over the others it started. */
    static Intent waitForStart(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Wait.until(screen.getSimpleName() + " started", () -> {
            Intent next;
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
        OOBELoginActivity login = Robolectric.buildActivity(OOBELoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_text)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_text)).setText("pa55word");
        login.findViewById(R.id.sign_in_btn).performClick();

        Intent introIntent = waitForStart(login, FirstOOBEActivity.class);
        FirstOOBEActivity intro = Robolectric.buildActivity(FirstOOBEActivity.class, introIntent).setup().get();
        intro.findViewById(R.id.next_btn).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        shadowOf(login).receiveResult(introIntent, Activity.RESULT_OK, null);
        Intent mainIntent = waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(!new AppPreferences(app).isFirstOobe());
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
    }
}
