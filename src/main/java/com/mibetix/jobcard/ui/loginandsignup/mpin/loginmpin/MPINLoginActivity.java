/*
 * Signs a user in with a six-digit MPIN typed into six single-character fields. onCreate sets the
 * fields up for auto-advance, masking and backspace movement, sends every click to onClick, and
 * registers LiveData observers through dataObservers. On login, onClick checks each field in
 * order, joins the digits and shows a progress dialog. It then asks the activity-scoped
 * LoginViewModel to post the MPIN with MainApplication.DEVICE_ID. The ViewModel's error and login
 * LiveData drive the observers, which dismiss the progress dialog and either show a toast or save
 * the response and open MainActivity.
 */
package com.mibetix.jobcard.ui.loginandsignup.mpin.loginmpin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.LoginMPINRequest;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.ui.loginandsignup.forgotpasswordmpin.ForgotPasswordAndMPINActivity;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginViewModel;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.GenericTextWatcher;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.TextToPasswordTransformationMethod;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class MPINLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scoped to this activity; it both sends the MPIN request and holds the LiveData that the
     * observers in dataObservers watch.
     */
    private LoginViewModel loginViewModel;
    private ImageView img_eye;
    /**
     * One field per MPIN digit, in order; login joins them from field one to field six.
     */
    private EditText edt_otp1,edt_otp2,edt_otp3,edt_otp4,edt_otp5,edt_otp6;
    /**
     * False while digits are masked, which matches the masking set in onCreate; the eye icon flips
     * it and the transformation on all six fields together.
     */
    private boolean isConfirmPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mpin);
        // Because the ViewModel is scoped to the activity, the same instance, with any pending
        // result in its LiveData, survives a configuration change.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        final TextView tv_sign_up_mpin = findViewById(R.id.tv_sign_up_mpin);
        final TextView tv_login_with_user_id = findViewById(R.id.tv_login_with_user_id);
        final TextView tv_forgot_mpin = findViewById(R.id.tv_forgot_mpin);
        final TextView tv_clear_mpin = findViewById(R.id.tv_clear_mpin);
        final Button btn_login = findViewById(R.id.btn_login);
        img_eye = findViewById(R.id.img_eye);
        edt_otp1 = findViewById(R.id.edt_otp1);
        edt_otp2 = findViewById(R.id.edt_otp2);
        edt_otp3 = findViewById(R.id.edt_otp3);
        edt_otp4 = findViewById(R.id.edt_otp4);
        edt_otp5 = findViewById(R.id.edt_otp5);
        edt_otp6 = findViewById(R.id.edt_otp6);

        //To go to the next edittext automatically
        edt_otp1.addTextChangedListener(new GenericTextWatcher(edt_otp1,edt_otp2));
        edt_otp2.addTextChangedListener(new GenericTextWatcher(edt_otp2,edt_otp3));
        edt_otp3.addTextChangedListener(new GenericTextWatcher(edt_otp3,edt_otp4));
        edt_otp4.addTextChangedListener(new GenericTextWatcher(edt_otp4,edt_otp5));
        // The sixth field has no following field, so the auto-advance chain ends with the fifth.
        edt_otp5.addTextChangedListener(new GenericTextWatcher(edt_otp5,edt_otp6));

        //To show the digits masked.
        edt_otp1.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp2.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp3.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp4.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp5.setTransformationMethod(new TextToPasswordTransformationMethod());
        edt_otp6.setTransformationMethod(new TextToPasswordTransformationMethod());


        // Each field from six down to two is paired with the field before it; the first field has
        // no predecessor and is left out.
        Utilities.onBackPressDelete(edt_otp6,edt_otp5);
        Utilities.onBackPressDelete(edt_otp5,edt_otp4);
        Utilities.onBackPressDelete(edt_otp4,edt_otp3);
        Utilities.onBackPressDelete(edt_otp3,edt_otp2);
        Utilities.onBackPressDelete(edt_otp2,edt_otp1);

        // The same reverse pairs are passed to a second Utilities handler, so both behaviours walk
        // back from field six to field one.
        Utilities.onPreviousPressDelete(edt_otp6,edt_otp5);
        Utilities.onPreviousPressDelete(edt_otp5,edt_otp4);
        Utilities.onPreviousPressDelete(edt_otp4,edt_otp3);
        Utilities.onPreviousPressDelete(edt_otp3,edt_otp2);
        Utilities.onPreviousPressDelete(edt_otp2,edt_otp1);

        // Only the Done action on the first field is handled: it empties that field, keeps focus
        // there and returns true to consume the event; any other action returns false and gets the
        // default editor handling.
        edt_otp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    int noOfChars = edt_otp1.getText().length();
                    edt_otp1.setText("");
                    edt_otp1.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // All clickable views share onClick, which dispatches on the view id.
        btn_login.setOnClickListener(this::onClick);
        tv_sign_up_mpin.setOnClickListener(this::onClick);
        tv_login_with_user_id.setOnClickListener(this::onClick);
        tv_forgot_mpin.setOnClickListener(this::onClick);
        tv_clear_mpin.setOnClickListener(this::onClick);
        findViewById(R.id.tv_forgot_mpin).setOnClickListener(this::onClick);
        img_eye.setOnClickListener(this::onClick);

        // Observers are bound to this activity's lifecycle, so results arrive only while it is
        // active.
        dataObservers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Sign-up and forgot-MPIN open the same activity and differ only in the OPENACTIVITY
            // extra, "CREATE_MPIN" here and "LOGINMPIN" below.
            case R.id.tv_sign_up_mpin:{
                Intent intent = new Intent(MPINLoginActivity.this,ForgotPasswordAndMPINActivity.class);
                intent.putExtra("OPENACTIVITY","CREATE_MPIN");
                startActivity(intent);
                break;
            }
            case R.id.tv_login_with_user_id:{
                // This screen is not finished, so Back from the user-id login returns here.
                startActivity(new Intent(this,LoginActivity.class));
                break;
            }
            case R.id.tv_forgot_mpin:{
                Intent intent = new Intent(MPINLoginActivity.this,ForgotPasswordAndMPINActivity.class);
                intent.putExtra("OPENACTIVITY","LOGINMPIN");
                startActivity(intent);
                break;
            }
            case R.id.tv_clear_mpin:{
                clearMpin(edt_otp1);
                clearMpin(edt_otp2);
                clearMpin(edt_otp3);
                clearMpin(edt_otp4);
                clearMpin(edt_otp5);
                clearMpin(edt_otp6);
                // After all six fields are emptied, focus goes back to the first so entry restarts
                // at digit one.
                edt_otp1.requestFocus();
                break;
            }
            case R.id.img_eye:{
                if(!isConfirmPass){
                    img_eye.setImageResource(R.drawable.icon_visibility_eyes);
                    // HideReturnsTransformationMethod shows the typed characters as they are, so
                    // the digits become readable until hidePassword puts the mask back.
                    visiblePassword(edt_otp1);
                    visiblePassword(edt_otp2);
                    visiblePassword(edt_otp3);
                    visiblePassword(edt_otp4);
                    visiblePassword(edt_otp5);
                    visiblePassword(edt_otp6);

                    isConfirmPass = true;
                }else{
                    img_eye.setImageResource(R.drawable.icon_visibility_off);
                    hidePassword(edt_otp1);
                    hidePassword(edt_otp2);
                    hidePassword(edt_otp3);
                    hidePassword(edt_otp4);
                    hidePassword(edt_otp5);
                    hidePassword(edt_otp6);
                    isConfirmPass = false;
                }
            }
            break;
            case R.id.btn_login:{
                // Each value is trimmed, so a field holding only whitespace counts as empty in the
                // checks below.
                String OTP1 = edt_otp1.getText().toString().trim();
                String OTP2 = edt_otp2.getText().toString().trim();
                String OTP3 = edt_otp3.getText().toString().trim();
                String OTP4 = edt_otp4.getText().toString().trim();
                String OTP5 = edt_otp5.getText().toString().trim();
                String OTP6 = edt_otp6.getText().toString().trim();

                // Checks run in field order and stop at the first empty field, which alone gets
                // the error and focus; for example, with fields one to three filled and four
                // blank, field four is flagged and five and six are not checked.
                if (Validator.isNullOrEmpty(OTP1)){
                    edt_otp1.setError(getString(R.string.pls_enter_digit));
                    edt_otp1.requestFocus();
                }else if(Validator.isNullOrEmpty(OTP2)){
                    edt_otp2.setError(getString(R.string.pls_enter_digit));
                    edt_otp2.requestFocus();
                }else if(Validator.isNullOrEmpty(OTP3)){
                    edt_otp3.setError(getString(R.string.pls_enter_digit));
                    edt_otp3.requestFocus();
                }else if(Validator.isNullOrEmpty(OTP4)){
                    edt_otp4.setError(getString(R.string.pls_enter_digit));
                    edt_otp4.requestFocus();
                }else if(Validator.isNullOrEmpty(OTP5)){
                    edt_otp5.setError(getString(R.string.pls_enter_digit));
                    edt_otp5.requestFocus();
                }else if(Validator.isNullOrEmpty(OTP6)){
                    edt_otp6.setError(getString(R.string.pls_enter_digit));
                    edt_otp6.requestFocus();
                }else{
                    // Digits 1, 2, 3, 4, 5 and 6 in order give "123456".
                    String OTP = OTP1+OTP2+OTP3+OTP4+OTP5+OTP6;
                    // The dialog stays up until an observer dismisses it, either on an error value
                    // or in a handled login-response branch.
                    ProgressBarUtil.showProgressbar(this,"Please wait...");
                    LoginMPINRequest loginMPINRequest = new LoginMPINRequest(OTP, MainApplication.DEVICE_ID);
                    // The endpoint path is passed with the request; the outcome comes back later
                    // through getLogin or getErrorValue, not as a return value.
                    loginViewModel.makeMPINLogin(loginMPINRequest,"service/user/loginWithMPIN");
                }
            }
            break;
        }
    }
    /**
     * Puts back the same masking transformation that onCreate applies at start.
     */
    private void hidePassword(EditText editText){
        editText.setTransformationMethod(new TextToPasswordTransformationMethod());
    }

    private void visiblePassword(EditText editText){
        editText.setTransformationMethod(new HideReturnsTransformationMethod());
    }

    private void clearMpin(EditText editText){
        editText.setText("");
    }

    private void dataObservers(){
        // The progress dialog is dismissed first. A missing network takes precedence over any
        // message text. The APP_EXCEPTION constant maps to a generic message. Text containing "{"
        // is parsed as JSON and its "message" value is shown; a parse failure or a missing key
        // falls back to the generic message. Any other text is shown as it is. A null or empty
        // message shows nothing.
        loginViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(MPINLoginActivity.this)) {
                    Utilities.showToast(MPINLoginActivity.this, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(errorMsg)) {
                    if (errorMsg.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(MPINLoginActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (errorMsg.contains("{")) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(errorMsg);
                            Utilities.showToast(MPINLoginActivity.this, obj.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(MPINLoginActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        }
                    } else {
                        Utilities.showToast(MPINLoginActivity.this, errorMsg);
                    }
                }
            }
        });

        loginViewModel.getLogin().observe(this, new Observer<GetLoginResponse>() {
            @Override
            public void onChanged(GetLoginResponse getLoginResponse) {
                // Responses that are null or carry no data are ignored here, and a success value
                // other than 1 matches no branch below.
                if(getLoginResponse != null && getLoginResponse.getData() != null){
                    GetLoginResponse.LoginResponse loginResponse = getLoginResponse.getData();

                    if(getLoginResponse.getSuccess() == 1 && getLoginResponse.getData() == null){
                        ProgressBarUtil.dismissProgressbar();
                        Utilities.showToast(MPINLoginActivity.this,MainApplication.getInstance().getString(R.string.something_went_wrong));
                    }else if(getLoginResponse.getSuccess() == 1 && !TextUtils.isEmpty(getLoginResponse.getMessage()) && !getLoginResponse.getMessage().equalsIgnoreCase("OK")){
                        ProgressBarUtil.dismissProgressbar();
                        Utilities.showToast(MPINLoginActivity.this,getString(R.string.invalid_id_or_pass));
                    }else if(getLoginResponse.getSuccess() == 1 && getLoginResponse.getData() != null){
                        loginViewModel.saveLoginResponse(loginResponse);
                        // Cleared so the login screen opened at logout does not take it again.
                        loginViewModel.getLogin().setValue(null);
                        ProgressBarUtil.dismissProgressbar();
                        // MainActivity is started and this screen finished, so Back from the main
                        // screen does not return to MPIN entry.
                        startActivity(new Intent(MPINLoginActivity.this,MainActivity.class));
                        Utilities.showToast(MPINLoginActivity.this, getString(R.string.logged_successfully));
                        finish();
                    }
                }
            }
        });
    }
}
