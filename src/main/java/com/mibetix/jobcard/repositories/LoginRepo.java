/*
 * Sends login, sign-up and MPIN requests to the job card API and reports each outcome through two
 * LiveData objects held by one shared repository. All four endpoints use a single callback. It
 * posts a reply to the login LiveData only when the status is 200, success equals 1 and data is
 * present; otherwise it posts a message to the error LiveData. Callers must call getErrorValue
 * before a reply can arrive, because that LiveData is created lazily there.
 */
package com.mibetix.jobcard.repositories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.LoginMPINRequest;
import com.mibetix.jobcard.models.request.LoginRequest;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepo {

    private static final String TAG = "LoginRepo";
    private static LoginRepo instance;
    /**
     * Created once in the constructor, and getLogin returns this same object every time, so
     * observers receive results from all four endpoints on it without being told which one.
     */
    private MutableLiveData<GetLoginResponse> loginResponseMutableLiveData;
    private MutableLiveData<String> errorValue;

    /**
     * Returns the one shared instance and builds it on the first call; later calls ignore their
     * context argument.
     */
    public static LoginRepo getInstance(Context context) {
        if(instance == null) {
            instance = new LoginRepo(context);
        }
        return instance;
    }

    private LoginRepo(Context context) {
        loginResponseMutableLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<GetLoginResponse> getLogin() {
        return loginResponseMutableLiveData;
    }

    /**
     * Every caller gets the same LiveData, so a screen still receives login errors after another
     * screen has asked for it; an earlier error is cleared so the new observer does not take it.
     */
    public MutableLiveData<String> getErrorValue() {
        if (errorValue == null) {
            errorValue = new MutableLiveData<>();
        }
        // setValue must run on the main thread, so this getter must too. Observers that are
        // already attached receive the null.
        if (errorValue.getValue() != null) {
            errorValue.setValue(null);
        }
        return errorValue;
    }

    /* variable for store call service */
    private Callback<GetLoginResponse> loginResponseCallback = new Callback<GetLoginResponse>() {
        @Override
        public void onResponse(Call<GetLoginResponse> call, Response<GetLoginResponse> response) {
            try {
                if (response.code() == 200) {
                    GetLoginResponse responseObj = response.body();
                    // Example: a 200 reply with success 0, or with success 1 but null data, is not
                    // posted here; its message goes to the error LiveData instead.
                    if (responseObj.getSuccess() == 1 && responseObj.getData() != null) {
                        loginResponseMutableLiveData.postValue(responseObj);
                    } else {
                        errorValue.postValue(responseObj.getMessage());
                    }
                } else {
                    String errPojo = response.errorBody().string();
                    Gson gson = new Gson();
                    GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                    errorValue.postValue(pojo.getMessage().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when a 200 reply has a null body, when an error body cannot be read or
                // parsed, or when the message is null; the stack trace is printed before the fixed
                // text is posted.
                errorValue.postValue(AppConstant.APP_EXCEPTION);
            }
        }

        @Override
        public void onFailure(Call<GetLoginResponse> call, Throwable t) {
            errorValue.postValue(t.getMessage());
        }
    };


    /**
     * Chooses the endpoint by type: LOGINID calls the login endpoint and SIGNUP calls the
     * user-password endpoint. Any other type sends nothing and posts nothing, and a null type
     * throws.
     */
    public void makeLogin(LoginRequest params, String type) {
        if (type.equals("LOGINID")) {
            MainApplication.getInstance().setAPI_NAME("cancel_Api");
            Call<GetLoginResponse> makeLogin = ServiceGenerator.getJobCardApi().createLogin(params);
            makeLogin.enqueue(loginResponseCallback);
        } else if (type.equals("SIGNUP")) {
            MainApplication.getInstance().setAPI_NAME("cancel_Api");
            Call<GetLoginResponse> makeLogin = ServiceGenerator.getJobCardApi().getUserPassword(params);
            makeLogin.enqueue(loginResponseCallback);
        }
    }

    /**
     * Chooses the endpoint by type: the loginWithMPIN string logs in with an MPIN and CREATE_MPIN
     * sets one. Any other value sends nothing, and both calls feed the shared callback.
     */
    public void makeMPINLogin(LoginMPINRequest params, String type) {
        if (type.equals("service/user/loginWithMPIN")) {
            MainApplication.getInstance().setAPI_NAME("cancel_Api");
            Call<GetLoginResponse> makeMPINLogin = ServiceGenerator.getJobCardApi().createMPINLogin(params);
            makeMPINLogin.enqueue(loginResponseCallback);
        } else if (type.equals("CREATE_MPIN")) {
            MainApplication.getInstance().setAPI_NAME("cancel_Api");
            Call<GetLoginResponse> makeMPINLogin = ServiceGenerator.getJobCardApi().setMPINLogin(params);
            makeMPINLogin.enqueue(loginResponseCallback);
        }

    }
}
