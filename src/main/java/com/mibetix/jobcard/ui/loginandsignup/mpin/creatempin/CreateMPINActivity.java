/*
 * Collects a six-digit MPIN twice, in an entry row and a confirm row of single-character fields,
 * and sends it through LoginViewModel as a "CREATE_MPIN" request once both rows are full and
 * equal. onCreate wires the fields, the two eye toggles and the set button, registers the LiveData
 * observers, then reads the user id and login type from the launching Intent. A button click
 * validates the rows, shows a progress bar and calls makeMPINLogin. The outcome comes back
 * asynchronously: the error observer dismisses the bar and shows a toast, and the login observer
 * dismisses it in its handled branches, opening MPINLoginActivity and finishing this screen on
 * success.
 */
package com.mibetix.jobcard.ui.loginandsignup.mpin.creatempin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.LoginMPINRequest;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginViewModel;
import com.mibetix.jobcard.ui.loginandsignup.mpin.loginmpin.MPINLoginActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.GenericTextWatcher;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.TextToPasswordTransformationMethod;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class CreateMPINActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Entry row: one character per field, joined in order from 1 to 6 to form the MPIN on submit.
     */
    private EditText edt_otp1,edt_otp2,edt_otp3,edt_otp4,edt_otp5,edt_otp6;
    /**
     * Confirm row: its six characters, joined the same way, must equal the entry row's string
     * before any request is sent.
     */
    private EditText edt_cnf_otp1,edt_cnf_otp2,edt_cnf_otp3,edt_cnf_otp4,edt_cnf_otp5,edt_cnf_otp6;
    /**
     * img_enter_eye toggles masking of the entry row and img_set_eye toggles the confirm row, each
     * tracked by its own flag.
     */
    private ImageView img_set_eye, img_enter_eye;
    private boolean isfFinished=false;
    /**
     * Whether the confirm row is revealed; isEnterPass does the same for the entry row.
     */
    private boolean isConfirmPass=false;
    private boolean isEnterPass=false;
    /**
     * Created in onCreate and shared by the button handler, which sends the request, and by both
     * observers, which receive its result.
     */
    private LoginViewModel loginViewModel;
    /**
     * Default to empty strings so they stay non-null when the Intent lacks the extras; userId goes
     * into the request and loginType only chooses the success toast.
     */
    private String userId = "", loginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_create_mpin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Scoped to this activity, so the same instance and its LiveData survive configuration
        // changes while the activity lives.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
        img_set_eye = findViewById(R.id.img_set_eye);
        img_enter_eye = findViewById(R.id.img_enter_eye);


        Button btn_set = findViewById(R.id.btn_set);
        edt_otp1=findViewById(R.id.edt_otp1);
        edt_otp2=findViewById(R.id.edt_otp2);
        edt_otp3=findViewById(R.id.edt_otp3);
        edt_otp4=findViewById(R.id.edt_otp4);
        edt_otp5=findViewById(R.id.edt_otp5);
        edt_otp6=findViewById(R.id.edt_otp6);
        edt_cnf_otp1=findViewById(R.id.edt_cnf_otp1);
        edt_cnf_otp2=findViewById(R.id.edt_cnf_otp2);
        edt_cnf_otp3=findViewById(R.id.edt_cnf_otp3);
        edt_cnf_otp4=findViewById(R.id.edt_cnf_otp4);
        edt_cnf_otp5=findViewById(R.id.edt_cnf_otp5);
        edt_cnf_otp6=findViewById(R.id.edt_cnf_otp6);

        img_enter_eye.setOnClickListener(this);
        img_set_eye.setOnClickListener(this);
        btn_set.setOnClickListener(this);

        // Each watcher gets its field and the one after it; field 6 has no successor, so only
        // fields 1 to 5 receive one.
        edt_otp1.addTextChangedListener(new GenericTextWatcher(edt_otp1, edt_otp2));
        edt_otp2.addTextChangedListener(new GenericTextWatcher(edt_otp2, edt_otp3));
        edt_otp3.addTextChangedListener(new GenericTextWatcher(edt_otp3, edt_otp4));
        edt_otp4.addTextChangedListener(new GenericTextWatcher(edt_otp4, edt_otp5));
        edt_otp5.addTextChangedListener(new GenericTextWatcher(edt_otp5, edt_otp6));
        // Every field starts masked, which matches isEnterPass and isConfirmPass starting false.
        edt_otp1.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp2.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp3.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp4.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp5.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp6.setTransformationMethod(new TextToPasswordTransformationMethod());

        edt_cnf_otp1.addTextChangedListener(new GenericTextWatcher(edt_cnf_otp1, edt_cnf_otp2));
        edt_cnf_otp2.addTextChangedListener(new GenericTextWatcher(edt_cnf_otp2, edt_cnf_otp3));
        edt_cnf_otp3.addTextChangedListener(new GenericTextWatcher(edt_cnf_otp3, edt_cnf_otp4));
        edt_cnf_otp4.addTextChangedListener(new GenericTextWatcher(edt_cnf_otp4, edt_cnf_otp5));
        edt_cnf_otp5.addTextChangedListener(new GenericTextWatcher(edt_cnf_otp5, edt_cnf_otp6));
        edt_cnf_otp1.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_cnf_otp2.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_cnf_otp3.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_cnf_otp4.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_cnf_otp5.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_cnf_otp6.setTransformationMethod(new TextToPasswordTransformationMethod());

        // Pairs each field with the one before it, from 6 down to 2; field 1 has no earlier field,
        // so it is not paired.
        Utilities.onBackPressDelete(edt_otp6,edt_otp5);
        Utilities.onBackPressDelete(edt_otp5,edt_otp4);
        Utilities.onBackPressDelete(edt_otp4,edt_otp3);
        Utilities.onBackPressDelete(edt_otp3,edt_otp2);
        Utilities.onBackPressDelete(edt_otp2,edt_otp1);
        Utilities.onBackPressDelete(edt_cnf_otp6,edt_cnf_otp5);
        Utilities.onBackPressDelete(edt_cnf_otp5,edt_cnf_otp4);
        Utilities.onBackPressDelete(edt_cnf_otp4,edt_cnf_otp3);
        Utilities.onBackPressDelete(edt_cnf_otp3,edt_cnf_otp2);
        Utilities.onBackPressDelete(edt_cnf_otp2,edt_cnf_otp1);
        Utilities.onPreviousPressDelete(edt_otp6,edt_otp5);
        Utilities.onPreviousPressDelete(edt_otp5,edt_otp4);
        Utilities.onPreviousPressDelete(edt_otp4,edt_otp3);
        Utilities.onPreviousPressDelete(edt_otp3,edt_otp2);
        Utilities.onPreviousPressDelete(edt_otp2,edt_otp1);
        // On the keyboard's Done action the first field is cleared and keeps focus; returning true
        // consumes that action, and any other action returns false so default handling still runs.
        edt_otp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    int count = edt_otp1.getText().length();
                    edt_otp1.setText("");
                    edt_otp1.requestFocus();
                    return true;
                }
                return false;
            }
        });

        Utilities.onPreviousPressDelete(edt_cnf_otp6,edt_cnf_otp5);
        Utilities.onPreviousPressDelete(edt_cnf_otp5,edt_cnf_otp4);
        Utilities.onPreviousPressDelete(edt_cnf_otp4,edt_cnf_otp3);
        Utilities.onPreviousPressDelete(edt_cnf_otp3,edt_cnf_otp2);
        Utilities.onPreviousPressDelete(edt_cnf_otp2,edt_cnf_otp1);
        // Same Done handling as the entry row's first field, applied to the confirm row's first
        // field.
        edt_cnf_otp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    int count = edt_cnf_otp1.getText().length();
                    edt_cnf_otp1.setText("");
                    edt_cnf_otp1.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Observers are registered here, before the button can be pressed, so no response to a
        // request can be missed.
        dataObservers();
        // Each extra is copied only when present, so a missing one leaves the empty default and
        // later equals calls never see null.
        if ((getIntent().getStringExtra("USERID") != null)) {
            userId =  getIntent().getStringExtra("USERID");
        }
        if ((getIntent().getStringExtra("LOGIN_TYPE") != null)) {
            loginType =  getIntent().getStringExtra("LOGIN_TYPE");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled on the toolbar in onCreate arrives as android.R.id.home and is
        // handled like the Back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views registered with this listener: the two eye icons and the set
        // button.
        switch (v.getId()) {
            case R.id.img_set_eye:
                // Toggle: with isConfirmPass false, a tap shows the eye icon, unmasks all six
                // confirm fields and sets the flag; the next tap restores the off icon, masks them
                // again and clears it.
                if (!isConfirmPass) {
                    img_set_eye.setImageResource(R.drawable.icon_visibility_eyes);
                    visiblePassword(edt_cnf_otp1);
                    visiblePassword(edt_cnf_otp2);
                    visiblePassword(edt_cnf_otp3);
                    visiblePassword(edt_cnf_otp4);
                    visiblePassword(edt_cnf_otp5);
                    visiblePassword(edt_cnf_otp6);
                    isConfirmPass = true;
                } else {
                    img_set_eye.setImageResource(R.drawable.icon_visibility_off);
                    hidePassword(edt_cnf_otp1);
                    hidePassword(edt_cnf_otp2);
                    hidePassword(edt_cnf_otp3);
                    hidePassword(edt_cnf_otp4);
                    hidePassword(edt_cnf_otp5);
                    hidePassword(edt_cnf_otp6);
                    isConfirmPass = false;
                }
                break;
            case R.id.img_enter_eye:
                // Same toggle as the confirm row, driven by isEnterPass and applied to the entry
                // row.
                if (!isEnterPass) {
                    img_enter_eye.setImageResource(R.drawable.icon_visibility_eyes);
                    visiblePassword(edt_otp1);
                    visiblePassword(edt_otp2);
                    visiblePassword(edt_otp3);
                    visiblePassword(edt_otp4);
                    visiblePassword(edt_otp5);
                    visiblePassword(edt_otp6);
                    isEnterPass = true;
                } else {
                    img_enter_eye.setImageResource(R.drawable.icon_visibility_off);
                    hidePassword(edt_otp1);
                    hidePassword(edt_otp2);
                    hidePassword(edt_otp3);
                    hidePassword(edt_otp4);
                    hidePassword(edt_otp5);
                    hidePassword(edt_otp6);
                    isEnterPass = false;
                }
                break;
            case R.id.btn_set:
                // Trimming means a field holding only a space counts as empty in the checks below.
                String enterOtp1 = edt_otp1.getText().toString().trim();
                String enterOtp2 = edt_otp2.getText().toString().trim();
                String enterOtp3 = edt_otp3.getText().toString().trim();
                String enterOtp4 = edt_otp4.getText().toString().trim();
                String enterOtp5 = edt_otp5.getText().toString().trim();
                String enterOtp6 = edt_otp6.getText().toString().trim();
                String cnfOtp1 = edt_cnf_otp1.getText().toString().trim();
                String cnfOtp2 = edt_cnf_otp2.getText().toString().trim();
                String cnfOtp3 = edt_cnf_otp3.getText().toString().trim();
                String cnfOtp4 = edt_cnf_otp4.getText().toString().trim();
                String cnfOtp5 = edt_cnf_otp5.getText().toString().trim();
                String cnfOtp6 = edt_cnf_otp6.getText().toString().trim();
                // Checks run in order, entry row first, and stop at the first empty field, which
                // alone gets the error and focus. For example, if entry fields 3 and 5 are both
                // empty, only field 3 is marked.
                if (Validator.isNullOrEmpty(enterOtp1)) {
                    edt_otp1.setError(getString(R.string.pls_enter_digit));
                    edt_otp1.requestFocus();
                } else if (Validator.isNullOrEmpty(enterOtp2)) {
                    edt_otp2.setError(getString(R.string.pls_enter_digit));
                    edt_otp2.requestFocus();
                } else if (Validator.isNullOrEmpty(enterOtp3)) {
                    edt_otp3.setError(getString(R.string.pls_enter_digit));
                    edt_otp3.requestFocus();
                } else if (Validator.isNullOrEmpty(enterOtp4)) {
                    edt_otp4.setError(getString(R.string.pls_enter_digit));
                    edt_otp4.requestFocus();
                } else if (Validator.isNullOrEmpty(enterOtp5)) {
                    edt_otp5.setError(getString(R.string.pls_enter_digit));
                    edt_otp5.requestFocus();
                } else if (Validator.isNullOrEmpty(enterOtp6)) {
                    edt_otp6.setError(getString(R.string.pls_enter_digit));
                    edt_otp6.requestFocus();
                }  else if (Validator.isNullOrEmpty(cnfOtp1)) {
                    edt_cnf_otp1.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp1.requestFocus();
                } else if (Validator.isNullOrEmpty(cnfOtp2)) {
                    edt_cnf_otp2.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp2.requestFocus();
                } else if (Validator.isNullOrEmpty(cnfOtp3)) {
                    edt_cnf_otp3.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp3.requestFocus();
                } else if (Validator.isNullOrEmpty(cnfOtp4)) {
                    edt_cnf_otp4.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp4.requestFocus();
                } else if (Validator.isNullOrEmpty(cnfOtp5)) {
                    edt_cnf_otp5.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp5.requestFocus();
                } else if (Validator.isNullOrEmpty(cnfOtp6)) {
                    edt_cnf_otp6.setError(getString(R.string.pls_enter_digit));
                    edt_cnf_otp6.requestFocus();
                } else {
                    // Concatenation of the trimmed characters, e.g. "1","2","3","4","5","6" gives
                    // "123456"; the confirm row is joined the same way.
                    String enterOTP = enterOtp1 + enterOtp2 + enterOtp3 + enterOtp4 + enterOtp5 + enterOtp6;
                    String cnfOTP = cnfOtp1 + cnfOtp2 + cnfOtp3 + cnfOtp4 + cnfOtp5 + cnfOtp6;
                    // Exact string comparison; on a mismatch only a toast is shown and no request
                    // is made.
                    if (cnfOTP.equals(enterOTP)) {
                        // This progress bar stays up until one of the observers dismisses it.
                        ProgressBarUtil.showProgressbar(this, "Please wait...");
                        // Sends the confirm value, which equals the entry value here, together
                        // with userId and the device id. The response comes back through
                        // getLogin() or getErrorValue().
                        loginViewModel.makeMPINLogin(new LoginMPINRequest(userId, cnfOTP, MainApplication.DEVICE_ID), "CREATE_MPIN");
                    } else {
                        Utilities.showToast(this, getString(R.string.pls_corect_mpin) );
                    }
                }
                break;

        }
    }

    /**
     * Restores masking by installing a fresh masking transformation on the field.
     */
    private void hidePassword(EditText editText_password) {
        editText_password.setTransformationMethod(new TextToPasswordTransformationMethod());
    }

    /**
     * HideReturnsTransformationMethod only alters carriage returns, so the typed characters are
     * shown as they are.
     */
    private void visiblePassword(EditText editText_password) {
        editText_password.setTransformationMethod(new HideReturnsTransformationMethod());
    }

    /**
     * Both observers are bound to this activity's lifecycle, so updates reach them only while it
     * is active.
     */
    private void dataObservers() {
        loginViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                // The progress bar is dismissed on every error update, even a null or empty one,
                // which shows no toast.
                ProgressBarUtil.dismissProgressbar();
                if (!Validator.isNullOrEmpty(errorMessage)) {
                    // The APP_EXCEPTION marker gets a generic toast. JSON text shows its "message"
                    // field; plain text is shown as it is.
                    if (errorMessage.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(CreateMPINActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (errorMessage.contains("{")) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorMessage);
                            Utilities.showToast(CreateMPINActivity.this, jsonObject.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(CreateMPINActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        }
                    } else {
                        Utilities.showToast(CreateMPINActivity.this, errorMessage);
                    }
                }
            }
        });
        loginViewModel.getLogin().observe(this, new Observer<GetLoginResponse>() {
            @Override
            public void onChanged(@Nullable GetLoginResponse getLoginResponse) {
                // Null updates are ignored, including the null this observer writes after a
                // success.
                if (getLoginResponse != null){
                    if (getLoginResponse.getData() != null) {
                        getLoginResponse.getData();
                        if (getLoginResponse.getSuccess() == 1 && getLoginResponse.getData() == null) {
                            ProgressBarUtil.dismissProgressbar();
                            Utilities.showToast(CreateMPINActivity.this, getString(R.string.something_went_wrong));
                        } else if (getLoginResponse.getSuccess() == 1 && !TextUtils.isEmpty(getLoginResponse.getMessage()) && !getLoginResponse.getMessage().equalsIgnoreCase("OK")) {
                            ProgressBarUtil.dismissProgressbar();
                            Utilities.showToast(CreateMPINActivity.this, getString(R.string.invalid_mpin));
                        } else if (getLoginResponse.getSuccess() == 1 && getLoginResponse.getData() != null) {
                            ProgressBarUtil.dismissProgressbar();
                            // Cleared so the MPIN login screen opened next does not take this
                            // response as a login.
                            loginViewModel.getLogin().setValue(null);
                            // The next screen is started before finish, so pressing Back there
                            // does not return to this screen.
                            startActivity(new Intent(CreateMPINActivity.this, MPINLoginActivity.class));
                            // "LOGINMPIN" gets the reset message; any other value, including the
                            // empty default, gets the set message.
                            if (loginType.equals("LOGINMPIN")){
                                Utilities.showToast(CreateMPINActivity.this, getString(R.string.mpin_reset_successfully));
                            } else {
                                Utilities.showToast(CreateMPINActivity.this, getString(R.string.mpin_set_sucess));
                            }
                            finish();
                        }
                    }
                }
            }
        });
    }

}
