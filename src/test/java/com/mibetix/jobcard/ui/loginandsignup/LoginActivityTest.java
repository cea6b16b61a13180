/*
 * Drives the login screen end to end: typeAndLogin opens it through AppHost, fills the id,
 * password and remember-me views and clicks login, and each test then waits on the host for the
 * next activity or a toast. Results are read back from SecurePreferences, which noStoredLogin
 * empties before each test so that no earlier session or remembered credentials carry over. One
 * test swaps in a canned server answer for the login path and removes it in a finally block, so
 * the other tests keep the normal login.
 */
package com.mibetix.jobcard.ui.loginandsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    /**
     * Public and static so other tests can reuse it; it returns as soon as the click is made, and
     * the outcome comes later, so every caller must wait on the returned host before asserting.
     */
    public static AppHost typeAndLogin(String id, String password, boolean remember) {
        AppHost host = AppHost.launch(LoginActivity.class, null);
        LoginActivity a = (LoginActivity) host.current();
        ((TextInputLayout) a.findViewById(R.id.tl_id)).getEditText().setText(id);
        ((TextInputLayout) a.findViewById(R.id.tl_password)).getEditText().setText(password);
        ((CheckBox) a.findViewById(R.id.ch_rememberme)).setChecked(remember);
        a.findViewById(R.id.btn_login).performClick();
        return host;
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheSession() {
        AppHost host = typeAndLogin("adv.anil", "Adv@1234", false);
        // Waits for MainActivity before reading preferences, because reading earlier could still
        // find the values that noStoredLogin cleared.
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        assertEquals("adv.anil", SecurePreferences.getInstance().getUserLogName());
        assertEquals("DSvAdv", SecurePreferences.getInstance().getUserPosition());
        // The token must be non-empty and must equal what getString returns for its key.
        String token = SecurePreferences.getInstance().getSessionToken();
        assertFalse(token.isEmpty());
        // kept encrypted under its encrypted name, as the other values are
        assertEquals(token, SecurePreferences.getInstance().getString("Session_Token"));
    }

    @Test
    public void answerClearingTheCsrfCookieStillShowsTheServersMessage() {
        // The canned login answer is a three-part array: a 400 status, a JSON body carrying the
        // message, and a cookie value that empties x-csrf-token, so the toast must still show the
        // body's message when that cookie is cleared in the same response.
        AppHost.backend().answers.put("service/user/login", new String[]{"400", "{\"statusCode\":400,\"success\":0,\"message\":\"Invalid user ID or password\"}", "x-csrf-token=; Path=/"});
        try {
            AppHost host = typeAndLogin("adv.anil", "wrong", false);
            host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
            assertEquals("Invalid user ID or password", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the entry in finally restores the default login answer even when an
            // assertion fails, since the backend is shared by the tests that log in after this
            // one.
            AppHost.backend().answers.remove("service/user/login");
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppHost host = typeAndLogin("adv.anil", "wrong", false);
        host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("Invalid user ID or password", ShadowToast.getTextOfLatestToast());
        // After the refusal the host is still on the login screen.
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void emptyFieldsShowTheirFieldErrors() {
        // The id is empty and the password is not; the error is read right after the click with no
        // wait, so the click sets it synchronously.
        AppHost host = typeAndLogin("", "x", false);
        LoginActivity a = (LoginActivity) host.current();
        EditText id = ((TextInputLayout) a.findViewById(R.id.tl_id)).getEditText();
        // The id error is read from the EditText and the password error below from its
        // TextInputLayout, matching where each field's error is set.
        assertEquals(a.getString(R.string.pls_enter_id), id.getError().toString());
        id.setText("adv.anil");
        ((TextInputLayout) a.findViewById(R.id.tl_password)).getEditText().setText("");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.pls_enter_password), ((TextInputLayout) a.findViewById(R.id.tl_password)).getError().toString());
    }

    @Test
    public void rememberMeRefillsTheFieldsAndUncheckedClearsThem() {
        // First login with remember-me checked; after closing, a fresh login screen must come up
        // with the same id and password and the box checked.
        AppHost host = typeAndLogin("adv.anil", "Adv@1234", true);
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        host.close();
        AppHost next = AppHost.launch(LoginActivity.class, null);
        LoginActivity again = (LoginActivity) next.current();
        assertEquals("adv.anil", ((TextInputLayout) again.findViewById(R.id.tl_id)).getEditText().getText().toString());
        assertEquals("Adv@1234", ((TextInputLayout) again.findViewById(R.id.tl_password)).getEditText().getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.ch_rememberme)).isChecked());
        next.close();

        // A second login with the box unchecked must drop what was remembered, so the third launch
        // shows an empty id and an unchecked box.
        AppHost second = typeAndLogin("adv.anil", "Adv@1234", false);
        second.until(() -> second.current() instanceof MainActivity, 10_000);
        second.close();
        LoginActivity third = (LoginActivity) AppHost.launch(LoginActivity.class, null).current();
        assertEquals("", ((TextInputLayout) third.findViewById(R.id.tl_id)).getEditText().getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.ch_rememberme)).isChecked());
    }
}
