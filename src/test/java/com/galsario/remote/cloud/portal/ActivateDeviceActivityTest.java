/*
 * Drives the device-activation screen through real button presses and server round trips, then
 * checks the dialogs, result codes and next screen that follow. setUp gives the account an
 * activation code before each test. Each test then goes through activate, which fills the form
 * with the Cloud server's URL, the account and a code, and accepts the certificate dialog, so the
 * next dialog a test waits for is the server's answer. Tests that need an account with an existing
 * password add it before activating. Dialog waiting and button pressing use STELoginActivityTest's
 * static helpers.
 */
package com.galsario.remote.cloud.portal;

import static com.galsario.remote.cloud.portal.STELoginActivityTest.press;
import static com.galsario.remote.cloud.portal.STELoginActivityTest.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.pad.business.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activating the device with a code, then setting the account's first password (enterprise). */
@RunWith(RobolectricTestRunner.class)
public class ActivateDeviceActivityTest {

    private static final String EMAIL = "carl@corp.example";
    private static final String CODE = "483920";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud();

    @Before
    public void setUp() {
        // Runs before every test, so the account is pending activation with CODE; a different code
        // typed later, as in wrongCodeShowsServerErrorAndStays, does not match it.
        cloud.server.setActivationCode(EMAIL, CODE);
    }

    /**
     * Returns with the certificate accepted but the activation answer still to come, so callers
     * must wait for the next dialog themselves.
     */
    private ActivateDeviceActivity activate(String code) {
        ActivateDeviceActivity activate = fresh.open(ActivateDeviceActivity.class);
        ((EditText) activate.findViewById(R.id.url_text)).setText(cloud.server.getUrl());
        ((EditText) activate.findViewById(R.id.email_text)).setText(EMAIL);
        ((EditText) activate.findViewById(R.id.activation_text)).setText(code);
        activate.findViewById(R.id.activation_btn).performClick();
        AlertDialog certificate = waitForAnswer();
        // Checked by type, so if any other dialog comes first, such as a server error, the test
        // fails here instead of later.
        assertTrue(certificate instanceof CertificateDialog);
        press(certificate, AlertDialog.BUTTON_POSITIVE);
        return activate;
    }

    @Test
    public void activationCodeThenInitialPassword() {
        ActivateDeviceActivity activate = activate(CODE);
        // After the certificate is accepted, the next dialog is the activation answer; its title
        // identifies success.
        AlertDialog success = waitForAnswer();
        assertEquals(activate.getString(R.string.activate_diag_success_title), shadowOf(success).getTitle());
        press(success, AlertDialog.BUTTON_NEGATIVE);
        // Pressing the success dialog's negative button is what ends the activity here.
        assertTrue(activate.isFinishing());

        // The account had no password yet, so the activity starts InitPasswordActivity; the test
        // opens that intent itself rather than relying on the runner to start it.
        Intent next = shadowOf(activate).getNextStartedActivity();
        assertEquals(InitPasswordActivity.class.getName(), next.getComponent().getClassName());
        InitPasswordActivity init = fresh.open(InitPasswordActivity.class, next);
        // The server URL comes in through the intent, so the init screen shows it without any
        // typing.
        assertEquals(cloud.server.getUrl(), ((EditText) init.findViewById(R.id.url_text)).getText().toString());
        ((EditText) init.findViewById(R.id.password_text)).setText("n3w-pass");
        ((EditText) init.findViewById(R.id.password_confirm)).setText("n3w-pass");
        init.findViewById(R.id.initpassword_btn).performClick();
        AlertDialog done = waitForAnswer();
        assertEquals(init.getString(R.string.initpassword_diag_init_success), shadowOf(done).getTitle());
        press(done, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        // Together these show that the new password was stored and the account stayed activated.
        assertTrue(cloud.server.checkPassword(EMAIL, "n3w-pass"));
        assertTrue(cloud.server.isActivated(EMAIL));
    }

    @Test
    public void initialPasswordWithoutNetworkKeepsItsScreen() {
        // Network access is cut only after activation succeeds, so only the password step runs
        // without a connection.
        ActivateDeviceActivity activate = activate(CODE);
        press(waitForAnswer(), AlertDialog.BUTTON_NEGATIVE);
        InitPasswordActivity init = fresh.open(InitPasswordActivity.class, shadowOf(activate).getNextStartedActivity());
        // Every network the connectivity service lists is marked disconnected, so the app sees no
        // connection at all.
        for (NetworkInfo network : ((ConnectivityManager) init.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        ((EditText) init.findViewById(R.id.password_text)).setText("n3w-pass");
        ((EditText) init.findViewById(R.id.password_confirm)).setText("n3w-pass");
        init.findViewById(R.id.initpassword_btn).performClick();
        AlertDialog error = waitForAnswer();
        // The message is the app's own network-error text, not one sent by the server.
        assertEquals(init.getString(R.string.oobe_login_diag_network_err_text), shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_NEGATIVE);
        // After a failed attempt the activity is not finishing, so the form stays in place.
        assertFalse(init.isFinishing());
    }

    @Test
    public void activationOfAnAccountWithAPasswordHasNoPasswordStep() {
        // Giving the account a password first changes the result: activation ends with RESULT_OK
        // and starts no further screen.
        cloud.server.addAccount(EMAIL, "old-pass");
        ActivateDeviceActivity activate = activate(CODE);
        AlertDialog success = waitForAnswer();
        assertEquals(activate.getString(R.string.activate_diag_success_title), shadowOf(success).getTitle());
        press(success, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        // A null intent means activation started no other activity.
        assertEquals(null, shadowOf(activate).getNextStartedActivity());
        assertTrue(cloud.server.isActivated(EMAIL));
    }

    @Test
    public void wrongCodeShowsServerErrorAndStays() {
        // 111111 is not CODE, so the server refuses it, and the message shown is the server's text
        // unchanged.
        ActivateDeviceActivity activate = activate("111111");
        AlertDialog error = waitForAnswer();
        assertEquals("Incorrect email or password", shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activate.isFinishing());
        assertFalse(cloud.server.isActivated(EMAIL));
    }
}
