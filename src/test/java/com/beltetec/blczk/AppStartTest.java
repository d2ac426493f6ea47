/*
 * Checks that Robolectric starts the app as the manifest declares. The application must be a
 * BLApplication that stores itself in AppContext, registers the UAA center "CZK" and uses the
 * config name "blczk". The launch intent must then open BlMainTestActivity with a web view. After
 * each test, tearDown clears the app's singletons, because Robolectric keeps static state between
 * tests.
 */
package com.beltetec.blczk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.beltetec.blczk.request.util.AppContext;
import com.beltetec.blczk.ui.activity.BLApplication;
import com.beltetec.blczk.ui.activity.BlMainTestActivity;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void appStartsAndLaunchesTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BLApplication);
        assertEquals(app, AppContext.getInstance().getContext());
        assertNotNull(OacgUaaManage.get().getUaaCenter("CZK"));
        assertEquals("blczk", AppContext.getInstance().getClientConfigName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BlMainTestActivity activity = Robolectric.buildActivity(BlMainTestActivity.class, launch).setup().get();
        assertNotNull(activity.getWebViewClient().getWebView());
    }
}
