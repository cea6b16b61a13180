/*
 * Shows a paged list of jobs filtered to status "Open" inside MainActivity's drawer layout.
 * onCreateView inflates the list and calls setPagination, which builds a request and creates the
 * DashboardViewModel through its factory. onActivityCreated then runs subscribeObserver, which
 * needs that view model to exist so it can connect the adapter to its paged list, network state
 * and error LiveData. onResume sets up the host activity's toolbar and drawer again each time the
 * screen comes back to the front.
 */
package com.mibetix.jobcard.ui.jobCard_history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.interfaces.LazyClickListener;
import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.pagination.JobListPaginationAdapter;
import com.mibetix.jobcard.ui.dashboard.DashboardViewModel;
import com.mibetix.jobcard.ui.dashboard.DashboardViewModelFactory;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class JobCardHistoryFragment extends Fragment {

    /**
     * Created by the first loadData call, so it stays null until onCreateView has run
     * setPagination; code that uses it must run after the view is created.
     */
    private DashboardViewModel mViewModel;
    private Context mContext;
    /**
     * Filters copied into every request loadData builds; strContact is only ever null in this
     * class, so requests carry a null contact number.
     */
    private String todayFlag = null, status = null, strContact = null;
    private RecyclerView rv_history;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point, so rv_history and mViewModel both exist, and
        // subscribeObserver depends on both.
        subscribeObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jobcard_history, container, false);
        rv_history = view.findViewById(R.id.rv_history);
        setPagination();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarAndNavigation();
    }

    /**
     * Resets the filters to open jobs with no today flag and starts the first load; type 0 is the
     * loadData branch that creates the view model when none exists yet.
     */
    private void setPagination() {
        todayFlag = null;
        status = "Open";
        loadData(0);
    }

    private void subscribeObserver() {

        // Dismisses the progress bar first; a lost connection then takes priority over any
        // message. Otherwise APP_EXCEPTION maps to a generic text and other messages are shown. A
        // null or empty message while connected shows nothing.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMsg) {
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if ((!Validator.isNullOrEmpty(errorMsg))) {
                    if (errorMsg.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else {
                        // For a body such as {"message":"Invalid user"} the toast reads "Invalid
                        // user"; if parsing fails or the key is absent, the exception is caught
                        // and the generic something-went-wrong text is shown.
                        if (errorMsg.contains("{")) {
                            try {
                                JSONObject jsonObject = new JSONObject(errorMsg);
                                Utilities.showToast(mContext, jsonObject.get("message").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                            }
                        } else {
                            Utilities.showToast(mContext, errorMsg);
                        }
                    }
                }
            }
        });

        // The adapter takes a click listener; this one takes no action on a row click.
        LazyClickListener lazyClickListener = new LazyClickListener() {
            @Override
            public void onLazyClick(View v, int position, Object object) {

            }
        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_history.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // resizing itself when items change.
        rv_history.setHasFixedSize(true);
        rv_history.setItemAnimator(new DefaultItemAnimator());

        final JobListPaginationAdapter  adapter = new JobListPaginationAdapter(mContext, lazyClickListener);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the adapter receives lists only while the view exists.
        mViewModel.getPagedListLiveData().observe(getViewLifecycleOwner(),
                new Observer<PagedList<GetDashJobServiceResponse.DashJobServiceResponse>>() {
                    @Override
                    public void onChanged(@Nullable PagedList<GetDashJobServiceResponse.DashJobServiceResponse> dashJobServiceResponses) {
                        adapter.submitList(dashJobServiceResponses);
                    }
                });

        // Passes each network state from the view model to the same adapter that receives the page
        // data.
        mViewModel.getNetworkStateLiveData().observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                adapter.setNetworkState(networkState);
            }
        });

        rv_history.setAdapter(adapter);
    }

    /**
     * Builds a request from the current filter fields. If a view model already exists, setNew
     * receives the request. Otherwise type 0 creates the view model through
     * DashboardViewModelFactory, with the first request as its constructor argument.
     * ViewModelProviders scopes it to this fragment, so after a configuration change get returns
     * the existing instance and the factory is not used again.
     */
    private void loadData(int type) {
        GetDashJobServiceRequest getDashJobServiceRequest = new GetDashJobServiceRequest();
        getDashJobServiceRequest.setTodayflag(todayFlag);
        getDashJobServiceRequest.setStatus(status);
        getDashJobServiceRequest.setContact_no(strContact);

        if (mViewModel != null) {
            mViewModel.setNew(getDashJobServiceRequest);
        } else {
            if (type == 0) {
                mViewModel =
                        ViewModelProviders.of(this,
                                new DashboardViewModelFactory(getDashJobServiceRequest))
                                .get(DashboardViewModel.class);
            } else if (type == 1) {
                mViewModel.setNew(getDashJobServiceRequest);
            }
        }
    }

    /**
     * The host must be MainActivity, because every step casts getActivity() and reaches directly
     * into its drawer, toolbar, title and search views. The method shows the up button, unlocks
     * the drawer, installs a new ActionBarDrawerToggle, sets the title and hides the search icon.
     */
    private void setActionBarAndNavigation() {

        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((MainActivity) getActivity()).drawer
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(
                getActivity(), ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close));

        ((MainActivity) getActivity()).tool_title.setText(getString(R.string.service_info));
        ((MainActivity) getActivity()).img_search.setVisibility(View.INVISIBLE);
    }

}
