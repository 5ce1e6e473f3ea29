package com.galsario.remote.iap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.galsario.remote.Cloud;
import com.galsario.remote.FeatureManager;
import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature shop and the features the signed-in account has, against the stand-in licence server. */
@RunWith(RobolectricTestRunner.class)
public class FeatureShopTest {

    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, PASSWORD);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Signed in as the enterprise login screen does; the server answers the features call with none.
        cloud.signIn();
    }

    @Test
    public void shopReportsNoPurchaseAndTheEnterpriseLineKeepsGamepadAndWhiteboard() {
        FeatureShop shop = FeatureShop.getInstance();
        // Here the shop is neither supported nor ready, so purchasing and querying must do
        // nothing.
        assertTrue(shop instanceof GooglePlayShop);
        assertFalse(shop.isSupported());
        assertFalse(shop.isReady());
        final List<String> told = new ArrayList<>();
        shop.setPurchaseDoneListener(new FeatureShop.OnPurchaseDoneListener() {
            @Override
            public void onPurchaseSuccess() {
                told.add("success");
            }

            @Override
            public void onPurchaseFailed() {
                told.add("failed");
            }

            @Override
            public void onPurchaseCancelled() {
                told.add("cancelled");
            }
        });
        Activity activity = fresh.open(Activity.class);
        shop.purchase(activity, FeatureShop.FeatureCodes.XPAD);
        shop.queryPurchases();
        Wait.idle(100);
        // None of the three listener calls may fire, not even the failed one.
        assertEquals(List.of(), told);
        assertFalse(shop.isFeaturePending(app, FeatureShop.FeatureCodes.ANYWHERE_ACCESS));

        // The licence server granted nothing, yet the enterprise line has the gamepad and the whiteboard.
        FeatureManager features = FeatureManager.getInstance();
        assertNull(features.getFeature(FeatureShop.FeatureCodes.XPAD));
        // hasXpad is true even though the server sent no XPAD feature, because the enterprise line
        // grants it.
        assertTrue(features.hasXpad());
        assertTrue(Common.isWhiteboardEnabled());

        // In the personal line the same answer leaves both locked: the line decides, not the server.
        ProductPolicyFactory.setProductType(Common.ProductType.STP);
        assertFalse(features.hasXpad());
        assertFalse(Common.isWhiteboardEnabled());
    }
}
