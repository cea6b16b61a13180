/*
 * Covers creating an MPIN, resetting it through the forgot link, and logging in with it on the
 * MPIN screen. The helpers chain the screens: mpinScreen opens the login screen and follows its
 * MPIN link, verified runs the OTP flow from PasswordByOtpTest to reach the create screen, and
 * setMpin and loginByMpin type six digits and press the button. The host field is assigned by
 * mpinScreen and closed by closeHost after each test, so every test must call mpinScreen first.
 * Preferences are cleared before each test.
 */
package com.mibetix.jobcard.ui.loginandsignup;

import static com.mibetix.jobcard.ui.loginandsignup.PasswordByOtpTest.OTP;
import static com.mibetix.jobcard.ui.loginandsignup.PasswordByOtpTest.passOtp;
import static com.mibetix.jobcard.ui.loginandsignup.PasswordByOtpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.loginandsignup.mpin.creatempin.CreateMPINActivity;
import com.mibetix.jobcard.ui.loginandsignup.mpin.loginmpin.MPINLoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Create and forgot MPIN (verified by OTP), and the login on the MPIN screen. */
@RunWith(RobolectricTestRunner.class)
public class MPINTest {
    /**
     * Confirm boxes in typing order; type puts character i of the string into box i, so a confirm
     * value needs at least six characters or substring throws.
     */
    private static final int[] CONFIRM = {R.id.edt_cnf_otp1, R.id.edt_cnf_otp2, R.id.edt_cnf_otp3, R.id.edt_cnf_otp4, R.id.edt_cnf_otp5, R.id.edt_cnf_otp6};

    private AppHost host;

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    @After
    public void closeHost() {
        // Closes the host the test assigned last; the first test closes its first host itself and
        // gets a new one from its second mpinScreen call, and only that one is closed here.
        host.close();
    }

    /** From the login screen to the MPIN screen. */
    private void mpinScreen() {
        host = AppHost.launch(LoginActivity.class, null);
        host.current().findViewById(R.id.tv_acc_pin).performClick();
        host.until(() -> host.current() instanceof MPINLoginActivity, 10_000);
    }

    /** From the MPIN screen's link, verifies adv.imran by the texted OTP and opens the create-MPIN screen. */
    private Activity verified(int link) {
        // Always verifies the same account and mobile; passOtp types the code the backend store
        // recorded for that mobile.
        passOtp(host, link, "adv.imran", "9822001105");
        host.until(() -> host.current() instanceof CreateMPINActivity, 10_000);
        return host.current();
    }

    private void setMpin(String mpin, String confirm) {
        Activity a = host.current();
        // The MPIN goes into the boxes with the OTP ids, looked up here in the activity's own view
        // tree instead of a dialog's.
        type(a.getWindow().getDecorView(), OTP, mpin);
        type(a.getWindow().getDecorView(), CONFIRM, confirm);
        a.findViewById(R.id.btn_set).performClick();
    }

    private void loginByMpin(String mpin) {
        Activity a = host.current();
        type(a.getWindow().getDecorView(), OTP, mpin);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void createdAndThenResetMpinEachLogInOnTheMpinScreen() {
        mpinScreen();
        Activity create = verified(R.id.tv_sign_up_mpin);
        // A confirm value that differs by its last digit is refused on the screen itself: the
        // toast is asserted with no wait.
        setMpin("135790", "135791");
        assertEquals(create.getString(R.string.pls_corect_mpin), ShadowToast.getTextOfLatestToast());
        setMpin("135790", "135790");
        host.until(() -> host.current() instanceof MPINLoginActivity, 10_000);
        // Runs the host a further 500 after reaching the MPIN screen, so a login started by the
        // SetMPIN answer would have had time to open another screen; the asserts then show it did
        // not.
        host.run(500);
        // the SetMPIN answer is no login: the MPIN screen waits for the MPIN
        assertTrue(host.current() instanceof MPINLoginActivity);
        assertEquals(create.getString(R.string.mpin_set_sucess), ShadowToast.getTextOfLatestToast());
        // An empty log name shows that setting the MPIN stored no login.
        assertEquals("", SecurePreferences.getInstance().getUserLogName());
        loginByMpin("135790");
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        assertEquals("adv.imran", SecurePreferences.getInstance().getUserLogName());
        host.close();

        // Clearing preferences removes the session from the first login, so the forgot flow starts
        // from the MPIN screen with nothing stored.
        SecurePreferences.getInstance().clear();
        mpinScreen();
        verified(R.id.tv_forgot_mpin);
        setMpin("246802", "246802");
        host.until(() -> host.current() instanceof MPINLoginActivity, 10_000);
        // create has already left the screen, but it still resolves string resources for the
        // expected toast.
        assertEquals(create.getString(R.string.mpin_reset_successfully), ShadowToast.getTextOfLatestToast());
        loginByMpin("246802");
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        assertEquals("adv.imran", SecurePreferences.getInstance().getUserLogName());
    }

    @Test
    public void refusedSetMpinShowsTheServersMessage() {
        mpinScreen();
        verified(R.id.tv_sign_up_mpin);
        // With the store's verifications cleared, the SetMPIN request is refused, so the server's
        // message is shown and the create screen stays open.
        AppHost.backend().store().verifications.clear(); // the OTP's verification lapsed
        setMpin("135790", "135790");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("Please verify your user ID and mobile number by OTP first", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CreateMPINActivity);
    }

    @Test
    public void mpinLoginRefusedAfterLeavingCreateMpinShowsTheMessage() {
        mpinScreen();
        verified(R.id.tv_sign_up_mpin);
        // Two back presses: the first leaves the create screen, and the second must end on the
        // MPIN screen.
        host.current().onBackPressed();
        host.until(() -> !(host.current() instanceof CreateMPINActivity), 10_000);
        host.current().onBackPressed();
        host.until(() -> host.current() instanceof MPINLoginActivity, 10_000);
        // Resets the toast so that the wait below can only be met by a toast from this MPIN login,
        // not by one left from the OTP flow.
        ShadowToast.reset();
        loginByMpin("111111"); // refused: no MPIN, or another, set on this device
        host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertTrue(host.current() instanceof MPINLoginActivity);
    }

    @Test
    public void mpinLoginRightOpensMainWrongShowsMessageEmptyShowsError() {
        // the host's part: this device is the one se.pune set MPIN 246810 on
        for (JsonObject u : AppHost.backend().store().users) {
            // Unlinks this device from every stored user and then links it to one account, so an
            // MPIN login from this device can only resolve to that account.
            if (u.get("deviceToken").getAsString().equals(MainApplication.DEVICE_ID)) u.addProperty("deviceToken", "");
        }
        AppHost.backend().store().user("se.pune").addProperty("deviceToken", MainApplication.DEVICE_ID);
        mpinScreen();
        Activity a = host.current();
        // Pressing login with every box empty sets an error on the first box, read at once with no
        // wait.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.pls_enter_digit), ((EditText) a.findViewById(R.id.edt_otp1)).getError().toString());

        loginByMpin("111111");
        host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("Invalid MPIN", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof MPINLoginActivity);

        loginByMpin("246810");
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        assertEquals("se.pune", SecurePreferences.getInstance().getUserLogName());
        assertEquals("SE", SecurePreferences.getInstance().getUserPosition());
        // log out: the MPIN login's answer must not log in again on the login screen
        host.current().findViewById(R.id.nav_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> host.current() instanceof LoginActivity, 10_000);
        // Runs on for 1000 after the login screen appears, so a late answer from the MPIN login
        // would have had time to reopen MainActivity; the screen and the empty log name show it
        // did not.
        host.run(1000);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", SecurePreferences.getInstance().getUserLogName());
    }
}
