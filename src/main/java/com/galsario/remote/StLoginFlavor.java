/*
 * Login flavor whose launch intent opens STELoginActivity when Common.isEnterpriseProduct() is
 * true and OOBELoginActivity otherwise, while isEnterprise returns true whatever that check says.
 */
package com.galsario.remote;

import android.app.Activity;
import android.content.Intent;

import com.galsario.remote.cloud.portal.OOBELoginActivity;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.utils.Common;

public class StLoginFlavor extends FlavorBase {

    @Override
    public Intent createLaunchIntent(Activity curActi) {
        Intent intent;
        if (Common.isEnterpriseProduct()) {
            intent = new Intent(curActi, STELoginActivity.class);
        } else {
            intent = new Intent(curActi, OOBELoginActivity.class);
        }
        return intent;
    }

    @Override
    public boolean isEnterprise() {
        return true;
    }
}
