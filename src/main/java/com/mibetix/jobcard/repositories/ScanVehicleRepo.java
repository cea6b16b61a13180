/*
 * Issues asynchronous Retrofit calls to the job card API for vehicle search, labour and part
 * history, photo attachments, states, cities, pincodes and customer creation, and hands the
 * results to callers through LiveData. A caller first takes the matching result LiveData and the
 * error LiveData from their getters, then calls the request method. The callback reads the field
 * only when the response arrives and posts to whatever object it holds at that moment. Each
 * request method follows one path: a 200 with success == 1 goes to its own LiveData, while server
 * messages, error bodies, exceptions and network failures all become strings on the single shared
 * error LiveData.
 */
package com.mibetix.jobcard.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.request.CityRequest;
import com.mibetix.jobcard.models.request.CreateCustomerRequest;
import com.mibetix.jobcard.models.request.GetPhotoAttchmentListRequest;
import com.mibetix.jobcard.models.request.GetSearchVehicleDetailsRequest;
import com.mibetix.jobcard.models.request.PincodeRequest;
import com.mibetix.jobcard.models.response.CreateCustomerResponse;
import com.mibetix.jobcard.models.response.FetchPhotoAttchmentListResponse;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.models.response.LabourandpartdetailsResponse;
import com.mibetix.jobcard.models.response.PincodeResponse;
import com.mibetix.jobcard.models.response.StateandCityResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanVehicleRepo {

    /**
     * Receives getCreateCustomer results; stays null until its getter has been called, so that
     * getter must run before the request is made.
     */
    private MutableLiveData<CreateCustomerResponse> getcreateCustomerResponseMutableLiveData;
    /**
     * Created lazily by getInstance and kept for the life of the process, so the LiveData fields
     * below are shared by every caller that uses getInstance.
     */
    private static ScanVehicleRepo instance;
    private MutableLiveData<GetSearchVehicleDetailsResponse> getSearchVehicleDetailsResponseMutableLiveData;
    private MutableLiveData<LabourandpartdetailsResponse> getlabourandpartdetailsResponseMutableLiveData;
    private MutableLiveData<FetchPhotoAttchmentListResponse> getfetchPhotoAttchmentListResponseMutableLiveData;
    private MutableLiveData<StateandCityResponse> getstateResponseMutableLiveData;
    private MutableLiveData<StateandCityResponse> getcityResponseMutableLiveData;
    private MutableLiveData<PincodeResponse> getpincodeResponseMutableLiveData;
    /**
     * One error channel for all seven request methods, so an observer cannot tell from the value
     * alone which call failed.
     */
    private MutableLiveData<String> errorValue;

    /**
     * The constructor is public, so an object built directly has its own fields and shares nothing
     * with the one from getInstance.
     */
    public ScanVehicleRepo() {


    }

    /**
     * The first call builds the object; later calls return that same object. There is no locking
     * around the null check.
     */
    public static ScanVehicleRepo getInstance() {
        if (instance == null) {
            instance = new ScanVehicleRepo();
        }
        return instance;

    }

    // Each getter hands out a fresh LiveData that replaces the previous one
    public MutableLiveData<GetSearchVehicleDetailsResponse> getGetSearchVehicleDetailsResponseMutableLiveData() {
        getSearchVehicleDetailsResponseMutableLiveData = new MutableLiveData<>();
        return getSearchVehicleDetailsResponseMutableLiveData;
    }

    public MutableLiveData<LabourandpartdetailsResponse> getGetLabouandPartDetailsResponseMutableLiveData() {
        getlabourandpartdetailsResponseMutableLiveData = new MutableLiveData<>();
        return getlabourandpartdetailsResponseMutableLiveData;
    }

    public MutableLiveData<FetchPhotoAttchmentListResponse> getGetfetchPhotoAttchmentListResponseMutableLiveData() {
        getfetchPhotoAttchmentListResponseMutableLiveData = new MutableLiveData<>();
        return getfetchPhotoAttchmentListResponseMutableLiveData;
    }

    public MutableLiveData<StateandCityResponse> getGetstateResponseMutableLiveData() {
        getstateResponseMutableLiveData = new MutableLiveData<>();
        return getstateResponseMutableLiveData;
    }

    public MutableLiveData<StateandCityResponse> getGetcityResponseMutableLiveData() {
        getcityResponseMutableLiveData = new MutableLiveData<>();
        return getcityResponseMutableLiveData;
    }

    public MutableLiveData<PincodeResponse> getGetpincodeResponseMutableLiveData() {
        getpincodeResponseMutableLiveData = new MutableLiveData<>();
        return getpincodeResponseMutableLiveData;
    }

    public MutableLiveData<CreateCustomerResponse> getGetCreateCustomerResponseMutableLiveData() {
        getcreateCustomerResponseMutableLiveData = new MutableLiveData<>();
        return getcreateCustomerResponseMutableLiveData;
    }

    /**
     * Calls already in flight read this field when they complete, so replacing it here also
     * redirects their errors to the new object.
     */
    public MutableLiveData<String> getErrorValue() {
        errorValue = new MutableLiveData<>();

        return errorValue;

    }

    /**
     * Posts to the search LiveData only when HTTP 200, success == 1 and data is present. A 200
     * without them posts the server's message to the error LiveData instead.
     */
    public void searchVehicleDetails(GetSearchVehicleDetailsRequest getSearchVehicleDetailsRequest) {
        // Sets the application-wide API name to empty before each request in this class; every
        // request method here does the same.
        MainApplication.getInstance().setAPI_NAME("");

        Call<GetSearchVehicleDetailsResponse> services = ServiceGenerator.getJobCardApi().getSearchVehicles(getSearchVehicleDetailsRequest);
        // enqueue returns at once and the method returns void, so the result reaches callers only
        // through the LiveData fields.
        services.enqueue(new Callback<GetSearchVehicleDetailsResponse>() {
            @Override
            public void onResponse(Call<GetSearchVehicleDetailsResponse> call, Response<GetSearchVehicleDetailsResponse> response) {
                try {
                    // Only exactly 200 takes the success branch; any other status, including other
                    // 2xx codes, goes to error-body parsing.
                    if (response.code() == 200) {
                        GetSearchVehicleDetailsResponse resp = response.body();

                        // For example, a body with success 1 and data null posts its message to
                        // errorValue, not to the search LiveData. If the body itself is null, the
                        // call to getSuccess throws and the catch below posts APP_EXCEPTION.
                        if (resp.getSuccess() == 1 && resp.getData() != null) {
                            getSearchVehicleDetailsResponseMutableLiveData.postValue(resp);
                        } else {
                            errorValue.postValue(resp.getMessage());
                        }

                    } else {
                        // The error body is read as text and parsed as JSON into
                        // GetStringResponse; a body such as {"message":"Not found"} posts "Not
                        // found".
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse errorDetail = gson.fromJson(error, GetStringResponse.class);
                        errorValue.postValue(errorDetail.getMessage().toString());
                    }

                } catch (Exception e) {
                    // Reached when the body is null, the error body is not JSON, or it has no
                    // message field; the exception itself is dropped and only the constant message
                    // is posted.
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<GetSearchVehicleDetailsResponse> call, Throwable t) {
                // Runs when no HTTP response was obtained or the body could not be converted; the
                // posted message can be null if the Throwable carries none.
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Takes a raw string argument that is passed straight to the API, with no request object. The
     * handling is otherwise that of searchVehicleDetails, without its check for data.
     */
    public void labourandPartDetailList(String assetId) {
        MainApplication.getInstance().setAPI_NAME("");

        // assetId goes to the API exactly as given; this method does no check for null or empty
        // input.
        Call<LabourandpartdetailsResponse> services = ServiceGenerator.getJobCardApi().getserhist_Labourpartdetails(assetId);
        services.enqueue(new Callback<LabourandpartdetailsResponse>() {
            @Override
            public void onResponse(Call<LabourandpartdetailsResponse> call, Response<LabourandpartdetailsResponse> response) {
                try {
                    if (response.code() == 200) {
                        LabourandpartdetailsResponse resp = response.body();

                        // Unlike the search call there is no check on the payload, so a success of
                        // 1 with an empty or missing payload is still posted as a result.
                        if (resp.getSuccess() == 1) {
                            getlabourandpartdetailsResponseMutableLiveData.postValue(resp);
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
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<LabourandpartdetailsResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Same handling as labourandPartDetailList; results go only to the photo attachment LiveData,
     * so its getter must have been called first.
     */
    public void fetchPhotoAttachmentList(GetPhotoAttchmentListRequest getPhotoAttchmentListRequest) {
        MainApplication.getInstance().setAPI_NAME("");

        Call<FetchPhotoAttchmentListResponse> services = ServiceGenerator.getJobCardApi().getPhotoAttechmentList(getPhotoAttchmentListRequest);
        services.enqueue(new Callback<FetchPhotoAttchmentListResponse>() {
            @Override
            public void onResponse(Call<FetchPhotoAttchmentListResponse> call, Response<FetchPhotoAttchmentListResponse> response) {
                try {
                    if (response.code() == 200) {
                        FetchPhotoAttchmentListResponse resp = response.body();

                        if (resp.getSuccess() == 1) {
                            // The whole response object is posted, not just its list, so observers
                            // read the payload from it.
                            getfetchPhotoAttchmentListResponseMutableLiveData.postValue(resp);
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
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<FetchPhotoAttchmentListResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }


    /**
     * Takes no argument; the list of states comes back through the state LiveData, and failures
     * through the shared error LiveData.
     */
    public void getStates() {
        MainApplication.getInstance().setAPI_NAME("");

        // A plain Object has no fields, so the request carries no filter values.
        Object states = new Object();
        Call<StateandCityResponse> services = ServiceGenerator.getJobCardApi().getStates(states);
        services.enqueue(new Callback<StateandCityResponse>() {
            @Override
            public void onResponse(Call<StateandCityResponse> call, Response<StateandCityResponse> response) {
                try {
                    if (response.code() == 200) {
                        StateandCityResponse resp = response.body();

                        if (resp.getSuccess() == 1) {
                            // Posted to the state LiveData only; an observer of the city LiveData
                            // does not see this value even though the type is the same.
                            getstateResponseMutableLiveData.postValue(resp);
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
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<StateandCityResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }


    /**
     * Results share the StateandCityResponse type with getStates but go to a separate LiveData.
     */
    public void getCites(CityRequest cityRequest) {
        MainApplication.getInstance().setAPI_NAME("");

        // cityRequest is passed through unchanged; which state's cities come back depends entirely
        // on its contents.
        Call<StateandCityResponse> services = ServiceGenerator.getJobCardApi().getCites(cityRequest);
        services.enqueue(new Callback<StateandCityResponse>() {
            @Override
            public void onResponse(Call<StateandCityResponse> call, Response<StateandCityResponse> response) {
                try {
                    if (response.code() == 200) {
                        StateandCityResponse resp = response.body();

                        if (resp.getSuccess() == 1) {
                            // Keeping cities apart from states lets a screen observe both lists at
                            // once without one overwriting the other.
                            getcityResponseMutableLiveData.postValue(resp);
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
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<StateandCityResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Same flow as the other lookups; the pincode result is posted only when success is 1, with no
     * check on the payload.
     */
    public void getPincode(PincodeRequest pincodeRequest) {
        MainApplication.getInstance().setAPI_NAME("");

        Call<PincodeResponse> services = ServiceGenerator.getJobCardApi().getPincode(pincodeRequest);
        services.enqueue(new Callback<PincodeResponse>() {
            @Override
            public void onResponse(Call<PincodeResponse> call, Response<PincodeResponse> response) {
                try {
                    if (response.code() == 200) {
                        PincodeResponse resp = response.body();

                        if (resp.getSuccess() == 1) {
                            // Posts to the pincode LiveData; if its getter was never called the
                            // field is null, the call throws, and the catch posts APP_EXCEPTION
                            // instead.
                            getpincodeResponseMutableLiveData.postValue(resp);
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
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<PincodeResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * A create response with success != 1 posts its message to the error LiveData, so a rejected
     * creation is told apart from one that is still pending.
     */
    public void getCreateCustomer(CreateCustomerRequest createCustomerRequest) {
        MainApplication.getInstance().setAPI_NAME("");

        // The request object is sent as given; nothing here checks its fields before the call.
        Call<CreateCustomerResponse> services = ServiceGenerator.getJobCardApi().CreateCustomer(createCustomerRequest);
        services.enqueue(new Callback<CreateCustomerResponse>() {
            @Override
            public void onResponse(Call<CreateCustomerResponse> call, Response<CreateCustomerResponse> response) {
                try {
                    if (response.code() == 200) {
                        CreateCustomerResponse resp = response.body();

                        if (resp.getSuccess() == 1) {
                            // Only success == 1 counts as created; any other success value falls
                            // to the else branch and posts its message.
                            getcreateCustomerResponseMutableLiveData.postValue(resp);
                        } else {
                            errorValue.postValue(resp.getMessage());
                        }

                    } else {
                        String error = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse errorDetail = gson.fromJson(error, GetStringResponse.class);
                        // As in the other methods, a non-200 reply whose error body lacks a
                        // message ends in the catch and posts APP_EXCEPTION.
                        errorValue.postValue(errorDetail.getMessage().toString());
                    }

                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<CreateCustomerResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }
}
