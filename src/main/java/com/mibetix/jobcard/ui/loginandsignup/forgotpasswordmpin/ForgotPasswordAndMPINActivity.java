/*
 * Verifies a user ID and mobile number with a one-time code, then routes to password reset or MPIN
 * creation. The "OPENACTIVITY" extra sets a mode in typeForgot. The send button validates the
 * fields, has callUserVerifyMethod choose the view model call for that mode, and builds the code
 * dialog through callOTPDialog. The dialog is shown only once the verify LiveData delivers a
 * token, which is kept in otpNo and compared with the six digits typed. A match opens the next
 * screen for the mode, while errors from the view model close the dialog and show a toast.
 */
package com.mibetix.jobcard.ui.loginandsignup.forgotpasswordmpin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.VerifyUserRequest;
import com.mibetix.jobcard.models.response.GetVerifyUserResponse;
import com.mibetix.jobcard.ui.loginandsignup.login.resetpassword.PasswordResetActivity;
import com.mibetix.jobcard.ui.loginandsignup.mpin.creatempin.CreateMPINActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.GenericTextWatcher;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class ForgotPasswordAndMPINActivity extends AppCompatActivity {

    /**
     * Set in onCreate to "LOGINMPIN", "CREATE_MPIN", "LOGINID" or "SIGNUP", and left empty when
     * the extra is missing or matches none of them; both callUserVerifyMethod and the submit
     * handler branch on it.
     */
    private String typeForgot = "";
    private TextInputLayout tl_userId, tl_mob;
    private TextInputEditText edt_userId, edt_mob;
    /**
     * Rebuilt on every send; the error observer reads this field to close whichever dialog is
     * current, and checks it for null.
     */
    private Dialog dialog;
    /**
     * Temporary token from the last verify response; a resend overwrites it, so only the latest
     * code can match at submit.
     */
    private String otpNo = "";
    private UserVerifyViewModel userVerifyViewModel;
    /**
     * Kept as a field so both observers can reset its label and the resend handler can read it as
     * a guard.
     */
    private TextView tv_resend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tl_userId = findViewById(R.id.tl_userId);
        tl_mob = findViewById(R.id.tl_mob);
        edt_userId = findViewById(R.id.edt_userId);
        edt_mob = findViewById(R.id.edt_mob);
        findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_sub_title = findViewById(R.id.tv_sub_title);
        Button btn_send_otp = findViewById(R.id.btn_send_otp);
        edt_userId.addTextChangedListener(textWatcher);
        edt_mob.addTextChangedListener(textWatcher);
        // Scoped to this activity, so the same view model and its LiveData survive a configuration
        // change.
        userVerifyViewModel = ViewModelProviders.of(this).get(UserVerifyViewModel.class);

        // getStringExtra returns null when the extra is absent; the NullPointerException from
        // calling equalsIgnoreCase on it is caught here, leaving typeForgot empty and the titles
        // at their layout defaults.
        try {
            if (getIntent().getStringExtra("OPENACTIVITY").equalsIgnoreCase("LOGINMPIN")) {
                typeForgot = "LOGINMPIN";
                tv_title.setText(getResources().getString(R.string.set_pin_title));
                tv_sub_title.setText(getResources().getString(R.string.set_pin_sub_title));
            } else if (getIntent().getStringExtra("OPENACTIVITY").equalsIgnoreCase("CREATE_MPIN")) {
                typeForgot = "CREATE_MPIN";
                tv_title.setText(getResources().getString(R.string.cr_acc));
                tv_sub_title.setText(getResources().getString(R.string.set_acc));
            } else if (getIntent().getStringExtra("OPENACTIVITY").equalsIgnoreCase("LOGINID")) {
                typeForgot = "LOGINID";
                tv_title.setText(getResources().getString(R.string.forgot_pass_title));
                tv_sub_title.setText(getResources().getString(R.string.forgot_pass_sub_title));
            } else if (getIntent().getStringExtra("OPENACTIVITY").equalsIgnoreCase("SIGNUP")) {
                typeForgot = "SIGNUP";
                tv_title.setText(getResources().getString(R.string.cr_acc));
                tv_sub_title.setText(getResources().getString(R.string.set_acc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty ID, then empty mobile,
                // then a mobile shorter than 10 characters. For example "987654321" has 9
                // characters and is rejected.
                if (Validator.isNullOrEmpty(edt_userId.getText().toString())) {
                    tl_userId.setErrorEnabled(true);
                    edt_userId.setError(getResources().getString(R.string.pls_hirise_enter_id));
                } else if (Validator.isNullOrEmpty(edt_mob.getText().toString())) {
                    tl_mob.setErrorEnabled(true);
                    edt_mob.setError(getResources().getString(R.string.enter_hirise_mobile));
                } else if (edt_mob.getText().toString().length() < 10) {
                    tl_mob.setErrorEnabled(true);
                    edt_mob.setError(getString(R.string.pls_enter_valid_hirise_mobile));
                } else {
                    // The request goes out before the dialog is built. The dialog stays hidden
                    // until the verify observer receives a token, and the progress bar covers the
                    // wait.
                    callUserVerifyMethod();
                    callOTPDialog(edt_userId.getText().toString());
                    ProgressBarUtil.showProgressbar(ForgotPasswordAndMPINActivity.this, "Please wait..");
                }
            }


        });
    }

    /**
     * Both input fields share this watcher. Any edit to either one clears the error state of every
     * field that is currently non-empty, so typing in the mobile field also clears a stale ID
     * error once the ID is filled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!Validator.isNullOrEmpty(edt_userId.getText().toString())) {
                tl_userId.setErrorEnabled(false);
            }
            if (!Validator.isNullOrEmpty(edt_mob.getText().toString())) {
                tl_mob.setErrorEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds the six-box code dialog and attaches the verify and error observers plus the resend,
     * dismiss and submit handlers. The userid argument is captured when the dialog is built, and
     * that value is passed on after a correct code even if the ID field is edited later.
     */
    private void callOTPDialog(final String userid) {

        dialog = new Dialog(ForgotPasswordAndMPINActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_verify_otp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edt_otp1 = dialog.findViewById(R.id.edt_otp1);
        final EditText edt_otp2 = dialog.findViewById(R.id.edt_otp2);
        final EditText edt_otp3 = dialog.findViewById(R.id.edt_otp3);
        final EditText edt_otp4 = dialog.findViewById(R.id.edt_otp4);
        final EditText edt_otp5 = dialog.findViewById(R.id.edt_otp5);
        final EditText edt_otp6 = dialog.findViewById(R.id.edt_otp6);

        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        Button btn_not_now = dialog.findViewById(R.id.btn_not_now);
        tv_resend = dialog.findViewById(R.id.tv_resend);
        TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        tv_phone.setText(getString(R.string.otp));

        // Boxes one to five are each paired with the box after them through GenericTextWatcher;
        // the Utilities calls below pair boxes six to two with the box before them.
        edt_otp1.addTextChangedListener(new GenericTextWatcher(edt_otp1, edt_otp2));
        edt_otp2.addTextChangedListener(new GenericTextWatcher(edt_otp2, edt_otp3));
        edt_otp3.addTextChangedListener(new GenericTextWatcher(edt_otp3, edt_otp4));
        edt_otp4.addTextChangedListener(new GenericTextWatcher(edt_otp4, edt_otp5));
        edt_otp5.addTextChangedListener(new GenericTextWatcher(edt_otp5, edt_otp6));

        Utilities.onBackPressDelete(edt_otp6, edt_otp5);
        Utilities.onBackPressDelete(edt_otp5, edt_otp4);
        Utilities.onBackPressDelete(edt_otp4, edt_otp3);
        Utilities.onBackPressDelete(edt_otp3, edt_otp2);
        Utilities.onBackPressDelete(edt_otp2, edt_otp1);

        Utilities.onPreviousPressDelete(edt_otp6, edt_otp5);
        Utilities.onPreviousPressDelete(edt_otp5, edt_otp4);
        Utilities.onPreviousPressDelete(edt_otp4, edt_otp3);
        Utilities.onPreviousPressDelete(edt_otp3, edt_otp2);
        Utilities.onPreviousPressDelete(edt_otp2, edt_otp1);

        edt_otp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // On the keyboard's Done action, the first box is cleared and refocused and the
                // event is consumed; any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    int count = edt_otp1.getText().length();

                    edt_otp1.setText("");
                    edt_otp1.requestFocus();

                    handled = true;
                }
                return handled;
            }
        });

        // Back dismisses the dialog, but a tap outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        userVerifyViewModel.getVerifyUser().observe(this, new Observer<GetVerifyUserResponse>() {
            @Override
            public void onChanged(@Nullable GetVerifyUserResponse getVerifyUserResponse) {
                // A null value is ignored. A response without a verify payload only dismisses the
                // progress bar and leaves the dialog hidden.
                if (getVerifyUserResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getVerifyUserResponse.getGetVerifyUser() != null) {
                        dialog.show();
                        tv_resend.setText(getString(R.string.resend_otp));
                        // Replaces any earlier token; the line above restores the resend label
                        // that the resend handler changed to "Please wait...".
                        otpNo = getVerifyUserResponse.getGetVerifyUser().getTempToken().toString();
                    }
                }
            }
        });

        userVerifyViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMsg) {
                // On any error the wait ends, the resend label is restored and the dialog closes,
                // so a new code has to be requested from the main form. Messages are then chosen
                // in order: no connection, APP_EXCEPTION, a brace-containing JSON body whose
                // "message" is shown, and otherwise the raw text.
                ProgressBarUtil.dismissProgressbar();
                tv_resend.setText(getString(R.string.resend_otp));
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!NetworkUtil.hasNetworkConnection(ForgotPasswordAndMPINActivity.this)) {
                    Utilities.showToast(ForgotPasswordAndMPINActivity.this, getString(R.string.network_error));
                } else if ((!Validator.isNullOrEmpty(errorMsg))) {
                    if (errorMsg.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(ForgotPasswordAndMPINActivity.this, getString(R.string.something_went_wrong));
                    } else {
                        if (errorMsg.contains("{")) {
                            try {
                                JSONObject jsonObject = new JSONObject(errorMsg);
                                Utilities.showToast(ForgotPasswordAndMPINActivity.this, jsonObject.get("message").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showToast(ForgotPasswordAndMPINActivity.this, getString(R.string.something_went_wrong));
                            }
                        } else {
                            Utilities.showToast(ForgotPasswordAndMPINActivity.this, errorMsg);
                        }
                    }
                }
            }
        });

        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "Please wait..." label also acts as an in-flight guard. The first tap sets
                // it and resends, and later taps are ignored until a response or error restores
                // the resend text. The comparison ignores case.
                if (!tv_resend.getText().toString().equalsIgnoreCase("Please wait...")) {
                    tv_resend.setText("Please wait...");
                    callUserVerifyMethod();
                }
            }
        });

        btn_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each box is trimmed and then checked in order, and the first empty one gets the
                // error and focus; with boxes one to three filled, only box four is flagged.
                String strOtp1 = edt_otp1.getText().toString().trim();
                String strOtp2 = edt_otp2.getText().toString().trim();
                String strOtp3 = edt_otp3.getText().toString().trim();
                String strOtp4 = edt_otp4.getText().toString().trim();
                String strOtp5 = edt_otp5.getText().toString().trim();
                String strOtp6 = edt_otp6.getText().toString().trim();

                if (Validator.isNullOrEmpty(strOtp1)) {
                    edt_otp1.setError(getString(R.string.pls_enter_digit));
                    edt_otp1.requestFocus();
                } else if (Validator.isNullOrEmpty(strOtp2)) {
                    edt_otp2.setError(getString(R.string.pls_enter_digit));
                    edt_otp2.requestFocus();
                } else if (Validator.isNullOrEmpty(strOtp3)) {
                    edt_otp3.setError(getString(R.string.pls_enter_digit));
                    edt_otp3.requestFocus();
                } else if (Validator.isNullOrEmpty(strOtp4)) {
                    edt_otp4.setError(getString(R.string.pls_enter_digit));
                    edt_otp4.requestFocus();
                } else if (Validator.isNullOrEmpty(strOtp5)) {
                    edt_otp5.setError(getString(R.string.pls_enter_digit));
                    edt_otp5.requestFocus();
                } else if (Validator.isNullOrEmpty(strOtp6)) {
                    edt_otp6.setError(getString(R.string.pls_enter_digit));
                    edt_otp6.requestFocus();
                } else {
                    // For digits 4, 8, 1, 0, 2, 7 the merged code is "481027", and it must equal
                    // the stored token.
                    String strMergeOtp = strOtp1 + strOtp2 + strOtp3 + strOtp4 + strOtp5 + strOtp6;
                    if (strMergeOtp.equalsIgnoreCase(otpNo)) {
                        // LOGINID and SIGNUP continue to PasswordResetActivity and the two MPIN
                        // modes to CreateMPINActivity; both receive the captured user ID and the
                        // mode. With an empty mode no screen opens, but the dialog still closes.
                        if (typeForgot.equalsIgnoreCase("LOGINID") || typeForgot.equalsIgnoreCase("SIGNUP")) {
                            Intent changepass = new Intent(ForgotPasswordAndMPINActivity.this, PasswordResetActivity.class);
                            changepass.putExtra("USERID", userid);
                            changepass.putExtra("LOGIN_TYPE", typeForgot);
                            startActivity(changepass);
                        } else if (typeForgot.equalsIgnoreCase("LOGINMPIN") || typeForgot.equalsIgnoreCase("CREATE_MPIN")) {
                            Intent creatempin = new Intent(ForgotPasswordAndMPINActivity.this, CreateMPINActivity.class);
                            creatempin.putExtra("USERID", userid);
                            creatempin.putExtra("LOGIN_TYPE", typeForgot);
                            startActivity(creatempin);
                        }
                        dialog.dismiss();
                    } else {
                        edt_otp1.setText("");
                        edt_otp2.setText("");
                        edt_otp3.setText("");
                        edt_otp4.setText("");
                        edt_otp5.setText("");
                        edt_otp6.setText("");

                        edt_otp1.requestFocus();

                        Utilities.showToast(ForgotPasswordAndMPINActivity.this,getString(R.string.pls_enter_correct_otp));

                    }
                }
            }
        });
    }

    /**
     * Maps the mode to a view model call: LOGINID and SIGNUP use callUserVerify, LOGINMPIN and
     * CREATE_MPIN use callUserVerifyMpin. The flag is false for LOGINID and LOGINMPIN and true for
     * SIGNUP and CREATE_MPIN. The fields are read at call time, so a resend sends whatever they
     * hold now, and an empty mode sends nothing.
     */
    private void callUserVerifyMethod() {
        if (typeForgot.equalsIgnoreCase("LOGINID")) {
            userVerifyViewModel.callUserVerify(new VerifyUserRequest(edt_userId.getText().toString(), edt_mob.getText().toString()), false);
        } else if (typeForgot.equalsIgnoreCase("SIGNUP")) {
            userVerifyViewModel.callUserVerify(new VerifyUserRequest(edt_userId.getText().toString(), edt_mob.getText().toString()), true);
        } else if (typeForgot.equalsIgnoreCase("LOGINMPIN")) {
            userVerifyViewModel.callUserVerifyMpin(new VerifyUserRequest(edt_userId.getText().toString(), edt_mob.getText().toString()), false);
        } else if (typeForgot.equalsIgnoreCase("CREATE_MPIN")) {
            userVerifyViewModel.callUserVerifyMpin(new VerifyUserRequest(edt_userId.getText().toString(), edt_mob.getText().toString()), true);
        }
    }
}
