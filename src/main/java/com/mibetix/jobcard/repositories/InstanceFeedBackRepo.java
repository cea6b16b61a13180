/*
 * Fetches feedback data from the job card API and hands each result to the UI layer through
 * LiveData. A caller takes the shared instance, asks a getter for the LiveData it wants to watch,
 * and then calls the matching request method. Retrofit runs the call in the background, and its
 * callback posts either the decoded body to that LiveData or a message to the one error LiveData
 * that every request shares. Each getter builds a fresh LiveData and stores it in its field, so
 * callbacks post to whichever object the latest getter call returned. An error message comes from
 * one of three places: the message field of a non-200 reply, a fixed app text when handling
 * throws, or the failure's own message.
 */
package com.mibetix.jobcard.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.mibetix.jobcard.models.response.GetStringResponse;
import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.ui.instant_feedback.CreateFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.CreateInstanceFeedbackResponse;
import com.mibetix.jobcard.ui.instant_feedback.FinancialYearResponse;
import com.mibetix.jobcard.ui.instant_feedback.GivenFeedbackDeatilsResponse;
import com.mibetix.jobcard.ui.instant_feedback.InstanceFeedbackDashboardCountResponse;
import com.mibetix.jobcard.ui.instant_feedback.SearchJobcardforFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.TodaysCompeletedFeedbackListResponse;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstanceFeedBackRepo {
    /**
     * Set on the first getInstance call and reused afterwards, so every caller shares the LiveData
     * fields below.
     */
    private static InstanceFeedBackRepo instance;
    /**
     * Each LiveData field below is null until its getter is called, so the getter must run before
     * the matching request's callback fires.
     */
    private MutableLiveData<InstanceFeedbackDashListResponse> getInstanceFeedbackDashListResponseMutableLiveData;
    private MutableLiveData<TodaysCompeletedFeedbackListResponse> getTodaysCompeletedFeedbackDashListResponseMutableLiveData;
    private MutableLiveData<InstanceFeedbackDashboardCountResponse> getInstanceFeedbackDashboardCountMutableLiveData;
    private MutableLiveData<FinancialYearResponse> getFinancialYearResponseMutableLiveData;
    private MutableLiveData<InstanceFeedbackDashListResponse> getSearchInstanceFeedbackDashListResponseMutableLiveData;
    private MutableLiveData<TodaysCompeletedFeedbackListResponse> getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData;
    private MutableLiveData<CreateInstanceFeedbackResponse> getSubmitInstanceFeedbackDashListResponseMutableLiveData;
    private MutableLiveData<GivenFeedbackDeatilsResponse> getFeedbackDetailsResponseMutableLiveData;
    /**
     * Every request method here posts to this one LiveData, so an observer cannot tell which
     * request produced a given message.
     */
    private MutableLiveData<String> errorValue;


    /**
     * Builds the single instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static InstanceFeedBackRepo getInstance() {
        if (instance == null) {
            instance = new InstanceFeedBackRepo();
        }
        return instance;
    }

    /**
     * Each call replaces the field with a new LiveData, so an observer of an earlier one stops
     * receiving results from the today's-completed branch of getSearchJCfeedback.
     */
    public MutableLiveData<TodaysCompeletedFeedbackListResponse> getGetSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData() {
        getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData = new MutableLiveData<>();
        return getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData;
    }

    /**
     * Lets a caller supply its own LiveData for today's-completed search results; the next call to
     * the matching getter replaces it again.
     */
    public void setGetSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData(MutableLiveData<TodaysCompeletedFeedbackListResponse> getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData) {
        this.getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData = getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData;
    }

    /**
     * Fed by getSubmitUserFeedback; like the other getters, calling this again detaches earlier
     * observers.
     */
    public MutableLiveData<CreateInstanceFeedbackResponse> getGetSubmitInstanceFeedbackDashListResponseMutableLiveData() {
        getSubmitInstanceFeedbackDashListResponseMutableLiveData = new MutableLiveData<>();
        return getSubmitInstanceFeedbackDashListResponseMutableLiveData;
    }

    /**
     * Fed by getfinancialyearList.
     */
    public MutableLiveData<FinancialYearResponse> getGetFinancialYearResponseMutableLiveData() {
        getFinancialYearResponseMutableLiveData = new MutableLiveData<>();
        return getFinancialYearResponseMutableLiveData;
    }

    /**
     * Fed by getInstanceFeedbackDashboardCountAPICall.
     */
    public MutableLiveData<InstanceFeedbackDashboardCountResponse> getGetInstanceFeedbackDashboardCountMutableLiveData() {
        getInstanceFeedbackDashboardCountMutableLiveData = new MutableLiveData<>();
        return getInstanceFeedbackDashboardCountMutableLiveData;
    }

    /**
     * Fed by getTodaysCompeletedfeedbackDashboardList, not by the today's-completed search, which
     * has its own field.
     */
    public MutableLiveData<TodaysCompeletedFeedbackListResponse> getGetTodaysCompeletedFeedbackDashListResponseMutableLiveData() {
        getTodaysCompeletedFeedbackDashListResponseMutableLiveData = new MutableLiveData<>();
        return getTodaysCompeletedFeedbackDashListResponseMutableLiveData;
    }

    /**
     * Receives search results only when getSearchJCfeedback is called with isTodaysCompleted
     * false.
     */
    public MutableLiveData<InstanceFeedbackDashListResponse> getGetSearchInstanceFeedbackDashListResponseMutableLiveData() {
        getSearchInstanceFeedbackDashListResponseMutableLiveData = new MutableLiveData<>();
        return getSearchInstanceFeedbackDashListResponseMutableLiveData;
    }

    /**
     * Fed by getInstancefeedbackDashboardList.
     */
    public MutableLiveData<InstanceFeedbackDashListResponse> getGetInstanceFeedbackDashListResponseMutableLiveData() {
        getInstanceFeedbackDashListResponseMutableLiveData = new MutableLiveData<>();
        return getInstanceFeedbackDashListResponseMutableLiveData;
    }


    /**
     * Replacing the shared error LiveData here detaches earlier observers from the errors of every
     * request method, not only the caller's own.
     */
    public MutableLiveData<String> getErrorValue() {
        errorValue = new MutableLiveData<>();
        return errorValue;
    }

    /**
     * Fed by getFeedbackDetailsByID.
     */
    public MutableLiveData<GivenFeedbackDeatilsResponse> getGetFeedbackDetailsResponseMutableLiveData() {
        getFeedbackDetailsResponseMutableLiveData = new MutableLiveData<>();
        return getFeedbackDetailsResponseMutableLiveData;
    }

    /**
     * Takes no parameters. enqueue returns at once, and the result reaches the caller only later,
     * through the list LiveData or the error LiveData.
     */
    public void getInstancefeedbackDashboardList() {
        // Every request in this class sets the application's API name to this same value before
        // building its call; the login requests use a different value.
        MainApplication.getInstance().setAPI_NAME("");
        Call<InstanceFeedbackDashListResponse> call = ServiceGenerator.getJobCardApi().getFeedbackDashboardList();
        call.enqueue(new Callback<InstanceFeedbackDashListResponse>() {
            @Override
            public void onResponse(Call<InstanceFeedbackDashListResponse> call, Response<InstanceFeedbackDashListResponse> response) {
                try {
                    // Only status 200 counts as success, so any other code, including other 2xx
                    // codes, goes to the error branch. A 200 reply with an empty body posts null
                    // to the LiveData.
                    if (response.code() == 200) {
                        InstanceFeedbackDashListResponse responseObj = response.body();
                        // postValue hands the value over to the main thread. If two results are
                        // posted before that thread runs, observers see only the later one.
                        getInstanceFeedbackDashListResponseMutableLiveData.postValue(responseObj);

                    } else {
                        // Expects the error body to be JSON with a message field. A missing body,
                        // malformed JSON or a null message throws, and the catch posts the fixed
                        // app text instead.
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the reply, including one from a LiveData
                    // field whose getter was never called, becomes the one fixed message. The
                    // exception itself is neither logged nor passed on.
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<InstanceFeedbackDashListResponse> call, Throwable t) {
                // Network or conversion failure: the throwable's message is posted as the error.
                // That message can be null, so the log line is given it as text.
                errorValue.postValue(t.getMessage());
                Log.d("errorValue", "" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as the dashboard list, but with the today's-completed endpoint and LiveData; on
     * this path the server's error message is also written to the debug log.
     */
    public void getTodaysCompeletedfeedbackDashboardList() {
        MainApplication.getInstance().setAPI_NAME("");
        Call<TodaysCompeletedFeedbackListResponse> call = ServiceGenerator.getJobCardApi().getTodaysFeedbackDashboardList();
        call.enqueue(new Callback<TodaysCompeletedFeedbackListResponse>() {
            @Override
            public void onResponse(Call<TodaysCompeletedFeedbackListResponse> call, Response<TodaysCompeletedFeedbackListResponse> response) {
                try {
                    if (response.code() == 200) {
                        TodaysCompeletedFeedbackListResponse responseObj = response.body();
                        getTodaysCompeletedFeedbackDashListResponseMutableLiveData.postValue(responseObj);

                    } else {
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                        // Reads the message from the parsed error object a second time, only for
                        // the log.
                        Log.d("errorValue", pojo.getMessage().toString());

                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<TodaysCompeletedFeedbackListResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
                Log.d("errorValue", "" + t.getMessage());

            }
        });
    }

    /**
     * Sends the same request object to one of two search endpoints. With true, it uses the
     * today's-completed search and its LiveData; with false, the general feedback search and its
     * LiveData. Both branches report errors to the shared error LiveData.
     */
    public void getSearchJCfeedback(SearchJobcardforFeedbackRequest params, boolean isTodaysCompleted) {
        MainApplication.getInstance().setAPI_NAME("");
        // Declared as a raw Call so that either endpoint's typed call can be assigned to it; each
        // branch enqueues its own typed callback.
        Call call = null;
        if (isTodaysCompleted) {
            call = ServiceGenerator.getJobCardApi().getSearchTodaysCompeletedFeedbackList(params);
            call.enqueue(new Callback<TodaysCompeletedFeedbackListResponse>() {
                @Override
                public void onResponse(Call<TodaysCompeletedFeedbackListResponse> call, Response<TodaysCompeletedFeedbackListResponse> response) {
                    try {
                        if (response.code() == 200) {
                            TodaysCompeletedFeedbackListResponse responseObj = response.body();
                            // Posts to the search field, which is separate from the plain
                            // today's-completed list, so a search does not overwrite the list
                            // observers.
                            getSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData.postValue(responseObj);
                        } else {
                            String errPojo = response.errorBody().string();
                            Gson gson = new Gson();
                            GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                            errorValue.postValue(pojo.getMessage().toString());
                            Log.d("errorValue", pojo.getMessage().toString());
                        }
                    } catch (Exception e) {
                        errorValue.postValue(AppConstant.APP_EXCEPTION);

                    }
                }

                @Override
                public void onFailure(Call<TodaysCompeletedFeedbackListResponse> call, Throwable t) {
                    // Unlike the two dashboard list requests, the search failures are posted
                    // without being written to the log.
                    errorValue.postValue(t.getMessage());

                }
            });
        } else {
            call = ServiceGenerator.getJobCardApi().getSearchJCfeedback(params);
            call.enqueue(new Callback<InstanceFeedbackDashListResponse>() {
                @Override
                public void onResponse(Call<InstanceFeedbackDashListResponse> call, Response<InstanceFeedbackDashListResponse> response) {
                    try {
                        if (response.code() == 200) {
                            InstanceFeedbackDashListResponse responseObj = response.body();
                            getSearchInstanceFeedbackDashListResponseMutableLiveData.postValue(responseObj);
                        } else {
                            String errPojo = response.errorBody().string();
                            Gson gson = new Gson();
                            GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                            errorValue.postValue(pojo.getMessage().toString());
                            Log.d("errorValue", pojo.getMessage().toString());
                        }
                    } catch (Exception e) {
                        errorValue.postValue(AppConstant.APP_EXCEPTION);

                    }
                }

                @Override
                public void onFailure(Call<InstanceFeedbackDashListResponse> call, Throwable t) {
                    errorValue.postValue(t.getMessage());

                }
            });
        }
    }


    /**
     * Takes no parameters and posts the decoded financial year reply, or an error, in the same way
     * as the other requests.
     */
    public void getfinancialyearList() {
        MainApplication.getInstance().setAPI_NAME("");
        Call<FinancialYearResponse> call = null;
        call = ServiceGenerator.getJobCardApi().getfinancialyearList();
        call.enqueue(new Callback<FinancialYearResponse>() {
            @Override
            public void onResponse(Call<FinancialYearResponse> call, Response<FinancialYearResponse> response) {
                try {
                    if (response.code() == 200) {
                        FinancialYearResponse responseObj = response.body();
                        getFinancialYearResponseMutableLiveData.postValue(responseObj);

                    } else {
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                        Log.d("errorValue", pojo.getMessage().toString());

                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<FinancialYearResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

    /**
     * Fetches the dashboard counts with no parameters; the same rules apply here for status 200,
     * null bodies and errors.
     */
    public void getInstanceFeedbackDashboardCountAPICall() {
        MainApplication.getInstance().setAPI_NAME("");
        Call<InstanceFeedbackDashboardCountResponse> call = null;
        call = ServiceGenerator.getJobCardApi().getInstanceFeedbackDashboardCount();
        call.enqueue(new Callback<InstanceFeedbackDashboardCountResponse>() {
            @Override
            public void onResponse(Call<InstanceFeedbackDashboardCountResponse> call, Response<InstanceFeedbackDashboardCountResponse> response) {
                try {
                    if (response.code() == 200) {
                        InstanceFeedbackDashboardCountResponse responseObj = response.body();
                        getInstanceFeedbackDashboardCountMutableLiveData.postValue(responseObj);

                    } else {
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                        Log.d("errorValue", pojo.getMessage().toString());

                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<InstanceFeedbackDashboardCountResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());

            }
        });
    }

    /**
     * Sends the caller's request as it is, with no checks here, and posts the server's create
     * reply to the submit LiveData. Rejections arrive on the shared error LiveData.
     */
    public void getSubmitUserFeedback(CreateFeedbackRequest params) {
        MainApplication.getInstance().setAPI_NAME("");
        Call<CreateInstanceFeedbackResponse> call = null;
        call = ServiceGenerator.getJobCardApi().getSubmitUserFeedback(params);
        call.enqueue(new Callback<CreateInstanceFeedbackResponse>() {
            @Override
            public void onResponse(Call<CreateInstanceFeedbackResponse> call, Response<CreateInstanceFeedbackResponse> response) {
                try {
                    if (response.code() == 200) {
                        CreateInstanceFeedbackResponse responseObj = response.body();
                        // A 200 reply is posted as it is, so whatever the body reports is left for
                        // the observer to inspect.
                        getSubmitInstanceFeedbackDashListResponseMutableLiveData.postValue(responseObj);

                    } else {
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                        Log.d("errorValue", pojo.getMessage().toString());

                    }
                } catch (Exception e) {
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<CreateInstanceFeedbackResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());

            }
        });
    }

    /**
     * Passes the id straight to the endpoint with no check here for null or empty values, so the
     * reply decides which LiveData hears about it.
     */
    public void getFeedbackDetailsByID(String feedbackId) {
        MainApplication.getInstance().setAPI_NAME("");
        Call<GivenFeedbackDeatilsResponse> call = null;
        call = ServiceGenerator.getJobCardApi().getFeedbackDetailsById(feedbackId);
        call.enqueue(new Callback<GivenFeedbackDeatilsResponse>() {
            @Override
            public void onResponse(Call<GivenFeedbackDeatilsResponse> call, Response<GivenFeedbackDeatilsResponse> response) {
                try {
                    if (response.code() == 200) {
                        GivenFeedbackDeatilsResponse responseObj = response.body();
                        getFeedbackDetailsResponseMutableLiveData.postValue(responseObj);
                    } else {
                        String errPojo = response.errorBody().string();
                        Gson gson = new Gson();
                        GetStringResponse pojo = gson.fromJson(errPojo, GetStringResponse.class);
                        errorValue.postValue(pojo.getMessage().toString());
                        Log.d("errorValue", pojo.getMessage().toString());

                    }
                } catch (Exception e) {
                    // Catches the same failures as the other requests, such as an error body that
                    // is not the expected JSON.
                    errorValue.postValue(AppConstant.APP_EXCEPTION);

                }
            }

            @Override
            public void onFailure(Call<GivenFeedbackDeatilsResponse> call, Throwable t) {
                errorValue.postValue(t.getMessage());
            }
        });
    }

}
