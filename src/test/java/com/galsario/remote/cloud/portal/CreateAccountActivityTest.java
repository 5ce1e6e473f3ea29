/*
 * Tests account creation in the STP product line, both through the sign-in screen's first start
 * and directly on the form. setUp sets the product type and trusts the Cloud server's certificate,
 * so no certificate dialog appears. The main test goes from login to the create form, through the
 * terms dialog and the server call, then to the success screen and back to login. Along the way it
 * hands each activity result to the login activity by hand and finally finds the new e-mail in the
 * login form. The other test checks the form's input rules with no server call.
 */
package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Creating a personal account from the sign-in screen, against the stand-in Fulong server. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    private static final String EMAIL = "new@home.example";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud();

    @Before
    public void setUp() {
        // Set before any activity opens in the test, so every screen sees the STP product type.
        ProductPolicyFactory.setProductType(Common.ProductType.STP);
        cloud.trust();
    }

    /**
     * Each field is set through setText, and the form's input checks react to that, which the
     * button-state test relies on.
     */
    private static void fill(Activity a, String email, String password, String confirm) {
        ((EditText) a.findViewById(R.id.email_text)).setText(email);
        ((EditText) a.findViewById(R.id.password_text)).setText(password);
        ((EditText) a.findViewById(R.id.password_confirm)).setText(confirm);
    }

    @Test
    public void createdAccountShowsSuccessScreenAndFillsSignIn() {
        // The first start of the sign-in screen opens account creation.
        OOBELoginActivity login = fresh.open(OOBELoginActivity.class);
        // The login activity can start other screens as well; waitForStart skips them until it
        // finds CreateAccountActivity.
        Intent createIntent = OOBELoginActivityTest.waitForStart(login, CreateAccountActivity.class);
        CreateAccountActivity create = fresh.open(CreateAccountActivity.class, createIntent);
        fill(create, EMAIL, "secret1", "secret1");
        create.findViewById(R.id.create_btn).performClick();
        // The create button opens a terms dialog instead of finishing right away; the wait below
        // depends on accepting it.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request runs in the background, so the main looper is idled until the activity
        // finishes.
        Wait.until("account created", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(cloud.server.checkPassword(EMAIL, "secret1"));

        // The test delivers RESULT_OK to the login activity by hand, and the login activity then
        // starts the success screen.
        shadowOf(login).receiveResult(createIntent, Activity.RESULT_OK, null);
        Intent successIntent = OOBELoginActivityTest.waitForStart(login, CreateAccountSuccessActivity.class);
        CreateAccountSuccessActivity success = fresh.open(CreateAccountSuccessActivity.class, successIntent);
        success.findViewById(R.id.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // Passing the success screen's result back is what puts the new e-mail into the login
        // form.
        shadowOf(login).receiveResult(successIntent, Activity.RESULT_OK, null);
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.email_text)).getText().toString());
    }

    @Test
    public void emptyOrShortPasswordIsRefused() {
        CreateAccountActivity create = fresh.open(CreateAccountActivity.class);
        fill(create, EMAIL, "", "");
        // With empty fields the create button stays disabled.
        assertFalse(create.findViewById(R.id.create_btn).isEnabled());

        // abc12 has five characters and is still refused: the button stays off and an error is set
        // on the password field.
        fill(create, EMAIL, "abc12", "abc12");
        assertFalse(create.findViewById(R.id.create_btn).isEnabled());
        assertNotNull(((EditText) create.findViewById(R.id.password_text)).getError());
    }
}
