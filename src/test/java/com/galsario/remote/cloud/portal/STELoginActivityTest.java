/*
 * Drives the enterprise sign-in screen end to end against the Cloud server. It covers typed
 * sign-in, wrong password, a refused feature list, an unknown account, a passcode retry, partner
 * links, and an activation code typed as the password. Most tests go through signIn, which fills
 * the form and accepts the certificate dialog, then use waitForAnswer to wait for the server's
 * reply shown as a dialog. waitForAnswer and press are package-level so that the activation and
 * reset tests can use them too. A successful sign-in shows as the activity finishing with
 * MainActivity as the next screen it started.
 */
package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.MainActivity;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.UrlLaunchBean;
import com.galsario.remote.dialog.CertificateDialog;
import com.galsario.remote.dialog.PasscodeDialog;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.pad.business.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The enterprise sign-in screen against the stand-in Fulong server. */
@RunWith(RobolectricTestRunner.class)
public class STELoginActivityTest {

    private static final String EMAIL = "ann@corp.example";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, "s3cret");

    /** Waits for the next dialog that is not a progress dialog. */
    static AlertDialog waitForAnswer() {
        // The screen shows a progress dialog while a call runs, so that kind is passed over; the
        // dialog must also be showing, so one already dismissed does not count. Fails after Wait's
        // 15-second limit.
        Wait.until("answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog runs its listener from the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling here runs the listener before press returns, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the stand-in's URL and the account, signs in and accepts the self-signed certificate. */
    private STELoginActivity signIn(String password) {
        return signIn(EMAIL, password);
    }

    private STELoginActivity signIn(String email, String password) {
        STELoginActivity activity = fresh.open(STELoginActivity.class);
        ((EditText) activity.findViewById(R.id.url_text)).setText(cloud.server.getUrl());
        ((EditText) activity.findViewById(R.id.email_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_text)).setText(password);
        activity.findViewById(R.id.sign_in_btn).performClick();
        // The first answer is expected to be the certificate dialog; pressing its positive button
        // lets the sign-in call go on.
        AlertDialog certificate = waitForAnswer();
        assertTrue(certificate instanceof CertificateDialog);
        press(certificate, AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    private static Intent waitForComputerList(STELoginActivity activity) {
        // The activity finishing signals the end of sign-in, and only then is the next started
        // activity read and required to be MainActivity.
        Wait.until("computer list started", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void signInWithAcceptedCertificateOpensComputerList() {
        STELoginActivity activity = signIn("s3cret");
        Intent main = waitForComputerList(activity);
        // The computer list opens from the handed-over intent without finishing right away.
        assertFalse(fresh.open(MainActivity.class, main).isFinishing());
        // the address and e-mail just used are the ones the form offers next time
        AppPreferences preferences = new AppPreferences(activity);
        assertEquals(cloud.server.getUrl(), preferences.getLastUrl());
        assertEquals(EMAIL, preferences.getLastEmail());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        STELoginActivity activity = signIn("wrong");
        AlertDialog error = waitForAnswer();
        // The server's own text is shown unchanged.
        assertEquals("Incorrect email or password", shadowOf(error).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFeatureListTheServerRefusesEndsTheSignIn() {
        // With the features request refused, sign-in must not go through even though the password
        // is right.
        cloud.server.failNext("features", 403);
        STELoginActivity activity = signIn("s3cret");
        // Any dialog counts here; what matters is that the screen stays open and starts nothing.
        waitForAnswer();
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownAccountIsToldItDoesNotExist() {
        // The password is right, but this e-mail is not the account the Cloud rule created.
        STELoginActivity activity = signIn("nobody@corp.example", "s3cret");
        AlertDialog error = waitForAnswer();
        assertEquals(activity.getString(R.string.oobe_login_diag_account_not_existed),
                shadowOf(error).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasscodeIsRefusedAndTheNextOneSignsIn() {
        // With a passcode set, the right password leads to a PasscodeDialog instead of the
        // computer list.
        cloud.server.setPasscode(EMAIL, "424242");
        STELoginActivity activity = signIn("s3cret");
        AlertDialog passcode = waitForAnswer();
        assertTrue(passcode instanceof PasscodeDialog);
        ((EditText) passcode.findViewById(R.id.pwd_edittext)).setText("111111");
        press(passcode, AlertDialog.BUTTON_POSITIVE);
        // A wrong code gets the server's error dialog, and pressing it leaves the screen open for
        // another try.
        AlertDialog error = waitForAnswer();
        assertEquals("Incorrect passcode", shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_POSITIVE);

        // The second try reuses the filled form and goes straight to the passcode dialog, with no
        // certificate prompt.
        activity.findViewById(R.id.sign_in_btn).performClick();
        passcode = waitForAnswer();
        assertTrue(passcode instanceof PasscodeDialog);
        ((EditText) passcode.findViewById(R.id.pwd_edittext)).setText("424242");
        press(passcode, AlertDialog.BUTTON_POSITIVE);
        waitForComputerList(activity);
    }

    private STELoginActivity openLink(String query) {
        // The link carries the server URL, e-mail and password in its query; callers add more
        // parameters such as autologin or activation, each starting with an ampersand.
        Uri link = Uri.parse("vendor-partner://app.partner.example?url=" + cloud.server.getUrl() + "&email=" + EMAIL
                + "&password=s3cret" + query);
        return fresh.open(STELoginActivity.class, new Intent(Intent.ACTION_VIEW, link));
    }

    @Test
    public void partnerLinkWithAutologinSignsIn() {
        // With autologin=yes the screen signs in by itself, so the certificate dialog appears
        // without any button press.
        STELoginActivity activity = openLink("&autologin=yes");
        AlertDialog certificate = waitForAnswer();
        assertTrue(certificate instanceof CertificateDialog);
        press(certificate, AlertDialog.BUTTON_POSITIVE);
        waitForComputerList(activity);
    }

    @Test
    public void partnerLinkWithoutAutologinLeavesTheFilledForm() {
        STELoginActivity activity = openLink("");
        // One second of looper time gives any automatic sign-in a chance to start; since no dialog
        // appears and the activity does not finish, none did.
        Wait.idle(1000);
        assertEquals(cloud.server.getUrl(), ((EditText) activity.findViewById(R.id.url_text)).getText().toString());
        assertEquals(EMAIL, ((EditText) activity.findViewById(R.id.email_text)).getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void partnerLinkWithActivationCodeHandsTheLinkToActivation() {
        STELoginActivity activity = openLink("&activation=483920");
        // The hand-over to activation is read without idling the looper, so it happens while the
        // activity is being opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateDeviceActivity.class.getName(), next.getComponent().getClassName());
        // the system parcels the intent on its way to the next screen
        Parcel parcel = Parcel.obtain();
        // A write and read through a Parcel shows that the UrlLaunchBean extra survives
        // serialization, which a direct read from the intent would not show.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The code from the link's query arrives inside the bean stored under STE_URL_BEAN.
        assertEquals("483920", ((UrlLaunchBean) delivered.getSerializableExtra("STE_URL_BEAN")).getActivationCode());
    }

    @Test
    public void activationCodeAsPasswordActivatesThenAsksInitialPassword() {
        // The code is set for an account with no password, so typing it as the password takes the
        // screen into activation.
        cloud.server.setActivationCode("new@corp.example", "483920");
        STELoginActivity activity = fresh.open(STELoginActivity.class);
        ((EditText) activity.findViewById(R.id.url_text)).setText(cloud.server.getUrl());
        ((EditText) activity.findViewById(R.id.email_text)).setText("new@corp.example");
        ((EditText) activity.findViewById(R.id.password_text)).setText("483920");
        activity.findViewById(R.id.sign_in_btn).performClick();
        // This first answer is the certificate dialog, accepted without the type check that signIn
        // makes.
        press(waitForAnswer(), AlertDialog.BUTTON_POSITIVE);

        AlertDialog activated = waitForAnswer();
        assertEquals(activity.getString(R.string.activate_diag_success_title), shadowOf(activated).getTitle());
        press(activated, AlertDialog.BUTTON_NEGATIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The activation code goes on to the password screen under ONE_TIME_PWD.
        assertEquals("483920", next.getStringExtra("ONE_TIME_PWD"));
    }
}
