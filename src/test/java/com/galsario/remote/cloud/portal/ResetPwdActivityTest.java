/*
 * Tests the forgotten-password flow in the STP line. The link on the sign-in screen opens the
 * reset form, and a known e-mail makes the form finish with result code 1. Passing that code back
 * to the sign-in screen then shows the confirmation dialog. An unknown e-mail instead leaves the
 * form open with the wrong-account message. The Cloud rule supplies the known account, and setUp
 * trusts its certificate.
 */
package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Asking for a password reset from the personal sign-in screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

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

    /**
     * Only types the address and presses send; the request runs in the background, and each caller
     * waits for its outcome in its own way.
     */
    private static void send(ResetPwdActivity reset, String email) {
        ((EditText) reset.findViewById(R.id.email_text)).setText(email);
        reset.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void resetForKnownEmailIsConfirmedOnSignInScreen() {
        OOBELoginActivity login = fresh.open(OOBELoginActivity.class);
        login.findViewById(R.id.pwd_forgot).performClick();
        Intent resetIntent = OOBELoginActivityTest.waitForStart(login, ResetPwdActivity.class);
        ResetPwdActivity reset = fresh.open(ResetPwdActivity.class, resetIntent);
        send(reset, EMAIL);
        Wait.until("reset sent", reset::isFinishing);
        // The form reports success with code 1, not RESULT_OK, and the same value is passed back
        // below, so the confirmation check depends on it.
        assertEquals(1, shadowOf(reset).getResultCode());

        shadowOf(login).receiveResult(resetIntent, shadowOf(reset).getResultCode(), null);
        // The latest dialog after the result is delivered must be the confirmation, and it must be
        // showing.
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirmation.isShowing());
        assertEquals(login.getString(R.string.oobe_reset_dialog_desc),
                shadowOf(confirmation).getMessage().toString());
    }

    @Test
    public void unknownEmailShowsWrongAccount() {
        // The form is opened on its own, since the error path does not need the sign-in screen.
        ResetPwdActivity reset = fresh.open(ResetPwdActivity.class);
        send(reset, "nobody@home.example");
        // The error arrives as a dialog, so the shared waitForAnswer is used instead of waiting
        // for the form to finish.
        AlertDialog error = STELoginActivityTest.waitForAnswer();
        assertEquals(reset.getString(R.string.oobe_reset_dialog_wrong_account_desc),
                shadowOf(error).getMessage().toString());
        assertFalse(reset.isFinishing());
    }
}
