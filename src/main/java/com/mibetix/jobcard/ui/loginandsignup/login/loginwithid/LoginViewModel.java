/*
 * Login logic for the ID-and-password screen. loginValidation checks the two inputs and reports a
 * result code through a LiveData, and only when both are present does it build a LoginRequest for
 * LoginRepo. Results and errors are not kept here: getLogin and getErrorValue hand out the
 * repository's LiveData. After a successful login, saveLoginResponse makes sure an AES key exists
 * in AppConstant and stores the response in SecurePreferences, both whole and field by field.
 */
package com.mibetix.jobcard.ui.loginandsignup.login.loginwithid;

import android.app.Application;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.LoginMPINRequest;
import com.mibetix.jobcard.models.request.LoginRequest;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.repositories.LoginRepo;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Validator;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class LoginViewModel extends AndroidViewModel {

    private LoginRepo mLoginRepo;
    /**
     * Plain flag, false at construction, set through setRetrieved and read through
     * didRetrieveLogin.
     */
    private boolean mDidRetrieve;
    private MutableLiveData<Integer> userValidationLiveData;
    /**
     * The last code sent by setUserValidationInt; it starts at 1.
     */
    private int userValidationInt = 1;
    private LoginRequest loginRequest;


    public LoginViewModel(@NonNull Application application) {
        super(application);
        mLoginRepo = LoginRepo.getInstance(application);
        mDidRetrieve = false;
    }

    /**
     * getUserValidationLiveData must have been called first, since the LiveData field is null
     * until then; setValue also means this must run on the main thread.
     */
    public void setUserValidationInt(int userValidationInt) {
        this.userValidationInt = userValidationInt;
        userValidationLiveData.setValue(this.userValidationInt);
    }

    public MutableLiveData<Integer> getUserValidationLiveData() {
        // Each call replaces the field with a new LiveData, so codes reach only the instance
        // returned by the most recent call.
        userValidationLiveData = new MutableLiveData<>();
        return userValidationLiveData;
    }

    public void loginValidation(String userName, String password, String source) {
        //0-success, 1-id empty, 3-password empty

        if (Validator.isNullOrEmpty(userName)) {
            setUserValidationInt(1);
        } else if (Validator.isNullOrEmpty(password)) {
            setUserValidationInt(3);
        } else {
            setUserValidationInt(0);
            makeLogin(userName, password, source);
        }
    }

    private void makeLogin(String userName, String password,String source) {
        LoginRequest request = new LoginRequest(userName, password);
        // The reply comes back later through the repository's getLogin or getErrorValue LiveData,
        // not as a return value.
        mLoginRepo.makeLogin(request,source);
    }

    /**
     * Skips loginValidation entirely; the MPIN request goes straight to the repository with its
     * source tag.
     */
    public void makeMPINLogin(LoginMPINRequest loginMPINRequest,String source){
        mLoginRepo.makeMPINLogin(loginMPINRequest,source);
    }

    public MutableLiveData<GetLoginResponse> getLogin() {
        return mLoginRepo.getLogin();
    }

    public MutableLiveData<String> getErrorValue() {
        return mLoginRepo.getErrorValue();
    }

    public void setRetrieved(boolean mDidRetrieve) {
        this.mDidRetrieve = mDidRetrieve;
    }

    public boolean didRetrieveLogin() {
        return mDidRetrieve;
    }


    public void saveLoginResponse(GetLoginResponse.LoginResponse loginResponse) {

        // A stored Base64 key is reused, so later logins keep the same AES key; only when none is
        // stored is a new 128-bit key made from SecureRandom and saved.
        if (SecurePreferences.getInstance().getString("546FC7D235C4C1008EEC13B31D29C343") != null) {
            byte[] key = Base64.decode(SecurePreferences.getInstance().getString("546FC7D235C4C1008EEC13B31D29C343"), Base64.DEFAULT);
            // Only secrete_key_spec is set on this path; AppConstant.secretKey is assigned only
            // when a new key is generated.
            AppConstant.secrete_key_spec = new SecretKeySpec(key, 0, key.length, "AES");
        } else {
            try {

                SecureRandom secureRandom = new SecureRandom();
                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                keyGen.init(128, secureRandom);
                AppConstant.secretKey = keyGen.generateKey();
                AppConstant.secrete_key_spec = new SecretKeySpec(AppConstant.secretKey.getEncoded(), "AES");
                if (AppConstant.secretKey != null) {
                    String key = Base64.encodeToString(AppConstant.secretKey.getEncoded(), Base64.DEFAULT);
                    SecurePreferences.getInstance().put("546FC7D235C4C1008EEC13B31D29C343", key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The whole response is kept as Gson JSON, and the fields below are also stored one by one
        // for direct lookup; getDealerCode feeds three of those setters.
        Gson gson = new Gson();
        String login = gson.toJson(loginResponse);
        SecurePreferences.getInstance().setLoginResponse(login);
        // loginResponse must not be null, since each getter call from here on would throw.
        SecurePreferences.getInstance().setUserId(loginResponse.getId());
        SecurePreferences.getInstance().setUserCity(loginResponse.getEmployeeBillingCity());
        SecurePreferences.getInstance().setUserDivId(loginResponse.getDivisionId());
        SecurePreferences.getInstance().setUserOrg(loginResponse.getOrganization());
        SecurePreferences.getInstance().setUserDealCode(loginResponse.getDealerCode());
        SecurePreferences.getInstance().setUserState(loginResponse.getState());
        SecurePreferences.getInstance().setUserFirstName(loginResponse.getFirstName());
        SecurePreferences.getInstance().setUserMidName(loginResponse.getMiddleName());
        SecurePreferences.getInstance().setUserLastName(loginResponse.getLastName());
        SecurePreferences.getInstance().setUserIntId(loginResponse.getDealerCode());
        SecurePreferences.getInstance().setUserLogDom(loginResponse.getLoginDomain());
        SecurePreferences.getInstance().setUserLogName(loginResponse.getLoginName());
        SecurePreferences.getInstance().setUserMobileNo(loginResponse.getEmployeePhoneNo());
        SecurePreferences.getInstance().setCellphoneNo(loginResponse.getCellPhone());
        SecurePreferences.getInstance().setEmpAddress(loginResponse.getEmployeAddress());
        SecurePreferences.getInstance().setUserPartyCode(loginResponse.getPartyTypeCode());
        SecurePreferences.getInstance().setUserDesignation(loginResponse.getTMIDesignation());
        SecurePreferences.getInstance().setSessionToken(loginResponse.getSessionToken());
        SecurePreferences.getInstance().setUserPosition(loginResponse.getPositionType());
        SecurePreferences.getInstance().setUserPrimaryOrgId(loginResponse.getPrimaryOrgId());
        SecurePreferences.getInstance().set_User_Dealer_code(loginResponse.getDealerCode());
    }
}
