/*
 * Pages job service records from the job card API for the paging library, using page numbers that
 * start at 0 as keys. loadInitial fetches page 0 and hands on next key 1. loadAfter fetches
 * params.key and hands on key + 1. loadBefore fetches params.key and hands on key − 1, floored at
 * 0. Every request reuses the request object given at construction and first clears the
 * application's API name. Progress and failures are published on two LiveData fields that
 * observers read through the getters: initialLoading for the first load and networkState for later
 * loads.
 */
package com.mibetix.jobcard.pagination;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.utils.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCardDataSource extends PageKeyedDataSource<Integer, GetDashJobServiceResponse.DashJobServiceResponse> {

    public static final int PAGE_SIZE = 1000;
    /**
     * Page numbers start at zero, so the first load always requests page 0 and advertises
     * FIRST_PAGE + 1 = 1 as the key for the first loadAfter.
     */
    private static final int FIRST_PAGE = 0;

    private GetDashJobServiceRequest getDashJobServiceRequest;
    /**
     * Both state fields are updated with postValue, which may be called from any thread; observers
     * receive only the latest value posted before dispatch.
     */
    private MutableLiveData<NetworkState> networkState;
    private MutableLiveData<NetworkState> initialLoading;

    public JobCardDataSource(GetDashJobServiceRequest getDashJobServiceRequest) {
        this.getDashJobServiceRequest = getDashJobServiceRequest;
        networkState = new MutableLiveData<>();
        initialLoading = new MutableLiveData<>();
    }

    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MutableLiveData getInitialLoading() {
        return initialLoading;
    }

    //initial load for data

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, GetDashJobServiceResponse.DashJobServiceResponse> callback) {
        // Both states move to LOADING before the request is enqueued, so a screen watching either
        // one can show progress for the first page.
        initialLoading.postValue(NetworkState.LOADING);
        networkState.postValue(NetworkState.LOADING);
        MainApplication.getInstance().setAPI_NAME("");
        ServiceGenerator.getJobCardApi().getJobServiceList(FIRST_PAGE, getDashJobServiceRequest).enqueue(new Callback<GetDashJobServiceResponse>() {
            @Override
            public void onResponse(Call<GetDashJobServiceResponse> call, Response<GetDashJobServiceResponse> response) {
                if (response.body() != null) {
                    try {
                        initialLoading.postValue(NetworkState.LOADED);
                        networkState.postValue(NetworkState.LOADED);
                        // A null previous key tells the paging library there is nothing before
                        // page 0, so no earlier page is requested from the first page. An
                        // exception thrown by getData or onResult is printed and swallowed after
                        // both states were already set to LOADED.
                        callback.onResult(response.body().getData(), null, FIRST_PAGE + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A response with no body (with Retrofit, for example a non-2xx status) posts
                    // FAILED with the HTTP status message on both states, and the callback is not
                    // called.
                    initialLoading.postValue(new NetworkState(NetworkState.Status.FAILED, response.message()));
                    networkState.postValue(new NetworkState(NetworkState.Status.FAILED, response.message()));
                }
            }

            // A transport failure is reported as FAILED on both states, with its message; no page
            // is delivered.
            @Override
            public void onFailure(Call<GetDashJobServiceResponse> call, Throwable t) {
                initialLoading.postValue(new NetworkState(NetworkState.Status.FAILED, t.getMessage()));
                networkState.postValue(new NetworkState(NetworkState.Status.FAILED, t.getMessage()));
            }
        });
    }

    //get previous page
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, GetDashJobServiceResponse.DashJobServiceResponse> callback) {
        MainApplication.getInstance().setAPI_NAME("");
        // No state is posted before this request, and a missing body or a transport failure posts
        // nothing.
        ServiceGenerator.getJobCardApi().getJobServiceList(params.key, getDashJobServiceRequest).enqueue(new Callback<GetDashJobServiceResponse>() {
            @Override
            public void onResponse(Call<GetDashJobServiceResponse> call, Response<GetDashJobServiceResponse> response) {
                if (response.body() != null) {
                    try {
                        initialLoading.postValue(NetworkState.LOADING);
                        networkState.postValue(NetworkState.LOADED);
                        // The key handed back is one below the page just fetched and never
                        // negative: key 3 gives 2, and key 0 gives 0.
                        Integer key = (params.key > 0) ? params.key - 1 : 0;
                        callback.onResult(response.body().getData(), key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDashJobServiceResponse> call, Throwable t) {
            }
        });

    }

    //get next page
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, GetDashJobServiceResponse.DashJobServiceResponse> callback) {
        MainApplication.getInstance().setAPI_NAME("");
        // Later pages change only networkState; initialLoading keeps what the first load left.
        networkState.postValue(NetworkState.LOADING);

        ServiceGenerator.getJobCardApi().getJobServiceList(params.key, getDashJobServiceRequest).enqueue(new Callback<GetDashJobServiceResponse>() {
            @Override
            public void onResponse(Call<GetDashJobServiceResponse> call, Response<GetDashJobServiceResponse> response) {
                if (response.body() != null) {
                    networkState.postValue(NetworkState.LOADED);
                    // The next key is the fetched key plus one: after page 1 is delivered, the
                    // following loadAfter receives key 2.
                    callback.onResult(response.body().getData(), params.key + 1);
                } else {
                    networkState.postValue(new NetworkState(NetworkState.Status.FAILED, response.message()));
                }
            }

            @Override
            public void onFailure(Call<GetDashJobServiceResponse> call, Throwable t) {
                networkState.postValue(new NetworkState(NetworkState.Status.FAILED, t.getMessage()));
            }
        });

    }
}
