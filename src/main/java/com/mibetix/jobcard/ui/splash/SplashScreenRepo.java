/*
 * Fetches app details over Retrofit and hands the outcome to callers through two LiveData fields
 * held by a lazily created single instance. A 200 response with success == 1 is posted to the
 * details LiveData, and every other outcome posts a message string to the error LiveData. Each
 * getter replaces its field with a new LiveData, and the callbacks post to whichever instance the
 * field holds when the response arrives. A caller must therefore take and observe the getters'
 * results before the response comes back.
 */
package com.mibetix.jobcard.ui.splash;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenRepo {

    private static SplashScreenRepo instance;
    private MutableLiveData<AppDetailsResponse> appDetailsResponseMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorValue;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SplashScreenRepo getInstance() {
        if (instance == null) {
            instance = new SplashScreenRepo();
        }
        return instance;
    }


    // Each call hands out a fresh LiveData that the next response is posted to
    public MutableLiveData<AppDetailsResponse> getAppDetailsResponseMutableLiveData() {
        appDetailsResponseMutableLiveData = new MutableLiveData<>();
        return appDetailsResponseMutableLiveData;
    }

    /**
     * Like the details getter, this replaces the field, so errors reach only the most recently
     * returned instance. errorValue stays null until this is first called.
     */
    public MutableLiveData<String> getErrorValue() {
        errorValue = new MutableLiveData<>();
        return errorValue;
    }

    public void getApplicationUpdateDeatils() {
        // Clears the API name stored on the application object before the request is made.
        MainApplication.getInstance().setAPI_NAME("");
        Call<AppDetailsResponse> getApplicationDeatils = ServiceGenerator.getJobCardApiForAppData().getApplicationUpdateDeatils();
        getApplicationDeatils.enqueue(new Callback<AppDetailsResponse>() {
            @Override
            public void onResponse(Call<AppDetailsResponse> call, Response<AppDetailsResponse> response) {
                try {
                    // A 200 response with success other than 1 posts the server message as an
                    // error.
                    if (response.code() == 200) {
                        AppDetailsResponse appDetailsResponse = response.body();
                        if (appDetailsResponse.getSuccess() == 1) {
                            appDetailsResponseMutableLiveData.postValue(appDetailsResponse);
                        } else {
                            errorValue.postValue(appDetailsResponse.getMessage());
                        }
                    } else {
                        // A non-200 body is parsed as JSON. A ":[" in the text selects the
                        // AppDetailsResponse shape, and anything else is read as
                        // GetStringResponse. Any parse failure or null is caught below and posted
                        // as APP_EXCEPTION.
                        String errorBody = response.errorBody().string();
                        if (errorBody.contains(":[")) {
                            AppDetailsResponse appDetailsResponse = new Gson().fromJson(errorBody, AppDetailsResponse.class);
                            errorValue.postValue(appDetailsResponse.getMessage().toString());
                        } else {
                            GetStringResponse getStringRespone = new Gson().fromJson(errorBody, GetStringResponse.class);
                            errorValue.postValue(getStringRespone.getMessage().toString());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }

            }

            @Override
            public void onFailure(Call<AppDetailsResponse> call, Throwable e) {
                // Cancelled calls are only logged, so no error reaches the UI. Other failures post
                // the throwable's message, which may be null.
                if (call != null && !call.isCanceled()) {
                    errorValue.postValue(e.getMessage());
                } else if (call != null && call.isCanceled()) {
                    Log.d("errorValue", "APIcancle");
                }
            }

        });
    }
}
