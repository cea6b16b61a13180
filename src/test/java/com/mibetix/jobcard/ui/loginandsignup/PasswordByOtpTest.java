/*
 * Runs the sign-up and forgot-password flows through the OTP dialog and then logs in with the
 * password just set. Its static helpers OTP, askOtp, passOtp, type and texted are shared with
 * MPINTest. askOtp follows a login-screen link, fills user id and mobile and waits for the OTP
 * dialog, while passOtp reads the code that the backend store recorded for that mobile and submits
 * it. Before each test the new account's stored password is emptied and preferences are cleared,
 * and closeHost closes the host each test assigns.
 */
package com.mibetix.jobcard.ui.loginandsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.forgotpasswordmpin.ForgotPasswordAndMPINActivity;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.loginandsignup.login.resetpassword.PasswordResetActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and forgot password: user id and mobile, the texted OTP, the new password, then a login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordByOtpTest {
    /**
     * Digit box ids in typing order; the same ids serve the OTP dialog here and the MPIN screens
     * in MPINTest.
     */
    static final int[] OTP = {R.id.edt_otp1, R.id.edt_otp2, R.id.edt_otp3, R.id.edt_otp4, R.id.edt_otp5, R.id.edt_otp6};

    private AppHost host;

    @After
    public void closeHost() {
        host.close();
    }

    @Before
    public void newUserWithoutPassword() {
        SecurePreferences.getInstance().clear();
        AppHost.backend().store().user("adv.new").addProperty("password", "");
    }

    /** From the login screen's link, sends user id and mobile and waits for the OTP dialog. */
    static Dialog askOtp(AppHost host, int link, String id, String mobile) {
        // link picks the flow: the sign-up, reset-password or MPIN links all lead to the same user
        // id and mobile screen.
        host.current().findViewById(link).performClick();
        host.until(() -> host.current() instanceof ForgotPasswordAndMPINActivity, 10_000);
        Activity a = host.current();
        ((EditText) a.findViewById(R.id.edt_userId)).setText(id);
        ((EditText) a.findViewById(R.id.edt_mob)).setText(mobile);
        a.findViewById(R.id.btn_send_otp).performClick();
        // Requires that the latest dialog is showing and holds the first digit box, so that
        // another dialog shown earlier cannot satisfy the wait.
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp1) != null, 10_000);
        return ShadowDialog.getLatestDialog();
    }

    /** The same, then types the code texted to the mobile and submits it. */
    static void passOtp(AppHost host, int link, String id, String mobile) {
        Dialog otp = askOtp(host, link, id, mobile);
        // Types into the dialog's own view tree, because the digit boxes belong to the dialog and
        // not to the activity.
        type(otp.getWindow().getDecorView(), OTP, texted(mobile));
        otp.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Writes one character per box. digits must be at least as long as boxes, or substring throws;
     * for example, 135790 puts 1 in the first box and 0 in the sixth.
     */
    static void type(android.view.View root, int[] boxes, String digits) {
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) root.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }

    static String texted(String mobile) {
        // Reads the code the backend store keeps for that mobile, so tests never need a fixed OTP.
        return AppHost.backend().store().texts.get(mobile);
    }

    private void setPassword(String password) {
        Activity reset = host.current();
        ((EditText) reset.findViewById(R.id.edt_password)).setText(password);
        ((EditText) reset.findViewById(R.id.edt_cnf_password)).setText(password);
        reset.findViewById(R.id.btn_submit).performClick();
        // Ends by waiting for the login screen, so login can be called straight after.
        host.until(() -> host.current() instanceof LoginActivity, 10_000);
    }

    private void login(String id, String password) {
        Activity login = host.current();
        ((TextInputLayout) login.findViewById(R.id.tl_id)).getEditText().setText(id);
        ((TextInputLayout) login.findViewById(R.id.tl_password)).getEditText().setText(password);
        login.findViewById(R.id.btn_login).performClick();
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        // A stored log name equal to the id shows that the session came from this login.
        assertEquals(id, SecurePreferences.getInstance().getUserLogName());
    }

    @Test
    public void signUpThenForgotPasswordEachSetAPasswordThatLogsIn() {
        host = AppHost.launch(LoginActivity.class, null);
        passOtp(host, R.id.tv_sign_up, "adv.new", "9822001108");
        host.until(() -> host.current() instanceof PasswordResetActivity, 10_000);
        Activity reset = host.current();
        ((EditText) reset.findViewById(R.id.edt_password)).setText("New@1234");
        ((EditText) reset.findViewById(R.id.edt_cnf_password)).setText("New@1235");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("Passwords do not match", ((TextInputLayout) reset.findViewById(R.id.tl_cnf_password)).getError().toString());
        setPassword("New@1234");
        assertEquals("Password set successfully", ShadowToast.getTextOfLatestToast());
        login("adv.new", "New@1234");
        host.close();

        // Clears preferences so the forgot flow starts without the session from the sign-up login.
        SecurePreferences.getInstance().clear();
        host = AppHost.launch(LoginActivity.class, null);
        passOtp(host, R.id.tv_reset_password, "adv.new", "9822001108");
        host.until(() -> host.current() instanceof PasswordResetActivity, 10_000);
        setPassword("Next@1234");
        assertEquals("Password reset successfully", ShadowToast.getTextOfLatestToast());
        login("adv.new", "Next@1234");
    }

    @Test
    public void wrongCodeShowsItsMessageAndOpensNothing() {
        host = AppHost.launch(LoginActivity.class, null);
        Dialog otp = askOtp(host, R.id.tv_sign_up, "adv.new", "9822001108");
        // Always picks a code that differs from the texted one: 111111 unless that is the real
        // code, and 222222 if it is.
        String wrong = texted("9822001108").equals("111111") ? "222222" : "111111";
        type(otp.getWindow().getDecorView(), OTP, wrong);
        otp.findViewById(R.id.btn_submit).performClick();
        // A fixed run rather than a wait, since only a wrong result would change screens; the
        // asserts then show the screen stayed and the first box was emptied.
        host.run(500);
        assertEquals(host.current().getString(R.string.pls_enter_correct_otp), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ForgotPasswordAndMPINActivity);
        assertEquals("", ((EditText) otp.findViewById(R.id.edt_otp1)).getText().toString());
    }

    @Test
    public void emptyOrShortMobileShowsItsFieldErrorAndWrongMobileTheServersMessage() {
        host = AppHost.launch(LoginActivity.class, null);
        host.current().findViewById(R.id.tv_sign_up).performClick();
        host.until(() -> host.current() instanceof ForgotPasswordAndMPINActivity, 10_000);
        Activity a = host.current();
        EditText mob = a.findViewById(R.id.edt_mob);
        ((EditText) a.findViewById(R.id.edt_userId)).setText("adv.new");
        // With no mobile, the click gives a field error at once and sends nothing.
        a.findViewById(R.id.btn_send_otp).performClick();
        assertEquals(a.getString(R.string.enter_hirise_mobile), mob.getError().toString());
        // Eight digits is too short and gets the validity error instead of the empty-field one.
        mob.setText("98220011");
        a.findViewById(R.id.btn_send_otp).performClick();
        assertEquals(a.getString(R.string.pls_enter_valid_hirise_mobile), mob.getError().toString());
        // A well-formed mobile that does not belong to the user id gets through local checks, so
        // the server's refusal comes back as a toast.
        mob.setText("9822001199");
        a.findViewById(R.id.btn_send_otp).performClick();
        host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("The mobile number does not match this user ID", ShadowToast.getTextOfLatestToast());
    }
}
