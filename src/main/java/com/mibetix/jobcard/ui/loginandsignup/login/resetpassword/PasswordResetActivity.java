/*
 * onCreate reads the extras, wires the views, binds the activity-scoped LoginViewModel and
 * registers three observers. submit checks the two entries and, when they match, calls
 * loginValidation. Replies come back through LiveData as a status code, an error string or a login
 * response, and the login response returns the user to LoginActivity.
 */
package com.mibetix.jobcard.ui.loginandsignup.login.resetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

/**
 * Last step of sign-up and forgot-password, opened once the OTP matched: the user types the new
 * password twice and it is sent to SetPassword for the verified user id. LOGIN_TYPE ("SIGNUP" or
 * "LOGINID") only changes the title and the toast.
 */
public class PasswordResetActivity extends AppCompatActivity {

    private LoginViewModel loginViewModel;
    private TextInputLayout tl_password, tl_cnf_password;
    private TextInputEditText edt_password, edt_cnf_password;
    /**
     * Both default to "" so a missing extra never leaves them null: isReset then returns false,
     * and an empty userId reaches loginValidation, which reports it as 1.
     */
    private String userId = "", loginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        if (getIntent().getStringExtra("USERID") != null) {
            userId = getIntent().getStringExtra("USERID");
        }
        if (getIntent().getStringExtra("LOGIN_TYPE") != null) {
            loginType = getIntent().getStringExtra("LOGIN_TYPE");
        }
        TextView tv_title = findViewById(R.id.tv_title);
        // Any type other than "LOGINID", a missing one included, shows "Set Password".
        tv_title.setText(isReset() ? "Reset Password" : "Set Password");
        tl_password = findViewById(R.id.tl_password);
        tl_cnf_password = findViewById(R.id.tl_cnf_password);
        edt_password = findViewById(R.id.edt_password);
        edt_cnf_password = findViewById(R.id.edt_cnf_password);
        // One watcher serves both fields and rechecks both on each change, so typing in either
        // clears the error of any field that now holds text.
        edt_password.addTextChangedListener(textWatcher);
        edt_cnf_password.addTextChangedListener(textWatcher);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> submit());

        // Scoped to this activity, so the same instance and its LiveData survive a rotation and
        // the observers below attach to it.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // The repository's login LiveData is shared and sticky: drop any earlier value so only
        // this screen's response is taken as the result.
        loginViewModel.getLogin().setValue(null);
        dataObservers();
    }

    private boolean isReset() {
        return loginType.equalsIgnoreCase("LOGINID");
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!Validator.isNullOrEmpty(edt_password.getText().toString()))
                tl_password.setErrorEnabled(false);
            if (!Validator.isNullOrEmpty(edt_cnf_password.getText().toString()))
                tl_cnf_password.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void submit() {
        // Both entries are trimmed, so "abc " matches "abc", a spaces-only entry counts as empty,
        // and the trimmed text is what gets sent.
        String password = edt_password.getText().toString().trim();
        String cnfPassword = edt_cnf_password.getText().toString().trim();
        // Only the first failing check sets an error: an empty password with a mismatched
        // confirmation shows just the password error.
        if (Validator.isNullOrEmpty(password)) {
            tl_password.setError(getString(R.string.pls_enter_password));
        } else if (Validator.isNullOrEmpty(cnfPassword)) {
            tl_cnf_password.setError(getString(R.string.pls_enter_password));
        } else if (!password.equals(cnfPassword)) {
            tl_cnf_password.setError("Passwords do not match");
        } else {
            // LoginRepo reaches SetPassword only with the "SIGNUP" type; "LOGINID" would log in.
            loginViewModel.loginValidation(userId, password, "SIGNUP");
        }
    }

    private void dataObservers() {
        loginViewModel.getErrorValue().observe(this, mVal -> {
            ProgressBarUtil.dismissProgressbar();
            // Without a connection the network message is shown whatever mVal holds; with a
            // connection, a null or empty value shows nothing.
            if (!NetworkUtil.hasNetworkConnection(PasswordResetActivity.this)) {
                Utilities.showToast(PasswordResetActivity.this, MainApplication.getInstance().getString(R.string.network_error));
            } else if (!Validator.isNullOrEmpty(mVal)) {
                if (mVal.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                    Utilities.showToast(PasswordResetActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                } else if (mVal.contains("{")) {
                    try {
                        JSONObject jsonObject = new JSONObject(mVal);
                        Utilities.showToast(PasswordResetActivity.this, jsonObject.get("message").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utilities.showToast(PasswordResetActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    }
                } else {
                    Utilities.showToast(PasswordResetActivity.this, mVal);
                }
            }
        });

        // 0 means the request went out; 1 (empty user id) can only come from a missing extra.
        loginViewModel.getUserValidationLiveData().observe(this, i -> {
            // LiveData can hold null, so each branch checks it before unboxing; other codes show
            // nothing.
            if (i != null && i == 0) {
                ProgressBarUtil.showProgressbar(PasswordResetActivity.this, "Please wait...");
            } else if (i != null && i == 1) {
                Utilities.showToast(PasswordResetActivity.this, getString(R.string.pls_enter_id));
            }
        });

        // The repository posts here only for success == 1 with data.
        loginViewModel.getLogin().observe(this, response -> {
            // Null is what onCreate and this observer write, and LiveData hands its current value
            // to a newly attached observer, so this return keeps a cleared value from counting as
            // success.
            if (response == null) {
                return;
            }
            ProgressBarUtil.dismissProgressbar();
            // Cleared so the LoginActivity opened next does not take this response as a login.
            loginViewModel.getLogin().setValue(null);
            Utilities.showToast(PasswordResetActivity.this,
                    isReset() ? "Password reset successfully" : "Password set successfully");
            Intent intent = new Intent(PasswordResetActivity.this, LoginActivity.class);
            // If a LoginActivity is already in the task, the activities above it, this one
            // included, are closed and the login screen is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Also ends this screen when no LoginActivity was in the task, so Back cannot return
            // to the password form.
            finish();
        });
    }
}
