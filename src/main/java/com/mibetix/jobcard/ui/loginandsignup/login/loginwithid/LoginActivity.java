/*
 * Login screen for signing in with a user ID and password. On a button press, createLogin reads
 * and trims both fields and hands them to LoginViewModel, which validates them and sends the
 * request through the repository. Three LiveData streams then drive the UI: validation codes set
 * field errors or show the progress bar, errors become toasts, and a successful response is saved,
 * the credentials are optionally remembered, and MainActivity opens. A "mypre" flag and a separate
 * credentials store let the next start prefill the ID and password, and onDestroy writes null into
 * the LiveData values.
 */
package com.mibetix.jobcard.ui.loginandsignup.login.loginwithid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.ui.loginandsignup.forgotpasswordmpin.ForgotPasswordAndMPINActivity;
import com.mibetix.jobcard.ui.loginandsignup.mpin.loginmpin.MPINLoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.SecureCredentailsPrefrence;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private LoginViewModel loginViewModel;
    private TextInputLayout tl_id;
    private TextInputLayout tl_password;
    private CheckBox ch;
    /**
     * Prefill values loaded by getRememberMe, which stay empty strings when the remember flag is
     * not set; deviceToken stays empty until the Firebase callback succeeds.
     */
    private String strId = "",strPass = "", deviceToken="";
    private TextView txtVersionName;
    private GetLoginResponse.LoginResponse loginResponse;
    private boolean isfFinished;
    private Dialog dialogReset;
    /**
     * Kept from the last createLogin, together with userID, so rememberPassword can store the
     * credentials after the server answers.
     */
    private StringBuffer strPassword;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run before dataObservers because it creates loginViewModel, which every
        // observer uses.
        init();
        dataObservers();
        txtVersionName = findViewById(R.id.tv_version_number);
        txtVersionName.setText(String.format("Version: %s", "2.1.4"));

        // The token request is asynchronous, so deviceToken is filled only after onCreate has
        // returned; a failed task logs a warning and leaves the field as an empty string.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCMToken", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        deviceToken = task.getResult().getToken();
                    }
                });

        // Subscribes this device to the named messaging topic each time the screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("HMSI_Service");
    }

    private void init() {
        Button btn_login = findViewById(R.id.btn_login);
        tl_id = findViewById(R.id.tl_id);
        tl_password = findViewById(R.id.tl_password);
        TextView tv_sign_up = findViewById(R.id.tv_sign_up);
        TextView txt_acc_pin = findViewById(R.id.tv_acc_pin);
        ImageView img_hv = findViewById(R.id.img_hv);
        ch = findViewById(R.id.ch_rememberme);
        TextView txt_clr = findViewById(R.id.text_clr);
        TextView txt_reset = findViewById(R.id.tv_reset_password);


        btn_login.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        // The method references and the plain this listeners all route into onClick, which
        // dispatches on the view ID.
        txt_reset.setOnClickListener(this::onClick);
        txt_acc_pin.setOnClickListener(this::onClick);
        txt_clr.setOnClickListener(this::onClick);

        // One watcher serves both fields, so a keystroke in either re-checks both.
        Objects.requireNonNull(tl_id.getEditText()).addTextChangedListener(textWatcher);
        Objects.requireNonNull(tl_password.getEditText()).addTextChangedListener(textWatcher);

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // getRememberMe needs tl_id, tl_password and ch, so it runs last in init.
        getRememberMe();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // An error is removed only once its field holds text; emptying the field again does
            // not restore it until the next login attempt.
            if (!Validator.isNullOrEmpty(tl_id.getEditText().getText().toString()))
                tl_id.setErrorEnabled(false);

            if (!Validator.isNullOrEmpty(tl_password.getEditText().getText().toString()))
                tl_password.setErrorEnabled(false);
        }
        @Override
        public void afterTextChanged(Editable a) {
        }
    };

    private void dataObservers() {

        // Errors arrive as a plain message, the APP_EXCEPTION marker, or a JSON body whose
        // "message" field is shown; a JSON body without "message" gets the generic error.
        loginViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String mVal) {
                // Any error ends the wait, so the progress bar shown on validation code 0 is
                // dismissed first.
                ProgressBarUtil.dismissProgressbar();
                // A missing connection takes priority: the network message is shown whatever mVal
                // holds, even null.
                if (!NetworkUtil.hasNetworkConnection(LoginActivity.this)) {
                    Utilities.showToast(LoginActivity.this, MainApplication.getInstance().getString(R.string.network_error));
                } else {
                    if (!Validator.isNullOrEmpty(mVal)) {
                        if (mVal.equalsIgnoreCase(AppConstant.APP_EXCEPTION))
                            Utilities.showToast(LoginActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        else {
                            // Any brace makes the text be parsed as JSON; for example
                            // {"message":"Blocked"} shows "Blocked", while text that fails to
                            // parse falls to the catch and shows the generic message.
                            if (mVal.contains("{")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(mVal);
                                    Utilities.showToast(LoginActivity.this, jsonObject.get("message").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utilities.showToast(LoginActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                                }
                            } else {
                                Utilities.showToast(LoginActivity.this, mVal);
                            }
                        }
                    }
                }
            }
        });

        loginViewModel.getUserValidationLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer i) {
                // Codes come from LoginViewModel.loginValidation: 1 and 3 mark an empty ID or
                // password, and 0 means both passed and the request is being sent, so only then is
                // the progress bar shown.
                if (i == 1) {
                    tl_id.getEditText().setError(getString(R.string.pls_enter_id));
                } else if (i == 2) {
                    tl_id.getEditText().setError(getString(R.string.pls_valid_user_id));
                } else if (i == 3) {
                    tl_password.setError(getString(R.string.pls_enter_password));
                }  else if (i == 0) {  //validated
                    ProgressBarUtil.showProgressbar(LoginActivity.this, "Please wait...");
                }
            }
        });

        loginViewModel.getLogin().observe(this, new Observer<GetLoginResponse>() {
            @Override
            public void onChanged(@Nullable GetLoginResponse loginResponse) {
                // Null values, including the ones written by unSubscribeObserver, are ignored.
                if (loginResponse == null || loginResponse.getData() == null) {
                    return;
                } else {
                    // Kept in the field so the success branch can hand it to saveLoginResponse.
                    LoginActivity.this.loginResponse = loginResponse.getData();

                    if (loginResponse.getSuccess()==1 && loginResponse.getData() == null) {
                        ProgressBarUtil.dismissProgressbar();
                        Utilities.showToast(LoginActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    }else if (loginResponse.getSuccess()==1 && !TextUtils.isEmpty(loginResponse.getMessage()) && !loginResponse.getMessage().equalsIgnoreCase("OK")){
                        ProgressBarUtil.dismissProgressbar();
                        Utilities.showToast(LoginActivity.this, getString(R.string.invalid_id_or_pass));
                    } else if (loginResponse.getSuccess()==1 && loginResponse.getData() != null) {
                        // Order matters: the session data is saved before MainActivity starts, and
                        // finish removes this screen so back does not return to the form.
                        loginViewModel.saveLoginResponse(LoginActivity.this.loginResponse);
                        rememberPassword();
                        ProgressBarUtil.dismissProgressbar();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        Utilities.showToast(LoginActivity.this, getString(R.string.logged_successfully));
                        finish();
                    }
                }
            }
        });
    }

    private void createLogin() {
        // Both values are trimmed, so "  abc " is sent as "abc" and a password of only spaces
        // counts as empty in validation.
        userID = Objects.requireNonNull(tl_id.getEditText()).getText().toString().trim();
        strPassword = new StringBuffer(Objects.requireNonNull(tl_password.getEditText()).getText().toString().trim());
        // The "LOGINID" source tag is passed through to the repository to mark an ID-and-password
        // login.
        loginViewModel.loginValidation(userID, strPassword.toString(),"LOGINID");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                createLogin();
                break;

                case R.id.tv_reset_password:
                    Intent iForgot = new Intent(LoginActivity.this, ForgotPasswordAndMPINActivity.class);
                    // ForgotPasswordAndMPINActivity serves both reset and sign-up; the
                    // OPENACTIVITY extra tells it which, here "LOGINID".
                    iForgot.putExtra("OPENACTIVITY","LOGINID");
                    startActivity(iForgot);
                break;

                case R.id.tv_acc_pin:
                    Intent iMpinLogin = new Intent(LoginActivity.this, MPINLoginActivity.class);
                    startActivity(iMpinLogin);
                break;

                case R.id.text_clr:

                    // Clearing the text leaves any shown error in place, since the watcher removes
                    // errors only when a field has text.
                    if (tl_id != null)
                        Objects.requireNonNull(tl_id.getEditText()).setText("");
                    if (tl_password != null)
                        Objects.requireNonNull(tl_password.getEditText()).setText("");
                break;


            case R.id.tv_sign_up:
                Intent i = new Intent(this, ForgotPasswordAndMPINActivity.class);
                i.putExtra("OPENACTIVITY", "SIGNUP");
                startActivity(i);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity closes every activity in this task and
        // System.exit ends the process, so back from this screen leaves the app.
        super.onBackPressed();
        finish();
        finishAffinity();
        System.exit(0);

    }

    /**
     * Clears every key in "mypre", which in this screen holds only the remember flag; the stored
     * credentials stay put but are no longer read, because getRememberMe checks that flag first.
     */
    public void clearRememberMe() {
        SharedPreferences sharedPreferences = getSharedPreferences("mypre", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Stores both credentials first and then the checkbox state as the remember flag; the declared
     * crypto exceptions are left to the caller.
     */
    private void rememberMe(String username, String password) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            UnsupportedEncodingException {

        SecureCredentailsPrefrence.getInstance().put("Username", username);
        SecureCredentailsPrefrence.getInstance().put("Password", password);
        SharedPreferences sharedPreferences = getSharedPreferences("mypre", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("remember", ch.isChecked()).apply();

    }

    private void getRememberMe() {
        SharedPreferences sharedPreferences = getSharedPreferences("mypre", Context.MODE_PRIVATE);
        // Credentials are read only when the remember flag is true; otherwise strId and strPass
        // keep their empty defaults and both fields are set to empty text.
        if (sharedPreferences.getBoolean("remember", false)) {

           strId = SecureCredentailsPrefrence.getInstance().getString("Username");
           strPass = SecureCredentailsPrefrence.getInstance().getString("Password");

        }

        tl_id.getEditText().setText(strId);
        tl_password.getEditText().setText(strPass);
        // The box is ticked only when both values are non-empty, so a stored ID with no password
        // leaves it unticked.
        if (!Validator.isNullOrEmpty(strId) && !Validator.isNullOrEmpty(strPass)) {
            ch.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Writes null into each LiveData so that a later observer is not handed the last error,
       // code or login response again.
       unSubscribeObserver();
    }

    private void rememberPassword() {
        // Runs only after a successful login, so only credentials the server accepted are
        // remembered; an unticked box wipes the remember flag.
        if (ch.isChecked()) {
            try {
                rememberMe(userID, strPassword.toString());

            } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException
                    | UnsupportedEncodingException | NullPointerException e) {

                e.printStackTrace();
            }
        } else {
            clearRememberMe();
        }
    }

    private void unSubscribeObserver(){
        loginViewModel.getErrorValue().setValue(null);
        loginViewModel.getUserValidationLiveData().setValue(null);
        loginViewModel.getLogin().setValue(null);
    }

}
