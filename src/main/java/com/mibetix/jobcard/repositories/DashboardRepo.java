/*
 * Loads dashboard data from the job-card API: job counts for a dashboard request and the
 * service-advisor list. Results and errors are published through LiveData. Callers take the error
 * LiveData and the result LiveData from the getters before calling getCount or
 * getServiceAdvisorList, because each getter installs a new instance. The asynchronous callbacks
 * post to whatever the fields hold when the response arrives. Only status 200 counts as success;
 * other codes are parsed as a GetStringResponse message, and any exception becomes
 * AppConstant.APP_EXCEPTION.
 */
package com.mibetix.jobcard.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.response.GetJobMobileCountResponse;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.models.response.ServiceAdvisorListResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton shared through getInstance. Its LiveData fields are replaced by the getters and read
 * by the callbacks.
 */
public class DashboardRepo {
    private static DashboardRepo instance;
    private MutableLiveData<String> errorValue;
    private MutableLiveData<GetJobMobileCountResponse> getJobMobileCountResponseMutableLiveData;
    private MutableLiveData<ServiceAdvisorListResponse> getAdvisorListResponseMutableLiveData;

    public static DashboardRepo getInstance() {
        if (instance == null) {
            instance = new DashboardRepo();
        }
        return instance;
    }

    public MutableLiveData<String> getErrorValue() {
        // Both callbacks post errors to this field, which stays null until this getter runs. Fetch
        // it before any response can arrive; each call detaches earlier observers.
        errorValue = new MutableLiveData<>();
        return errorValue;
    }

    public MutableLiveData<GetJobMobileCountResponse> getCountNo() {
        // Paired with getCount; only the most recently returned LiveData receives counts.
        getJobMobileCountResponseMutableLiveData = new MutableLiveData<>();
        return getJobMobileCountResponseMutableLiveData;
    }

    public MutableLiveData<ServiceAdvisorListResponse> getGetAdvisorListResponseMutableLiveData(){
        // Paired with getServiceAdvisorList, replacing any LiveData handed out before.
        getAdvisorListResponseMutableLiveData = new MutableLiveData<>();
        return getAdvisorListResponseMutableLiveData;
    }

    /**
     * The count LiveData from getCountNo must exist before the response arrives. A 200 response
     * whose success is not 1 posts its message as an error.
     */
    public void getCount(GetDashJobServiceRequest jobServiceRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getJobMobileCount(jobServiceRequest).enqueue(new Callback<GetJobMobileCountResponse>() {
            @Override
            public void onResponse(Call<GetJobMobileCountResponse> call, Response<GetJobMobileCountResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetJobMobileCountResponse jobMobileCountResponse = response.body();
                        // A null body throws here and the catch reports it as APP_EXCEPTION.
                        if (jobMobileCountResponse.getSuccess() == 1) {
                            getJobMobileCountResponseMutableLiveData.postValue(jobMobileCountResponse);
                        } else {
                            errorValue.postValue(jobMobileCountResponse.getMessage());
                        }
                    } else {
                        String json = response.errorBody().string();
                        GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                        errorValue.postValue(getStringResponse.getMessage().toString());
                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetJobMobileCountResponse> call, Throwable t) {
                // Posts the Throwable's message, which may be null.
                errorValue.postValue(t.getMessage());
            }
        });
    }
    
    /**
     * Needs getGetAdvisorListResponseMutableLiveData called first, so the callback has a LiveData
     * to post to.
     */
    public void getServiceAdvisorList() {
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getServiceAdvisor().enqueue(new Callback<ServiceAdvisorListResponse>() {
            @Override
            public void onResponse(Call<ServiceAdvisorListResponse> call, Response<ServiceAdvisorListResponse> response) {
                try {
                    if (response.code() == 200) {
                        // Posts any 200 body without checking success, unlike getCount.
                        getAdvisorListResponseMutableLiveData.postValue(response.body());
                    } else {
                        String json = response.errorBody().string();
                        GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                        errorValue.postValue(getStringResponse.getMessage().toString());
                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<ServiceAdvisorListResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }
}
