/*
 * Per-flavor answers: enterprise and paid flags, crack check switch, launch intent, context
 * initialization.
 */
package com.galsario.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IFlavorConst {

    boolean isEnterprise();

    boolean isPaidVersion();

    Intent createLaunchIntent(Activity activity);

    boolean isCrackCheckEnabled();

    void initialize(Context context);
}
