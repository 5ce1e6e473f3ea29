/*
 * Default IFlavorConst answers: not enterprise, not paid, no launch intent (null), crack check off
 * and an initialize that does nothing, for flavors to override one by one.
 */
package com.galsario.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FlavorBase implements IFlavorConst {
    @Override
    public boolean isEnterprise() {
        return false;
    }

    @Override
    public boolean isPaidVersion() {
        return false;
    }

    @Override
    public Intent createLaunchIntent(Activity curActi) {
        return null;
    }

    @Override
    public boolean isCrackCheckEnabled() {
        return false;
    }

    @Override
    public void initialize(Context context) {

    }


}
