/*
 * Fetches lookup lists (SR types, sources, service-at options and complaint codes) and submits job
 * services, job cards, OTP send and validation, labour-amount updates and job-card PDF requests
 * through the Retrofit job-card API. Each outcome is published to LiveData. A caller first takes
 * the result LiveData it needs and the shared error LiveData from the getters, then calls the
 * matching request method. The asynchronous callback later posts either the parsed body to the
 * result field or a message to errorValue. Every getter except the PDF one swaps in a fresh
 * LiveData, so a callback posts to whichever instance the field holds when the response arrives.
 */
package com.mibetix.jobcard.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.GetJobCardRequest;
import com.mibetix.jobcard.models.request.GetJobCardServiceRequest;
import com.mibetix.jobcard.models.request.GetJobOTPRequest;
import com.mibetix.jobcard.models.request.GetJobPdfRequest;
import com.mibetix.jobcard.models.request.GetOTPValidationRequest;
import com.mibetix.jobcard.models.request.GetUpdateLabourAmountRequest;
import com.mibetix.jobcard.models.response.GetJobCardResponse;
import com.mibetix.jobcard.models.response.GetJobCardServiceResponse;
import com.mibetix.jobcard.models.response.GetJobComplaintResponse;
import com.mibetix.jobcard.models.response.GetJobSRTypeResponse;
import com.mibetix.jobcard.models.response.GetOTPResponse;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.models.response.ServiceAtResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily created singleton whose state is only the LiveData fields below. The callbacks read those
 * fields at response time, not at request time.
 */
public class CreateSrRepo {
    /**
     * Static, so every caller of getInstance shares this one repository and its LiveData fields.
     */
    private static CreateSrRepo instance;
    private MutableLiveData<GetJobSRTypeResponse> getJobSRTypeResponseMutableLiveData;
    private MutableLiveData<GetJobSRTypeResponse> getSourceResponseMutableLiveData;
    private MutableLiveData<GetJobComplaintResponse> getJobComplaintResponseMutableLiveData;
    private MutableLiveData<GetJobCardServiceResponse> getJobCardServiceResponseMutableLiveData;
    private MutableLiveData<GetJobCardResponse> getJobCardResponseMutableLiveData;
    private MutableLiveData<GetOTPResponse> getOTPResponseMutableLiveData;
    private MutableLiveData<GetOTPResponse> getOTPValidResponseMutableLiveData;
    /**
     * Single error channel for every request in this class. Server messages, Throwable messages
     * and AppConstant.APP_EXCEPTION all arrive here as strings, so errors from different requests
     * are not told apart.
     */
    private MutableLiveData<String> errorValue;
    private MutableLiveData<GetOTPResponse> getUpdateLabourAmountRequestMutableLiveData;
    /**
     * The only result LiveData built once at construction. Its getter returns this same instance
     * on every call, while the other getters replace theirs.
     */
    private MutableLiveData<GetOTPResponse> getCreateJobCardPdfRequestMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ServiceAtResponse> serviceAtResponseMutableLiveData;

    public MutableLiveData<ServiceAtResponse> getServiceAtResponseMutableLiveData() {
        // Replaces the field on each call, so a getServiceatList response reaches only the most
        // recently returned LiveData. Observers of earlier instances receive nothing more.
        serviceAtResponseMutableLiveData = new MutableLiveData<>();
        return serviceAtResponseMutableLiveData;
    }

    /**
     * Lets a caller install its own LiveData for getServiceatList results. A later call to the
     * getter above replaces it again.
     */
    public void setServiceAtResponseMutableLiveData(MutableLiveData<ServiceAtResponse> serviceAtResponseMutableLiveData) {
        this.serviceAtResponseMutableLiveData = serviceAtResponseMutableLiveData;
    }

    public static CreateSrRepo getInstance() {
        // Creates the instance only when none exists yet; every later call returns that same
        // object.
        if (instance == null) {
            instance = new CreateSrRepo();
        }
        return instance;
    }

    public MutableLiveData<String> getErrorValue() {
        // Every callback in this class posts errors to this field, and it stays null until this
        // getter is first called. Fetch it before any request's response can arrive; each call
        // also detaches observers of the previous instance.
        errorValue = new MutableLiveData<>();
        return errorValue;
    }

    public MutableLiveData<GetJobSRTypeResponse> getGetJobSRTypeResponseMutableLiveData() {
        // Take this LiveData before calling getSRTypeList so the callback posts to the instance
        // being observed.
        getJobSRTypeResponseMutableLiveData = new MutableLiveData<>();
        return getJobSRTypeResponseMutableLiveData;
    }

    public MutableLiveData<GetJobSRTypeResponse> getGetSourceResponseMutableLiveData() {
        // Paired with getSourceList; a new call discards the LiveData handed out before.
        getSourceResponseMutableLiveData = new MutableLiveData<>();
        return getSourceResponseMutableLiveData;
    }

    public MutableLiveData<GetJobComplaintResponse> getGetJobComplaintResponseMutableLiveData() {
        // Paired with getComplaintCode; must be fetched before that request's response arrives.
        getJobComplaintResponseMutableLiveData = new MutableLiveData<>();
        return getJobComplaintResponseMutableLiveData;
    }

    /**
     * Shared by both branches of createJobService. A 200 response with success other than 1 posts
     * the server message as an error.
     */
    private Callback<GetJobCardServiceResponse> jobCardServiceResponseCallback = new Callback<GetJobCardServiceResponse>() {
        @Override
        public void onResponse(Call<GetJobCardServiceResponse> call, Response<GetJobCardServiceResponse> response) {
            try {
                // Only status 200 counts as success. Any other code, including another 2xx, takes
                // the error-body branch.
                if (response.code() == 200) {
                    GetJobCardServiceResponse jobCardServiceResponse = response.body();
                    // A null body throws here, and the catch turns that into APP_EXCEPTION.
                    if (jobCardServiceResponse.getSuccess() == 1) {
                        getJobCardServiceResponseMutableLiveData.postValue(jobCardServiceResponse);
                    } else {
                        errorValue.postValue(jobCardServiceResponse.getMessage());
                    }
                } else {
                    // The error body is read as text and parsed as a GetStringResponse. Text of
                    // another shape, or one without a message, throws and ends in APP_EXCEPTION.
                    String json = response.errorBody().string();
                    GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                    errorValue.postValue(getStringResponse.getMessage().toString());
                }
            } catch (Exception e) {
                errorValue.postValue(AppConstant.APP_EXCEPTION);
            }
        }

        @Override
        public void onFailure(Call<GetJobCardServiceResponse> call, Throwable t) {
            // Retrofit calls onFailure for transport errors and for a success body it cannot
            // convert. The posted Throwable message may be null.
            errorValue.postValue(t.getMessage());
        }
    };

    public MutableLiveData<GetJobCardServiceResponse> getGetJobCardServiceResponseMutableLiveData() {
        // Paired with createJobService through the shared callback above; fetch it before sending
        // either request type.
        getJobCardServiceResponseMutableLiveData = new MutableLiveData<>();
        return getJobCardServiceResponseMutableLiveData;
    }

    public MutableLiveData<GetJobCardResponse> getGetJobCardResponseMutableLiveData() {
        // Paired with createJobCard; only the latest returned instance receives the created job
        // card.
        getJobCardResponseMutableLiveData = new MutableLiveData<>();
        return getJobCardResponseMutableLiveData;
    }

    public MutableLiveData<GetOTPResponse> getGetOTPResponseMutableLiveData() {
        // Paired with createOTP, the send-OTP request.
        getOTPResponseMutableLiveData = new MutableLiveData<>();
        return getOTPResponseMutableLiveData;
    }

    public MutableLiveData<GetOTPResponse> getGetOTPValidResponseMutableLiveData() {
        // Paired with getOTPValidation, which posts every 200 body here whatever its success
        // value.
        getOTPValidResponseMutableLiveData = new MutableLiveData<>();
        return getOTPValidResponseMutableLiveData;
    }

    public MutableLiveData<GetOTPResponse> getGetUpdateLabourAmountRequestMutableLiveData() {
        // Paired with getUpdateLabourAmount; a fresh instance per call.
        getUpdateLabourAmountRequestMutableLiveData = new MutableLiveData<>();
        return getUpdateLabourAmountRequestMutableLiveData;
    }

    public MutableLiveData<GetOTPResponse> getGetCreateJobCardPdfRequestMutableLiveData() {
        // Returns the instance created at construction, so it can be observed before or after
        // createJobCardPdf is called.
        return getCreateJobCardPdfRequestMutableLiveData;
    }

    /**
     * A 200 response whose success is not 1 posts the server message as an error.
     */
    public void getSRTypeList() {
        // Each request method first sets the application's API name through setAPI_NAME, then
        // enqueues its call.
        MainApplication.getInstance().setAPI_NAME("");
        // enqueue returns at once and the callback runs later. The SR-type LiveData from its
        // getter must already be in place by then.
        ServiceGenerator.getJobCardApi().getJobSRType().enqueue(new Callback<GetJobSRTypeResponse>() {
            @Override
            public void onResponse(Call<GetJobSRTypeResponse> call, Response<GetJobSRTypeResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetJobSRTypeResponse getJobSRTypeResponse = response.body();
                        if (getJobSRTypeResponse.getSuccess() == 1) {
                            getJobSRTypeResponseMutableLiveData.postValue(getJobSRTypeResponse);
                        } else {
                            errorValue.postValue(getJobSRTypeResponse.getMessage());
                        }
                    } else {
                        String json = response.errorBody().string();
                        // Error bodies containing ":[" are parsed with the list response type and
                        // all others as a plain string response. Both types supply getMessage.
                        if (json.contains(":[")) {
                            GetJobSRTypeResponse getJobSRTypeResponse = new Gson().fromJson(json, GetJobSRTypeResponse.class);
                            errorValue.postValue(getJobSRTypeResponse.getMessage().toString());
                        } else {
                            GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                            errorValue.postValue(getStringResponse.getMessage().toString());
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null body or an error body that fails to parse, is
                    // printed and then reported as APP_EXCEPTION.
                    e.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetJobSRTypeResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Like getSRTypeList, but results go to the source LiveData; a 200 response whose success
     * is not 1 posts the server message as an error.
     */
    public void getSourceList() {
        MainApplication.getInstance().setAPI_NAME("");
        // Uses the same response type as getSRTypeList but posts to the separate source LiveData,
        // so both lists can be observed at once.
        ServiceGenerator.getJobCardApi().getJobSource().enqueue(new Callback<GetJobSRTypeResponse>() {
            @Override
            public void onResponse(Call<GetJobSRTypeResponse> call, Response<GetJobSRTypeResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetJobSRTypeResponse getJobSRTypeResponse = response.body();
                        if (getJobSRTypeResponse.getSuccess() == 1) {
                            getSourceResponseMutableLiveData.postValue(getJobSRTypeResponse);
                        } else {
                            errorValue.postValue(getJobSRTypeResponse.getMessage());
                        }
                    } else {
                        String json = response.errorBody().string();
                        // Same error-body rule as getSRTypeList: ":[" selects the list type,
                        // otherwise GetStringResponse.
                        if (json.contains(":[")) {
                            GetJobSRTypeResponse getJobSRTypeResponse = new Gson().fromJson(json, GetJobSRTypeResponse.class);
                            errorValue.postValue(getJobSRTypeResponse.getMessage().toString());
                        } else {
                            GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                            errorValue.postValue(getStringResponse.getMessage().toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetJobSRTypeResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Needs serviceAtResponseMutableLiveData supplied first, by its getter or setter. A 200
     * response whose success is not 1 posts the server message as an error.
     */
    public void getServiceatList() {
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getServiceAt().enqueue(new Callback<ServiceAtResponse>() {
            @Override
            public void onResponse(Call<ServiceAtResponse> call, Response<ServiceAtResponse> response) {
                try {
                    if (response.code() == 200) {
                        ServiceAtResponse serviceAtResponse = response.body();
                        if (serviceAtResponse.getSuccess() == 1) {
                            serviceAtResponseMutableLiveData.postValue(serviceAtResponse);
                        } else {
                            errorValue.postValue(serviceAtResponse.getMessage());
                        }
                    } else {
                        String json = response.errorBody().string();
                        // Array-shaped error bodies are parsed as ServiceAtResponse, others as
                        // GetStringResponse.
                        if (json.contains(":[")) {
                            ServiceAtResponse serviceAtResponse = new Gson().fromJson(json, ServiceAtResponse.class);

                            errorValue.postValue(serviceAtResponse.getMessage().toString());
                        } else {
                            GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                            errorValue.postValue(getStringResponse.getMessage().toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<ServiceAtResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Posts complaint codes to the complaint LiveData when a 200 response has success 1. Otherwise
     * the server message goes to errorValue.
     */
    public void getComplaintCode() {
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getJobCardComplaintCode().enqueue(new Callback<GetJobComplaintResponse>() {
            @Override
            public void onResponse(Call<GetJobComplaintResponse> call, Response<GetJobComplaintResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetJobComplaintResponse getJobComplaintResponse = response.body();
                        if (getJobComplaintResponse.getSuccess() == 1) {
                            getJobComplaintResponseMutableLiveData.postValue(getJobComplaintResponse);
                        } else {
                            errorValue.postValue(getJobComplaintResponse.getMessage());
                        }
                    } else {
                        String json = response.errorBody().string();
                        if (json.contains(":[")) {
                            // Array-shaped error bodies are parsed with GetJobSRTypeResponse, not
                            // GetJobComplaintResponse; only its message is read.
                            GetJobSRTypeResponse getJobSRTypeResponse = new Gson().fromJson(json, GetJobSRTypeResponse.class);
                            errorValue.postValue(getJobSRTypeResponse.getMessage().toString());
                        } else {
                            GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                            errorValue.postValue(getStringResponse.getMessage().toString());
                        }
                    }
                } catch (Exception e) {
                    // Unlike the list methods above, no stack trace is printed before
                    // APP_EXCEPTION is posted.
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetJobComplaintResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * A requestType of 1 selects the free-service endpoint and 2 the regular one. Any other value
     * sends no request and posts nothing.
     */
    public void createJobService(int requestType, GetJobCardServiceRequest jobCardServiceRequest) {
        // The request object goes unchanged to whichever endpoint the requestType selects.
        if (requestType == 1) {
            MainApplication.getInstance().setAPI_NAME("");
            ServiceGenerator.getJobCardApi().createFreeJobService(jobCardServiceRequest).enqueue(jobCardServiceResponseCallback);
        } else if (requestType == 2) {
            MainApplication.getInstance().setAPI_NAME("");
            ServiceGenerator.getJobCardApi().createJobService(jobCardServiceRequest).enqueue(jobCardServiceResponseCallback);
        }

    }

    /**
     * A 200 response whose success is not 1 posts the server message as an error.
     */
    public void createJobCard(GetJobCardRequest jobCardRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        // The created job card goes to the LiveData from getGetJobCardResponseMutableLiveData,
        // which must be fetched before this call.
        ServiceGenerator.getJobCardApi().createJobCard(jobCardRequest).enqueue(new Callback<GetJobCardResponse>() {
            @Override
            public void onResponse(Call<GetJobCardResponse> call, Response<GetJobCardResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetJobCardResponse getJobCardResponse = response.body();
                        if (getJobCardResponse.getSuccess() == 1) {
                            getJobCardResponseMutableLiveData.postValue(getJobCardResponse);
                        } else {
                            errorValue.postValue(getJobCardResponse.getMessage());
                        }
                    } else {
                        // Non-200 bodies are always parsed as GetStringResponse here, with no ":["
                        // check as in the list methods.
                        String json = response.errorBody().string();
                        GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                        errorValue.postValue(getStringResponse.getMessage().toString());
                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetJobCardResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Also posts the server message of a 200 response whose success is not 1 as an error.
     */
    public void createOTP(GetJobOTPRequest jobOTPRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        // The send-OTP result reaches getOTPResponseMutableLiveData; status and parse errors go to
        // errorValue.
        ServiceGenerator.getJobCardApi().getJobSendOTP(jobOTPRequest).enqueue(new Callback<GetOTPResponse>() {
            @Override
            public void onResponse(Call<GetOTPResponse> call, Response<GetOTPResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetOTPResponse otpResponse = response.body();
                        if (otpResponse.getSuccess() == 1) {
                            getOTPResponseMutableLiveData.postValue(otpResponse);
                        } else {
                            errorValue.postValue(otpResponse.getMessage());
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
            public void onFailure(Call<GetOTPResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Posts every 200 body to the OTP-validation LiveData without checking success, so observers
     * must read success and message themselves.
     */
    public void getOTPValidation(GetOTPValidationRequest getOTPValidationRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getOTPValidation(getOTPValidationRequest).enqueue(new Callback<GetOTPResponse>() {
            @Override
            public void onResponse(Call<GetOTPResponse> call, Response<GetOTPResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetOTPResponse otpValidResponse = response.body();
                        getOTPValidResponseMutableLiveData.postValue(otpValidResponse);
                    } else {
                        String json = response.errorBody().string();
                        // Non-200 responses post the raw error-body text rather than a parsed
                        // message, so the error observer may receive JSON.
                        errorValue.postValue(json);
                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetOTPResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Results go to the labour-amount LiveData only when success is 1; any other value posts the
     * server message as an error.
     */
    public void getUpdateLabourAmount(GetUpdateLabourAmountRequest getUpdateLabourAmountRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        // The labour-amount update's response is read as GetOTPResponse, which supplies the
        // success flag and message checked below.
        ServiceGenerator.getJobCardApi().getUpdateLabourAmount(getUpdateLabourAmountRequest).enqueue(new Callback<GetOTPResponse>() {
            @Override
            public void onResponse(Call<GetOTPResponse> call, Response<GetOTPResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetOTPResponse labourAmountResponse = response.body();
                        if (labourAmountResponse.getSuccess() == 1) {
                            getUpdateLabourAmountRequestMutableLiveData.postValue(labourAmountResponse);
                        } else {
                            errorValue.postValue(labourAmountResponse.getMessage());
                        }
                    } else {
                        // Status codes other than 200 have their error body parsed as
                        // GetStringResponse for its message.
                        String json = response.errorBody().string();
                        GetStringResponse getStringResponse = new Gson().fromJson(json, GetStringResponse.class);
                        errorValue.postValue(getStringResponse.getMessage().toString());
                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<GetOTPResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    public void createJobCardPdf(GetJobPdfRequest getPdfRequest) {
        MainApplication.getInstance().setAPI_NAME("");
        // Posts to the LiveData created at construction, so no getter call is needed before this
        // request.
        ServiceGenerator.getJobCardApi().printJobCard(getPdfRequest).enqueue(new Callback<GetOTPResponse>() {
            @Override
            public void onResponse(Call<GetOTPResponse> call, Response<GetOTPResponse> response) {
                try {
                    if (response.code() == 200) {
                        GetOTPResponse getOTPResponse = response.body();
                        // Any 200 body is posted without checking success, leaving that check to
                        // the observer.
                        getCreateJobCardPdfRequestMutableLiveData.postValue(getOTPResponse);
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
            public void onFailure(Call<GetOTPResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }
}
