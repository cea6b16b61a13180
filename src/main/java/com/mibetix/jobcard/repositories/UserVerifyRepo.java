/*
 * Verifies a user with the job card API, by one endpoint or by an MPIN endpoint, and reports
 * through LiveData. A caller takes the result and error LiveData from their getters, then calls
 * verifyUser or verifyUserMpin. Both methods post to the same two fields, read when the response
 * arrives. A 200 with success == 1 and a non-null verify-user payload is the only result path;
 * every other outcome posts a string to the error LiveData.
 */
package com.mibetix.jobcard.repositories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.VerifyUserRequest;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.models.response.GetVerifyUserResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserVerifyRepo {

    private static final String TAG = "LoginRepo";
    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static UserVerifyRepo instance;
    private MutableLiveData<GetVerifyUserResponse> getVerifyUserResponseMutableLiveData;
    /**
     * Shared by verifyUser and verifyUserMpin, so one observer sees errors from both calls.
     */
    private MutableLiveData<String> errorValue;

    private UserVerifyRepo(Context appContext) {


    }

    /**
     * Only the first call creates the object; later calls get the same instance whatever context
     * they pass.
     */
    public static UserVerifyRepo getInstance(Context context) {
        if (instance == null) {
            instance = new UserVerifyRepo(context);
        }
        return instance;
    }

    // Each getter hands out a fresh LiveData that replaces the previous one
    public MutableLiveData<GetVerifyUserResponse> getVerifyUser() {
        getVerifyUserResponseMutableLiveData = new MutableLiveData<>();
        return getVerifyUserResponseMutableLiveData;
    }

    public MutableLiveData<String> getErrorValue() {
        errorValue = new MutableLiveData<>();

        return errorValue;

    }


    /**
     * Unlike ScanVehicleRepo, a 200 response whose success != 1 or whose verify-user payload is
     * null is reported as an error using the server message. The isSignUp flag is forwarded to the
     * API call unchanged.
     */
    public void verifyUser(VerifyUserRequest verifyUserRequest, boolean isSignUp) {
        // Sets the application-wide API name to cancel_Api before the call, where ScanVehicleRepo
        // sets it to empty.
        MainApplication.getInstance().setAPI_NAME("cancel_Api");

        Call<GetVerifyUserResponse> services = ServiceGenerator.getJobCardApi().getVerifyUser(isSignUp, verifyUserRequest);
        services.enqueue(new Callback<GetVerifyUserResponse>() {
            @Override
            public void onResponse(Call<GetVerifyUserResponse> call, Response<GetVerifyUserResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetVerifyUserResponse resp = response.body();

                        // For example, success 1 with a null verify-user payload posts the server
                        // message as an error rather than a result.
                        if (resp.getSuccess() == 1 && resp.getGetVerifyUser() != null) {
                            getVerifyUserResponseMutableLiveData.postValue(resp);
                        } else {
                            errorValue.postValue(resp.getMessage());
                        }

                    } else {
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse errorDetail = gson.fromJson(error, GetStringResponse.class);
                        errorValue.postValue(errorDetail.getMessage().toString());
                    }

                } catch (Exception e) {
                    // Prints the stack trace first, so the cause is visible in the log while
                    // observers get only APP_EXCEPTION.
                    e.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetVerifyUserResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Same flow as verifyUser but on the MPIN endpoint. Results go to the same LiveData, so an
     * observer cannot tell which of the two calls produced a value.
     */
    public void verifyUserMpin(VerifyUserRequest verifyUserRequest, boolean isSignUp) {
        MainApplication.getInstance().setAPI_NAME("cancel_Api");

        Call<GetVerifyUserResponse> services = ServiceGenerator.getJobCardApi().getVerifyUserMpin(isSignUp, verifyUserRequest);
        services.enqueue(new Callback<GetVerifyUserResponse>() {
            @Override
            public void onResponse(Call<GetVerifyUserResponse> call, Response<GetVerifyUserResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetVerifyUserResponse resp = response.body();

                        if (resp.getSuccess() == 1 && resp.getGetVerifyUser() != null) {
                            getVerifyUserResponseMutableLiveData.postValue(resp);
                        } else {
                            errorValue.postValue(resp.getMessage());
                        }

                    } else {
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse errorDetail = gson.fromJson(error, GetStringResponse.class);
                        errorValue.postValue(errorDetail.getMessage().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetVerifyUserResponse> call, Throwable t) {
                // The message may be null when the Throwable has none, and it is posted unchanged.
                errorValue.postValue(t.getMessage());
            }
        });
    }
}
