/*
 * Exercises the main screen after a real login: drawer navigation, drawer rows per stored
 * position, routing from the splash, logout, a session the server dropped, and the store version
 * check. Static helpers are shared with other tests. login waits for MainActivity plus a further
 * run for the dashboard, shown returns the fragment in the content frame, and openDrawer and
 * drawerRow call frame so the drawer slide completes before its state is asserted. Preferences are
 * cleared before each test, and storeBack restores the store's version and the URL property after
 * each one, since the version test changes both.
 */
package com.mibetix.jobcard.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.dashboard.DashboardFragment;
import com.mibetix.jobcard.ui.instant_feedback.InstantFeedbackDashboardFragment;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragment;
import com.mibetix.jobcard.ui.splash.SplashActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    @After
    public void storeBack() {
        AppHost.backend().store().appVersion = "2.1.4";
        System.setProperty("jobcard.store.url", AppHost.backend().storeUrl());
    }

    /** Logs in on the login screen and waits for the main screen with its dashboard loaded. */
    public static AppHost login(String id, String password) {
        AppHost host = AppHost.launch(LoginActivity.class, null);
        LoginActivity a = (LoginActivity) host.current();
        ((TextInputLayout) a.findViewById(R.id.tl_id)).getEditText().setText(id);
        ((TextInputLayout) a.findViewById(R.id.tl_password)).getEditText().setText(password);
        a.findViewById(R.id.btn_login).performClick();
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        // The extra 1500 after MainActivity appears lets the dashboard finish loading before
        // callers assert on it.
        host.run(1500);
        return host;
    }

    public static Fragment shown(AppHost host) {
        // Returns null when no fragment is in content_frame.
        return ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets the drawer's slide run: the display draws a frame once its clock has gone on. */
    static void frame(AppHost host) {
        // The first run lets the clock go on; drawing the decor view onto a bitmap of its own size
        // makes a frame happen, and the last run lets what that frame posted finish.
        host.run(400);
        View decor = host.current().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        host.run(100);
    }

    /** Opens the drawer with the toolbar's menu button. */
    public static void openDrawer(AppHost host) {
        Toolbar toolbar = host.current().findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the menu button is one of them, so the
        // drawer opens without knowing its view id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frame(host);
        assertTrue(((MainActivity) host.current()).drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Taps a drawer row; the drawer closes. */
    public static void drawerRow(AppHost host, int row) {
        openDrawer(host);
        host.current().findViewById(row).performClick();
        frame(host);
        assertFalse(((MainActivity) host.current()).drawer.isDrawerOpen(GravityCompat.START));
        // The extra 1000 lets the screen the row opened finish loading before the caller asserts.
        host.run(1000);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndBackAsksBeforeLeaving() {
        AppHost host = login("sm.pune", "Svm@1234");
        MainActivity m = (MainActivity) host.current();
        drawerRow(host, R.id.nav_veh_detail);
        assertTrue(shown(host) instanceof ScanVehicleFragment);
        // The selected row's text turns white, and the row selected before it goes back to black,
        // so only one row is highlighted.
        assertEquals(Color.WHITE, ((TextView) m.findViewById(R.id.tv_veh_detail)).getCurrentTextColor());
        drawerRow(host, R.id.nav_instant_feedback);
        assertTrue(shown(host) instanceof InstantFeedbackDashboardFragment);
        assertEquals(Color.WHITE, ((TextView) m.findViewById(R.id.tv_instant_feedback)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) m.findViewById(R.id.tv_veh_detail)).getCurrentTextColor());
        drawerRow(host, R.id.nav_home);
        assertTrue(shown(host) instanceof DashboardFragment);

        drawerRow(host, R.id.nav_support);
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support.isShowing());
        support.findViewById(R.id.btn_contact_us_no).performClick();
        host.run(100);
        // The last intent the host recorded as leaving the app must be a dial of the support
        // number, and the support dialog must have closed.
        Intent dial = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());
        assertFalse(support.isShowing());

        openDrawer(host);
        // With the drawer open, back only closes it and the dashboard stays; the next back on the
        // dashboard asks to exit, and the negative button leaves the activity running.
        m.onBackPressed();
        frame(host);
        assertFalse(m.drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(host) instanceof DashboardFragment);
        m.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(m.isFinishing());
    }

    @Test
    public void rowsFollowTheStoredPosition() {
        // login, drawer vehicle row, drawer feedback row, dashboard advisor picker
        String[][] users = {{"dp.pune", "Dp@1234", "GONE", "GONE", "VISIBLE"}, {"cre.pune", "Cre@1234", "GONE", "VISIBLE", "GONE"},
                {"adv.anil", "Adv@1234", "VISIBLE", "VISIBLE", "GONE"}, {"se.pune", "Se@1234", "VISIBLE", "GONE", "GONE"}};
        // rows[i] is checked against column i+2 of each user's row, matching the column order in
        // the comment above.
        int[] rows = {R.id.nav_veh_detail, R.id.nav_instant_feedback, R.id.lin_spin_sa};
        for (String[] u : users) {
            // Cleared in each pass so that every login starts with no stored position from the
            // previous user.
            SecurePreferences.getInstance().clear();
            AppHost host = login(u[0], u[1]);
            for (int i = 0; i < rows.length; i++) {
                int visibility = host.current().findViewById(rows[i]).getVisibility();
                // Any value other than VISIBLE counts as GONE here, so an INVISIBLE row would also
                // pass as GONE.
                assertEquals(u[0] + " " + i, u[i + 2], visibility == View.VISIBLE ? "VISIBLE" : "GONE");
            }
            host.close();
        }
    }

    @Test
    public void storedLoginOpensMainFromTheSplash() {
        // Closing the host keeps the stored session, so the splash must go straight to
        // MainActivity.
        login("adv.anil", "Adv@1234").close();
        AppHost host = AppHost.launch(SplashActivity.class, null);
        host.until(() -> host.current() instanceof MainActivity, 10_000);
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() {
        AppHost host = login("adv.anil", "Adv@1234");
        drawerRow(host, R.id.nav_log_out);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the session: 500 later the main screen is still current.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(500);
        assertTrue(host.current() instanceof MainActivity);

        drawerRow(host, R.id.nav_log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> host.current() instanceof LoginActivity, 5000);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", SecurePreferences.getInstance().getSessionToken());
        assertEquals("", SecurePreferences.getInstance().getUserLogName());
    }

    @Test
    public void sessionTheServerNoLongerKnowsLogsOut() {
        AppHost host = login("adv.anil", "Adv@1234");
        // Once the store ends its sessions, the next request, started by the job card button, is
        // answered as logged out; the app then clears the token and opens the login screen.
        AppHost.backend().store().endSessions();
        host.current().findViewById(R.id.btn_mtd_job_card).performClick();
        host.until(() -> host.current() instanceof LoginActivity, 10_000);
        // Runs a little longer after the switch so the logout toast has been posted.
        host.run(200);
        assertEquals("Session Log out Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", SecurePreferences.getInstance().getSessionToken());
    }

    static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void storeVersionCheckBlocksOnlyOnAnotherVersion() {
        AppHost same = login("adv.anil", "Adv@1234");
        same.run(1500);
        assertFalse(dialogShown());
        same.close();

        AppHost.backend().store().appVersion = "2.2.0";
        // Points the store URL at a port where nothing listens; although the version differs, an
        // unreachable store must not show a dialog.
        System.setProperty("jobcard.store.url", "https://127.0.0.1:1/store/details");
        AppHost unreachable = login("adv.anil", "Adv@1234");
        unreachable.run(1500);
        assertFalse(dialogShown());
        unreachable.close();

        // With the store reachable and set to a different version, the update dialog appears and
        // carries that version in its title.
        System.setProperty("jobcard.store.url", AppHost.backend().storeUrl());
        AppHost other = login("adv.anil", "Adv@1234");
        other.until(MainActivityTest::dialogShown, 10_000);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Version Available 2.2.0", shadowOf(update).getTitle().toString());
        // Back must not dismiss the update dialog, so it keeps blocking the app.
        update.onBackPressed();
        assertTrue(update.isShowing());
    }
}
