/*
 * Runs SplashActivity through AppHost against the backend's store and its canned answers: with the
 * published version unchanged it moves on to LoginActivity only after a delay, another published
 * version raises an update dialog that back cannot close, an empty version list still moves on
 * while a refused request keeps the splash and toasts the server's message, and with no active
 * network it toasts and stays. Every test starts with SecurePreferences cleared, and the
 * after-hook puts the store's published version back, since the store belongs to the backend that
 * AppHost.backend() starts once per JVM.
 */
package com.mibetix.jobcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.splash.SplashActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    @After
    public void publishedVersionBack() {
        // Without this, the version set by otherPublishedVersionShowsTheBlockingUpdateDialog would
        // still be in the shared store for every later test in the JVM.
        AppHost.backend().store().appVersion = "2.1.4";
    }

    @Test
    public void sameVersionMovesOnToLoginAfterTheDelay() {
        AppHost host = AppHost.launch(SplashActivity.class, null);
        // Only 1500 ms of looper clock pass here, so the splash still being current shows the move
        // to login comes later than that; until then keeps stepping for up to 10 s of wall time.
        host.run(1500);
        assertTrue(host.current() instanceof SplashActivity);
        host.until(() -> host.current() instanceof LoginActivity, 10_000);
    }

    @Test
    public void otherPublishedVersionShowsTheBlockingUpdateDialog() {
        AppHost.backend().store().appVersion = "2.2.0";
        AppHost host = AppHost.launch(SplashActivity.class, null);
        host.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10_000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Version Available 2.2.0", shadowOf(dialog).getTitle().toString());
        // Back on the dialog leaves it showing, and two more seconds of clock still leave the
        // splash current, so the update dialog blocks the flow.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        host.run(2000);
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void emptyVersionListMovesOnAndRefusalShowsTheServersMessage() {
        // An answer put in for this path replaces the store's reply with an empty data array;
        // finally removes it so later tests get the store's reply again.
        AppHost.backend().answers.put("HMSI/app/appDetails", new String[]{"200", "{\"statusCode\":200,\"success\":1,\"message\":\"OK\",\"data\":[]}"});
        try {
            AppHost host = AppHost.launch(SplashActivity.class, null);
            host.until(() -> host.current() instanceof LoginActivity, 10_000);
            AppHost.backend().refuse("HMSI/app/appDetails", "Under maintenance");
            // A second launch ends the lifecycle of the first host's activities, because
            // AppHost.launch does that for every host still open, so only the new splash reacts to
            // the refusal.
            AppHost again = AppHost.launch(SplashActivity.class, null);
            again.until(() -> "Under maintenance".equals(ShadowToast.getTextOfLatestToast()), 10_000);
            assertTrue(again.current() instanceof SplashActivity);
        } finally {
            AppHost.backend().answers.remove("HMSI/app/appDetails");
        }
    }

    @Test
    public void noNetworkToastsAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees no network before any
        // request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost host = AppHost.launch(SplashActivity.class, null);
        host.run(4000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof SplashActivity);
        assertFalse(host.current().isFinishing());
    }
}
