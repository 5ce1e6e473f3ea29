package com.galsario.remote.iap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.galsario.remote.FeatureManager;
import com.galsario.remote.Wait;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.utils.Common;
import com.galsario.standin.FulongServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature shop and the features the signed-in account has, against the stand-in licence server. */
@RunWith(RobolectricTestRunner.class)
public class FeatureShopTest {

    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    private Application app;
    private FulongServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).resetFlags(true);
        ProductPolicyFactory.setProductType(null);
        server = FulongServer.start();
        server.addAccount(EMAIL, PASSWORD);
        // Signs in as the enterprise login screen does; the server answers the features call with none.
        FulongContext context = FulongContext.getInstance(app);
        context.setUserName(EMAIL);
        context.setPassword(PASSWORD);
        context.setApiAddress(server.getUrl());
        context.setVerified(true);
        LoginManager.getInstance(app).login();
        Wait.until("signed in", () -> !LoginManager.isLoginRequired());
    }

    @After
    public void tearDown() {
        server.close();
        LoginManager.getInstance(app).clearInstance();
        FulongContext.getInstance(app).setVerified(false);
        FeatureManager.getInstance().clearFeatures();
        ProductPolicyFactory.setProductType(null);
    }

    @Test
    public void shopReportsNoPurchaseAndTheEnterpriseLineKeepsGamepadAndWhiteboard() {
        FeatureShop shop = FeatureShop.getInstance();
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shop.purchase(activity, FeatureShop.FeatureCodes.XPAD);
        shop.queryPurchases();
        Wait.idle(100);
        assertEquals(List.of(), told);
        assertFalse(shop.isFeaturePending(app, FeatureShop.FeatureCodes.ANYWHERE_ACCESS));

        // The licence server granted nothing, yet the enterprise line has the gamepad and the whiteboard.
        FeatureManager features = FeatureManager.getInstance();
        assertNull(features.getFeature(FeatureShop.FeatureCodes.XPAD));
        assertTrue(features.hasXpad());
        assertTrue(Common.isWhiteboardEnabled());

        // In the personal line the same answer leaves both locked: the line decides, not the server.
        ProductPolicyFactory.setProductType(Common.ProductType.STP);
        assertFalse(features.hasXpad());
        assertFalse(Common.isWhiteboardEnabled());
    }
}
