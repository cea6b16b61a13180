/*
 * Builds the paged list of dashboard job cards and exposes it along with its network state. Side
 * requests for counts and service advisors go to a DashboardRepo obtained from
 * DashboardRepo.getInstance(). The constructor stores the filter request and builds the paging
 * pipeline once through callDashboardJobs. Later filter changes go through setNew, which keeps the
 * same pipeline and invalidates the current data source so that it reloads. Count and advisor
 * results, like errors, arrive through repo-owned LiveData rather than as return values.
 */
package com.mibetix.jobcard.ui.dashboard;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.models.response.GetJobMobileCountResponse;
import com.mibetix.jobcard.models.response.ServiceAdvisorListResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.pagination.JobCardDataSource;
import com.mibetix.jobcard.pagination.JobCardDataSourceFactory;
import com.mibetix.jobcard.repositories.DashboardRepo;

import java.util.concurrent.Executor;

public class DashboardViewModel extends AndroidViewModel {

    private GetDashJobServiceRequest getDashJobServiceRequest;

    private DashboardRepo dashboardRepo;

    private LiveData<JobCardDataSource> jobCardDataSourceLiveData;
    private Executor executors;

    private LiveData<PagedList<GetDashJobServiceResponse.DashJobServiceResponse>> pagedListLiveData;
    private LiveData<NetworkState> networkStateLiveData;

    private JobCardDataSourceFactory jobCardDataSourceFactory;

    public DashboardViewModel(Application application, GetDashJobServiceRequest getDashJobServiceRequest) {
        super(application);

        dashboardRepo = DashboardRepo.getInstance();

        this.getDashJobServiceRequest = getDashJobServiceRequest;
        callDashboardJobs(getDashJobServiceRequest);
    }

    /**
     * Protected, so only this package and subclasses can call it; the count arrives later through
     * getCountNo.
     */
    protected void getCount(GetDashJobServiceRequest jobService) {
        dashboardRepo.getCount(jobService);
    }

    protected MutableLiveData<GetJobMobileCountResponse> getCountNo() {
        return dashboardRepo.getCountNo();
    }

    protected void getServiceAdvisorList() {
        dashboardRepo.getServiceAdvisorList();
    }

    protected MutableLiveData<ServiceAdvisorListResponse> getServiceAdvisorListResponse() {
        return dashboardRepo.getGetAdvisorListResponseMutableLiveData();
    }


    public void callDashboardJobs(GetDashJobServiceRequest getDashJobServiceRequest) {
        // Placeholders are on, and the data source gets a hint of 10 items for its first load and
        // a page size of 1000 for each later load.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(10)
                .setPageSize(1000).build();

        this.jobCardDataSourceFactory = new JobCardDataSourceFactory(getDashJobServiceRequest);
        this.jobCardDataSourceLiveData = jobCardDataSourceFactory.getMutableLiveData();

        // switchMap follows whichever JobCardDataSource the factory's LiveData holds at the
        // moment. After an invalidation, the state comes from the new source and the old one is
        // dropped.
        networkStateLiveData = Transformations.switchMap(this.jobCardDataSourceLiveData, new Function<JobCardDataSource, LiveData<NetworkState>>() {
            @Override
            public LiveData<NetworkState> apply(JobCardDataSource jobCardDataSource) {
                return jobCardDataSource.getNetworkState();
            }
        });

        // On each invalidation, LivePagedListBuilder asks the factory for a new data source and
        // emits a new PagedList. Calling callDashboardJobs again replaces this field and
        // networkStateLiveData with fresh objects, so observers of the old ones see no further
        // updates.
        pagedListLiveData = new LivePagedListBuilder(jobCardDataSourceFactory, config).build();
    }

    public LiveData<PagedList<GetDashJobServiceResponse.DashJobServiceResponse>> getPagedListLiveData() {
        return pagedListLiveData;
    }

    public LiveData<NetworkState> getNetworkStateLiveData() {
        return networkStateLiveData;
    }

    public MutableLiveData<String> getErrorValue() {
        return dashboardRepo.getErrorValue();
    }

    public void setNew(GetDashJobServiceRequest getDashJobServiceRequest) {
        this.getDashJobServiceRequest=getDashJobServiceRequest;
        // The factory gets the new request before the invalidation, so the source built during the
        // reload can use it.
        jobCardDataSourceFactory.setNew(getDashJobServiceRequest);
        // getValue() is null before any data source has been created. The call then throws
        // NullPointerException, which is caught and printed, so nothing reloads in that case.
        try {
            if(jobCardDataSourceFactory.getMutableLiveData()!=null)
                jobCardDataSourceFactory.getMutableLiveData().getValue().invalidate();
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }
}
