/*
 * Creates a fresh JobCardDataSource whenever the paging library asks for one, and publishes each
 * new source on a LiveData so observers can reach that source's state fields. setNew only replaces
 * the stored request, so it affects only sources made by later create calls, not the current one.
 */
package com.mibetix.jobcard.pagination;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;

public class JobCardDataSourceFactory extends DataSource.Factory {

    private GetDashJobServiceRequest getDashJobServiceRequest;
    private MutableLiveData<JobCardDataSource> mutableLiveData;

    public JobCardDataSourceFactory(GetDashJobServiceRequest getDashJobServiceRequest) {
        this.getDashJobServiceRequest = getDashJobServiceRequest;
        mutableLiveData = new MutableLiveData<>();
    }

    @NonNull
    @Override
    public DataSource create() {
        JobCardDataSource jobCardDataSource = new JobCardDataSource(getDashJobServiceRequest);
        // postValue works whether create runs on the main thread or on a background executor.
        mutableLiveData.postValue(jobCardDataSource);
        return jobCardDataSource;
    }

    public MutableLiveData<JobCardDataSource> getMutableLiveData() {
        return mutableLiveData;
    }

    public void setNew(GetDashJobServiceRequest getDashJobServiceRequest) {
        this.getDashJobServiceRequest = getDashJobServiceRequest;
    }
}
