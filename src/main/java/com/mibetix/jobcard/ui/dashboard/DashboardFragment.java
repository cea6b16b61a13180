/*
 * Runs the job card dashboard, which shows open and closed job card counts for today or for the
 * month so far, and a paged list of job cards filtered by status, date flag, contact number and
 * chosen service advisors. onCreateView binds the views and then calls callData, which builds the
 * view model through loadData(0) and requests the counts and the advisor list. onActivityCreated
 * subscribes observers that draw the counts, list pages, errors and advisor choices. The filters
 * live in status, todayFlag and strContact, and every click or search edits them before loadData
 * pushes a new request into the view model. The user's position string decides which sections are
 * shown.
 */
package com.mibetix.jobcard.ui.dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.interfaces.LazyClickListener;
import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.models.response.GetJobMobileCountResponse;
import com.mibetix.jobcard.models.response.ServiceAdvisorListResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.pagination.JobListPaginationAdapter;
import com.mibetix.jobcard.ui.instant_feedback.InstantFeedbackDashboardFragment;
import com.mibetix.jobcard.ui.jobCard_details.JobCardDetailsFragment;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragment;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.CustomTextView;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.ScreenSwitcher;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DashboardFragment extends Fragment implements View.OnClickListener {


    /**
     * Null until the first loadData(0) call creates it through DashboardViewModelFactory, so every
     * view model call must come after that call.
     */
    private DashboardViewModel mViewModel;
    private View mView;
    FloatingActionButton fab_dash;

    CustomTextView spin_sel_sa;

    /**
     * Current list filters copied into each request by loadData: status is null, "Open" or
     * "Closed"; todayFlag is "1" for today and null for month-to-date; strContact is a digits-only
     * mobile number or null.
     */
    private String status = null,todayFlag=null,strContact=null;
    private ArrayList<String> serviceAdvisorLIst;
    /**
     * Maps each advisor's login name to "first last" display name; the advisor dialog reverses
     * this to turn checked names back into login ids.
     */
    private Map<String, String> getAssignedToId;

    /**
     * Accumulates every advisor list the observer receives; it is never cleared here, so later
     * emissions add to earlier ones.
     */
    private ArrayList<ServiceAdvisorListResponse.Userdetails> getServiceAdvisorresposne;

    private Button btn_job_card, btn_mtd_job_card;
    private Context mContext;
    private RecyclerView rv_dash;
    private TextView tv_job_card_create_label, tv_job_card_closed_label,
            tv_job_card_create_cnt, tv_job_card_closed_cnt;
    private CardView card_view_job_card_create, card_view_job_card_closed,card_view_instance_feedback;

    /**
     * Holds the row most recently tapped in the list, which is passed on to the details screen.
     */
    private GetDashJobServiceResponse.DashJobServiceResponse getDashJobServiceResponse;
    /**
     * pressId records the last date button pressed (0 none, 1 today, 2 month) so a repeated month
     * press is ignored; type picks which pair of counts setDataCount shows (0 today, 1 month).
     */
    private int pressId = 0, type = 0;
    /**
     * Either "today" or "mtd"; the status cards read it to choose todayFlag, so a status filter
     * keeps the date range picked last.
     */
    private String strStatusText="today";
    private LinearLayout lin_spin_sa,lin_cr_job_card,ll_main1,ll_sub1,lin_instance_feedback;
    private String strAssign,strAssignName;
    /**
     * Last count payload received, cached so the date buttons can redraw counts without a new
     * request.
     */
    private GetJobMobileCountResponse.JobMobileCountResponse jobCardCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the observers and dialogs below use this context after creation.
        mContext = getContext();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are attached here rather than in onCreate because they need the view lifecycle
        // owner and the view model, and both exist only after onCreateView has run.
        subscribeObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initView();
        // Must follow initView: loadData inside it creates the view model, and the count and
        // advisor calls after it depend on that view model existing.
        callData();
        // The stored position string chooses the section layout; an empty position, or one that
        // matches no branch, leaves the layout as inflated.
        if (!Validator.isNullOrEmpty(SecurePreferences.getInstance().getUserPosition())){
            if (SecurePreferences.getInstance().getUserPosition().equals("SE")){
                SEVisibilityModules();
            }else if (SecurePreferences.getInstance().getUserPosition().equals("DSvM")){
                DSVMVisibilityModules();
            }else if (SecurePreferences.getInstance().getUserPosition().equals("DP") || SecurePreferences.getInstance().getUserPosition().equals("DP Sv&Pa")){
                DPandDPSalesVisibilityModules();
            }else if (SecurePreferences.getInstance().getUserPosition().equals("DSvAdv")){
                DSV_ADVVisibilityModules();
            }else if (SecurePreferences.getInstance().getUserPosition().equals("DSvCRE") || SecurePreferences.getInstance().getUserPosition().equals("DCRSvE") || SecurePreferences.getInstance().getUserPosition().equals("DSvCRM")){
                DSvCREandDCRSvEandDSvCRMSalesVisibilityModules();
            }

        }
        return mView;
    }

    /**
     * Binds every dashboard view and routes all clicks to onClick, whose switch on the view id
     * decides the action.
     */
    private void initView() {
        spin_sel_sa =  mView.findViewById(R.id.spin_sel_sa);
        btn_job_card =  mView.findViewById(R.id.btn_job_card);
        btn_mtd_job_card =  mView.findViewById(R.id.btn_mtd_job_card);
        fab_dash =  mView.findViewById(R.id.fab_dash);
        rv_dash =  mView.findViewById(R.id.rv_dash);
        card_view_job_card_create =  mView.findViewById(R.id.card_view_job_card_create);
        card_view_job_card_closed =  mView.findViewById(R.id.card_view_job_card_closed);
        card_view_instance_feedback = mView.findViewById(R.id.card_view_instance_feedback);
        tv_job_card_create_cnt =  mView.findViewById(R.id.tv_job_card_create_cnt);
        tv_job_card_create_label =  mView.findViewById(R.id.tv_job_card_create_label);
        tv_job_card_closed_cnt =  mView.findViewById(R.id.tv_job_card_closed_cnt);
        tv_job_card_closed_label = mView.findViewById(R.id.tv_job_card_closed_label);
        lin_spin_sa = mView.findViewById(R.id.lin_spin_sa);
        lin_cr_job_card = mView.findViewById(R.id.lin_cr_job_card);
        lin_instance_feedback = mView.findViewById(R.id.lin_instance_feedback);
        ll_main1 = mView.findViewById(R.id.ll_main1);
        ll_sub1 = mView.findViewById(R.id.ll_sub1);
        card_view_job_card_create.setOnClickListener(this);
        card_view_job_card_closed.setOnClickListener(this);
        card_view_instance_feedback.setOnClickListener(this);
        btn_job_card.setOnClickListener(this);
        btn_mtd_job_card.setOnClickListener(this);
        fab_dash.setOnClickListener(this);
        spin_sel_sa.setOnClickListener(this);
        lin_cr_job_card.setOnClickListener(this::onClick);
        lin_instance_feedback.setOnClickListener(this::onClick);

        // Advisor collections start empty on each view creation and are filled when the advisor
        // observer fires.
        serviceAdvisorLIst = new ArrayList<>();
        getAssignedToId = new HashMap<>();
        getServiceAdvisorresposne = new ArrayList<>();
        setHasOptionsMenu(true);
    }


    /**
     * Each role method toggles the advisor picker, create, scan and feedback sections, then sets
     * the weight sums so the visible children fill the parent rows. For example, DP hides two
     * items and drops ll_sub1 to 2.
     */
    private void SEVisibilityModules(){
        lin_spin_sa.setVisibility(View.GONE);
        lin_instance_feedback.setVisibility(View.GONE);
        // Weight sum 1 in place of 1.5 fits the outer row to the sections left after the advisor
        // picker and feedback entry are hidden.
        ll_main1.setWeightSum(1f);
        ll_sub1.setWeightSum(3f);

    }

    private void DSV_ADVVisibilityModules(){
        lin_spin_sa.setVisibility(View.GONE);
        lin_cr_job_card.setVisibility(View.VISIBLE);
        fab_dash.setVisibility(View.VISIBLE);
        lin_instance_feedback.setVisibility(View.VISIBLE);
        ll_main1.setWeightSum(1.5f);
        ll_sub1.setWeightSum(3f);
    }

    private void DSVMVisibilityModules(){
        lin_spin_sa.setVisibility(View.VISIBLE);
        lin_cr_job_card.setVisibility(View.VISIBLE);
        fab_dash.setVisibility(View.VISIBLE);
        lin_instance_feedback.setVisibility(View.VISIBLE);
        ll_main1.setWeightSum(1.5f);
        ll_sub1.setWeightSum(3f);

    }

    private void DPandDPSalesVisibilityModules(){
        lin_spin_sa.setVisibility(View.VISIBLE);
        lin_cr_job_card.setVisibility(View.GONE);
        lin_instance_feedback.setVisibility(View.GONE);
        fab_dash.setVisibility(View.GONE);
        ll_main1.setWeightSum(1.0f);
        ll_sub1.setWeightSum(2f);
    }

    private void DSvCREandDCRSvEandDSvCRMSalesVisibilityModules(){
        lin_spin_sa.setVisibility(View.GONE);
        lin_cr_job_card.setVisibility(View.GONE);
        lin_instance_feedback.setVisibility(View.VISIBLE);
        fab_dash.setVisibility(View.GONE);
        ll_main1.setWeightSum(1.5f);
        ll_sub1.setWeightSum(2f);
    }


    /**
     * Order matters: setPagination creates the view model on the first run, and the count and
     * advisor calls after it assume mViewModel is set.
     */
    private void callData(){
        setPagination();
        callCountApi();
        callServiceAdvisorApi();
    }

    /**
     * An empty request asks for counts with no advisor filter.
     */
    private void callCountApi(){
        GetDashJobServiceRequest getDashJobServiceRequest = new GetDashJobServiceRequest();
        mViewModel.getCount(getDashJobServiceRequest);
    }
    /**
     * A null selection sends an unfiltered count request; otherwise createdby carries the chosen
     * login ids.
     */
    private void  callSearchSACountApi(String[] selectedSA){

        GetDashJobServiceRequest getDashJobServiceRequest = new GetDashJobServiceRequest();
        if (selectedSA!=null)
            getDashJobServiceRequest.setCreatedby(selectedSA);
        mViewModel.getCount(getDashJobServiceRequest);

    }

    private void callServiceAdvisorApi() {
        mViewModel.getServiceAdvisorList();
    }

    /**
     * Default view is today's job cards of any status, so todayFlag is "1", status is cleared, and
     * loadData(0) builds the view model if it does not yet exist.
     */
    private void setPagination() {
        todayFlag="1";
        status=null;
        loadData(0);

    }

    /**
     * Wires every LiveData stream to the UI and attaches the paging adapter. It runs once per
     * view, so on each view recreation a new adapter and a fresh set of observers are built.
     */
    private void subscribeObserver() {

        LazyClickListener clickListener = new LazyClickListener() {
            @Override
            public void onLazyClick(View view, int position, Object object) {
                // The adapter hands back the row object, which is cast to the dashboard response
                // type; a null row opens nothing.
                getDashJobServiceResponse = (GetDashJobServiceResponse.DashJobServiceResponse) object;
                if (getDashJobServiceResponse != null) {
                    MainActivity.comeFromNavDrawer = false;
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    JobCardDetailsFragment jobCardDetailsFragment = new JobCardDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The details fragment reads the tapped job card from the "jobService" key;
                    // the transaction replaces content_frame and goes on the back stack so Back
                    // returns here.
                    bundle.putSerializable("jobService",getDashJobServiceResponse);
                    jobCardDetailsFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.content_frame, jobCardDetailsFragment);
                    fragmentTransaction.addToBackStack("AddDashJobDetails");
                    fragmentTransaction.commit();
                }
            }
        };
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any error ends a pending progress dialog before its message is shown.
                ProgressBarUtil.dismissProgressbar();
                // Lack of network outranks the error text: the user sees the network message even
                // when the view model sent something else.
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(s)) {
                    if (s.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (s.contains("{")) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Utilities.showToast(mContext, jsonObject.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        }
                    } else {
                        Utilities.showToast(mContext, s);
                    }
                }

            }
        });

        mViewModel.getCountNo().observe(getViewLifecycleOwner(), new Observer<GetJobMobileCountResponse>() {
            @Override
            public void onChanged(GetJobMobileCountResponse response) {
                // Null responses or empty payloads are ignored, so the counts on screen stay as
                // they were.
                if(response!=null && response.getData()!=null){
                    jobCardCount = response.getData();
                    // Uses the current type, so a count arriving after a switch to month view
                    // still fills the month fields.
                    setDataCount(response.getData(),type);
                }
            }
        });


        mViewModel.getServiceAdvisorListResponse().observe(getViewLifecycleOwner(), new Observer<ServiceAdvisorListResponse>() {
            @Override
            public void onChanged(ServiceAdvisorListResponse serviceAdvisorListResponse) {

                if (serviceAdvisorListResponse != null) {

                    if (serviceAdvisorListResponse.getData() != null) {
                        // New advisors are appended to the accumulated list, and the display list
                        // is then rebuilt from all of them, with the select-all entry always at
                        // index 0.
                        getServiceAdvisorresposne.addAll(serviceAdvisorListResponse.getData());
                        serviceAdvisorLIst.clear();
                        String selectAll = mContext.getResources().getString(R.string.sel_all_item);
                        serviceAdvisorLIst.add(selectAll);
                        for (ServiceAdvisorListResponse.Userdetails responseServiceAdvisor : getServiceAdvisorresposne) {
                             strAssign= responseServiceAdvisor.getLoginName();
                             strAssignName=responseServiceAdvisor.getFirstName()+" "+responseServiceAdvisor.getLastName();
                             // A repeated login name overwrites its earlier display name in the
                             // map, though each copy is still added to the display list.
                             getAssignedToId.put( strAssign,strAssignName);
                            serviceAdvisorLIst.add(strAssignName);
                            ProgressBarUtil.dismissProgressbar();
                            try {
                                if (!serviceAdvisorLIst.isEmpty() && serviceAdvisorLIst.size() > 0) {
                                    // The dialog arrays are reallocated on every loop pass, so
                                    // after the loop they match the full list; checkedAdvisors starts
                                    // all false, so nothing is checked until the user picks.
                                    advisorNames = new String[serviceAdvisorLIst.size()];
                                    checkedAdvisors = new boolean[serviceAdvisorLIst.size()];
                                    advisorItems = new String[serviceAdvisorLIst.size()];
                                    totalItems = serviceAdvisorLIst.size();

                                    // Copies the display names into the array that the
                                    // multi-choice dialog uses, keeping index 0 as the select-all
                                    // entry.
                                    for (int i = 0; i < serviceAdvisorLIst.size(); i++)
                                        advisorNames[i] = serviceAdvisorLIst.get(i);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                ProgressBarUtil.dismissProgressbar();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ProgressBarUtil.dismissProgressbar();
                            }
                        }
                    }

                } else {
                    Log.d("serviceAdvisor", "not found");
                }


            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rv_dash.setLayoutManager(linearLayoutManager);
        // The list also shows a network-state row from setNetworkState, which drives the adapter's
        // loading or error footer.
        rv_dash.setHasFixedSize(true);
        rv_dash.setItemAnimator(new DefaultItemAnimator());
        JobListPaginationAdapter jobListPaginationAdapter = new JobListPaginationAdapter(mContext,clickListener);
        mViewModel.getPagedListLiveData().observe(getViewLifecycleOwner(), new Observer<PagedList<GetDashJobServiceResponse.DashJobServiceResponse>>() {
            @Override
            public void onChanged(PagedList<GetDashJobServiceResponse.DashJobServiceResponse> getDashJobServiceResponses) {
                // Each new PagedList, made when the view model gets a new request, replaces the
                // shown list through submitList.
                jobListPaginationAdapter.submitList(getDashJobServiceResponses);
            }
        });
        mViewModel.getNetworkStateLiveData().observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                jobListPaginationAdapter.setNetworkState(networkState);
            }
        });
        rv_dash.setAdapter(jobListPaginationAdapter);

    }

    @Override
    public void onClick(View v) {
        // Every filter branch changes status, todayFlag or strContact and then calls loadData(1);
        // since the view model already exists by then, setNew refreshes the list.
        switch (v.getId()) {
            case R.id.btn_job_card:
                // Unlike the month button, today reloads even when already selected, which resets
                // the status and contact filters.
                pressId = 1;
                strStatusText="today";
                btn_job_card.setTextColor(getResources().getColor(android.R.color.white));
                btn_mtd_job_card.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_mtd_job_card.setBackground(getResources().getDrawable(R.drawable.shape_border_box));
                btn_job_card.setBackground(getResources().getDrawable(R.drawable.shape_color_box));
                setHasOptionsMenu(true);

                // Both status cards return to their unselected colours, because a date switch
                // clears the status filter.
                changeColorCardView(card_view_job_card_closed, tv_job_card_closed_label, tv_job_card_closed_cnt,
                        android.R.color.white,
                        android.R.color.holo_blue_light,
                        android.R.color.holo_blue_light);
                changeColorCardView(card_view_job_card_create, tv_job_card_create_label, tv_job_card_create_cnt,
                        android.R.color.white,
                        R.color.colorPrimary,
                        R.color.colorPrimary);
                if (NetworkUtil.hasNetworkConnection(mContext)) {
                    // Switching to today shows the cached today counts and lists every status;
                    // offline, the old list simply stays on screen.
                    type =0;
                    setDataCount(jobCardCount, type); //today
                    rv_dash.setVisibility(View.VISIBLE);
                    status = null;
                    todayFlag="1";
                    strContact=null;
                    loadData(1);

                } else{
                    rv_dash.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_mtd_job_card:
                // A second month press does nothing until pressId changes, either through a today
                // press or through onStop resetting it.
                if (pressId == 2) {

                } else {
                    pressId = 2;
                    strStatusText="mtd";
                    btn_job_card.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btn_mtd_job_card.setTextColor(getResources().getColor(android.R.color.white));
                    btn_mtd_job_card.setBackground(getResources().getDrawable(R.drawable.shape_color_box));
                    btn_job_card.setBackground(getResources().getDrawable(R.drawable.shape_border_box));
                    btn_job_card.setText(getString(R.string.today_jobacrd));
                    // The search menu is dropped in month view, since mobile search only filters
                    // today's cards.
                    setHasOptionsMenu(false);
                    changeColorCardView(card_view_job_card_closed, tv_job_card_closed_label, tv_job_card_closed_cnt,
                            android.R.color.white,
                            android.R.color.holo_blue_light,
                            android.R.color.holo_blue_light);
                    changeColorCardView(card_view_job_card_create, tv_job_card_create_label, tv_job_card_create_cnt,
                            android.R.color.white,
                            R.color.colorPrimary,
                            R.color.colorPrimary);

                    if (NetworkUtil.hasNetworkConnection(mContext)) {
                        // Month view shows month counts and lists open cards only, with todayFlag
                        // cleared; offline, the list is hidden.
                        type=1;
                        setDataCount(jobCardCount, type);
                        rv_dash.setVisibility(View.VISIBLE);
                        status = "Open";
                        todayFlag=null;
                        strContact=null;
                        loadData(1);

                    } else{
                        rv_dash.setVisibility(View.GONE);
                    }



                }
                break;
            // Highlights the open card and filters the list to open job cards within the date
            // range already selected.
            case R.id.card_view_job_card_create:
                changeColorCardView(card_view_job_card_create, tv_job_card_create_label, tv_job_card_create_cnt,
                        R.color.colorPrimary,
                        android.R.color.white,
                        android.R.color.white);


                changeColorCardView(card_view_job_card_closed, tv_job_card_closed_label, tv_job_card_closed_cnt,
                        android.R.color.white,
                        android.R.color.holo_blue_light,
                        android.R.color.holo_blue_light);
                setHasOptionsMenu(false);
                status = "Open";
                // strStatusText keeps the date range chosen by the buttons, so a card tap after
                // month view still asks for month data.
                if(strStatusText.equals("today")){
                    todayFlag="1";
                } else if(strStatusText.equals("mtd")){
                    todayFlag=null;
                }
                strContact=null;
                loadData(1);

                break;
            // Feedback and scan entries only navigate; none of them changes the filters.
            case R.id.card_view_instance_feedback:
                ScreenSwitcher.switchFragmentWithAnimation(new InstantFeedbackDashboardFragment(),
                        getFragmentManager(), "AddJobHist");

                break;
            case R.id.card_view_job_card_closed:
                // Mirror of the open-card branch: highlights closed and lists closed job cards in
                // the current date range.
                changeColorCardView(card_view_job_card_closed, tv_job_card_closed_label, tv_job_card_closed_cnt,
                        android.R.color.holo_blue_light,
                        android.R.color.white,
                        android.R.color.white);
                changeColorCardView(card_view_job_card_create, tv_job_card_create_label, tv_job_card_create_cnt,
                        android.R.color.white,
                        R.color.colorPrimary,
                        R.color.colorPrimary);
                setHasOptionsMenu(false);
                status = "Closed";
                if(strStatusText.equals("today")){
                    todayFlag="1";
                } else if(strStatusText.equals("mtd")){
                    todayFlag=null;
                }
                strContact=null;
                loadData(1);

                break;
            case R.id.spin_sel_sa:
                // The dialog needs an attached activity; a click while detached does nothing.
                if (getActivity() != null) {
                    dialogServiceAdvisorList();
                }
                break;
            case R.id.fab_dash:
                ScreenSwitcher.switchFragmentWithAnimation(new ScanVehicleFragment(),
                        getFragmentManager(), "AddScan");
                break;
            case R.id.lin_cr_job_card:
                ScreenSwitcher.switchFragmentWithAnimation(new ScanVehicleFragment(),
                        getFragmentManager(), "AddScan");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarAndNavigation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting pressId lets the month button fire again after the user comes back to this
        // screen.
        pressId = 0;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds the search action; the date buttons and cards turn it on or off through
        // setHasOptionsMenu.
        inflater.inflate(R.menu.activity_main_job_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The listener is attached when the search action is selected, which configures the
            // action view for phone-number input.
            final SearchView searchView = (SearchView) item.getActionView();
            searchView.setMaxWidth(Integer.MAX_VALUE);

            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setInputType(InputType.TYPE_CLASS_PHONE);
            searchView.setQueryHint("Enter Mobile no.");

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Clearing the query removes the contact filter and goes back to today's list,
                    // keeping the current status.
                    if (Validator.isNullOrEmpty(newText)) {
                        strContact=null;
                        todayFlag="1";
                        loadData(1);
                    } else {
                        // The toast appears when the length or first-digit check returns true or
                        // validCellPhone returns false; only a query that passes all three, and is
                        // digits only, filters the list.
                        if (Validator.isMobileLengthValid(newText)
                                || Validator.isMobileFirstDigitInvalid(newText)
                                || !Validator.validCellPhone(newText)) {
                            Utilities.showToastForHalfSec(mContext, getString(R.string.pls_enter_valid_mobile));
                        } else {
                            try {
                                if (newText.matches("[0-9]+")) {
                                    // A valid number filters today's cards by contact, keeping
                                    // whatever status card is active.
                                    strContact = newText;
                                    todayFlag="1";
                                    loadData(1);
                                }
                            } catch (NumberFormatException ignore) {
                            }
                        }
                    }
                    // Returning false leaves the SearchView's own default handling in place for
                    // both callbacks.
                    return false;
                }
            });
            // Returning true reports the search action as handled here.
            return true;
        }


        return false;
    }

    /**
     * type 0 shows today's open and closed counts and type 1 the month figures; an empty count
     * shows "0". A null payload, for example a button press before counts arrive, changes nothing.
     */
    private void setDataCount(GetJobMobileCountResponse.JobMobileCountResponse getDashJobServiceCardResponse, int type) {
        if (getDashJobServiceCardResponse!=null)
            if (type == 0) {  //today
                if (!Validator.isNullOrEmpty(getDashJobServiceCardResponse.getTodayOpen())) {
                    tv_job_card_create_cnt.setText(getDashJobServiceCardResponse.getTodayOpen());
                } else {
                    tv_job_card_create_cnt.setText("0");
                }

                if (!Validator.isNullOrEmpty(getDashJobServiceCardResponse.getTodayClosed())) {
                    tv_job_card_closed_cnt.setText(getDashJobServiceCardResponse.getTodayClosed());
                } else {
                    tv_job_card_closed_cnt.setText("0");
                }

            } else if (type == 1) { //mtd
                if (!Validator.isNullOrEmpty(getDashJobServiceCardResponse.getOpen())) {
                    tv_job_card_create_cnt.setText(getDashJobServiceCardResponse.getOpen());
                } else {
                    tv_job_card_create_cnt.setText("0");
                }

                if (!Validator.isNullOrEmpty(getDashJobServiceCardResponse.getClosed())) {
                    tv_job_card_closed_cnt.setText(getDashJobServiceCardResponse.getClosed());
                } else {
                    tv_job_card_closed_cnt.setText("0");
                }

            }
    }


    /**
     * Builds a request from the current filters. When the view model exists, setNew swaps in the
     * request. Otherwise type 0 creates the view model with this request as its first one, through
     * the factory and the fragment's ViewModelProvider.
     */
    private void loadData(int type){

        GetDashJobServiceRequest getDashJobServiceRequest = new GetDashJobServiceRequest();
        getDashJobServiceRequest.setTodayflag(todayFlag);
        getDashJobServiceRequest.setStatus(status);
        getDashJobServiceRequest.setContact_no(strContact);

        if (mViewModel != null) {
            mViewModel.setNew(getDashJobServiceRequest);
        } else {
            if(type==0){
                DashboardViewModelFactory dashboardViewModelFactory = new DashboardViewModelFactory(getDashJobServiceRequest);
                mViewModel = ViewModelProviders.of(this, dashboardViewModelFactory)
                        .get(DashboardViewModel.class);
            }else if(type==1){
                mViewModel.setNew(getDashJobServiceRequest);
            }
        }
    }

    /**
     * Advisor search always clears the contact and today filters, so selected advisors are shown
     * across the month, while status keeps its current value.
     */
    private void loadSASearchData(int typeLoadData,String[] selectedSA){

        strContact=null;
        todayFlag=null;
        GetDashJobServiceRequest getDashJobServiceRequest = new GetDashJobServiceRequest();
        getDashJobServiceRequest.setTodayflag(todayFlag);
        getDashJobServiceRequest.setStatus(status);
        getDashJobServiceRequest.setContact_no(strContact);
        getDashJobServiceRequest.setCreatedby(selectedSA);

        // Logs the request parameters as built by Utilities.toJson.
        Log.d("loadData", "" + Utilities.toJson(getDashJobServiceRequest));

        if (mViewModel != null) {
            mViewModel.setNew(getDashJobServiceRequest);
        } else {
            // typeLoadData 0 means the view model is created with this request if it does not
            // exist yet.
            if(typeLoadData==0){
                DashboardViewModelFactory dashboardViewModelFactory = new DashboardViewModelFactory(getDashJobServiceRequest);
                mViewModel = ViewModelProviders.of(this, dashboardViewModelFactory)
                        .get(DashboardViewModel.class);
            }else if(typeLoadData==1){
                mViewModel.setNew(getDashJobServiceRequest);
            }
        }
    }


    /**
     * Takes colour resource ids, not colour values, and resolves each through the fragment's
     * resources.
     */
    private void changeColorCardView(CardView cardview, TextView label, TextView count,
                                     int cCardColors, int cColorLabels, int cColorCount) {
        cardview.setCardBackgroundColor(getResources().getColor(cCardColors));
        label.setTextColor(getResources().getColor(cColorLabels));
        count.setTextColor(getResources().getColor(cColorCount));

    }

    /**
     * Called on every resume: it shows the up button, unlocks the drawer, swaps the last screen's drawer
     * toggle for a new one synced with the toolbar, and sets the greeting title. The activity must
     * be a MainActivity.
     */
    private void setActionBarAndNavigation() {
        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(getActivity(),
                ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close));

        ((MainActivity) getActivity()).tool_title.setText("Welcome " + SecurePreferences.getInstance().getUserFirstName());
        ((MainActivity) getActivity()).img_search.setVisibility(View.VISIBLE);

    }


    //Multi Spinner
    private String[] advisorNames = null;
    /**
     * Same length as the display list; the positive button loops over it to see which entries are
     * checked.
     */
    String[] advisorItems = null;
    /**
     * Check state per entry, shared with the dialog: index 0 is the select-all row and the rest
     * are advisors.
     */
    boolean[] checkedAdvisors;
    /**
     * checkedCount counts checked advisors, leaving out the select-all row; totalItems is the value
     * it is compared with to decide whether select-all stays checked.
     */
    private int checkedCount=0,totalItems=0;
    String checkedNamesText="";
    /**
     * Rebuilt on each confirm with the checked names and their matching login ids, in list order.
     */
    ArrayList<String> selectedSANamesList=null;
    ArrayList<String> selectedSAidList=null;
    /**
     * Kept in a field so the item listener can reach the list view and update check marks.
     */
    private AlertDialog dialog;

    /**
     * The login ids sent with the last confirmed selection; a confirm that finds no matching ids
     * clears it, so no advisor filter is sent.
     */
    String[] selectedSA=null;

    @SuppressLint("SetTextI18n")
    private void dialogServiceAdvisorList() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Service Advisor");

        alertDialogBuilder.setMultiChoiceItems(advisorNames, checkedAdvisors, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                // Toggling index 0 checks or unchecks every row, including itself, in both
                // checkedAdvisors and the visible list.
                if (position == 0) {
                    if (isChecked) {
                        // checked
                        for (int i = 0; i < checkedAdvisors.length; i++) {
                            checkedAdvisors[i] = true;
                            checkedCount = totalItems - 1;
                            dialog.getListView().setItemChecked(i, true);
                        }
                    } else { // unchecked

                        for (int i = 0; i < checkedAdvisors.length; i++) {
                            checkedAdvisors[i] = false;
                            dialog.getListView().setItemChecked(i, false);
                            checkedCount = 0;
                        }
                    }
                } else {
                    // A single advisor toggle updates its flag and moves the checked count up or
                    // down by one.
                    checkedAdvisors[position] = isChecked;
                    if (isChecked) {
                        checkedAdvisors[position] = true;
                        ++checkedCount;
                    } else {
                        checkedAdvisors[position] = false;
                        checkedCount = checkedCount - 1;
                    }
                }
                // Select-all is redrawn after every toggle: it stays checked only while checkedCount
                // equals totalItems - 1 and is cleared otherwise.
                if (checkedCount == totalItems - 1) {
                    checkedAdvisors[0] = true;
                    dialog.getListView().setItemChecked(0, true);
                } else {
                    checkedAdvisors[0] = false;
                    dialog.getListView().setItemChecked(0, false);
                }
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    selectedSANamesList=new ArrayList<>();
                    selectedSAidList=new ArrayList<>();
                    checkedNamesText = "";
                    // Collects the checked names into checkedNamesText with a comma after each, for
                    // example "Select ALL,A B,C D,".
                    for (int j = 0; j < advisorItems.length; j++) {
                        if (checkedAdvisors[j]) {
                            checkedNamesText += advisorNames[j] + ",";

                            selectedSANamesList.add(advisorNames[j]);

                            // Look up the login id of the selected advisor name
                            for (Map.Entry<String, String> set :
                                    getAssignedToId.entrySet()) {
                                // A name is matched back to a login id by a case-insensitive
                                // search of the map's values, taking the first match; a name with
                                // no entry adds no id.
                                if (set.getValue().equalsIgnoreCase(advisorNames[j])){
                                    strAssign=set.getKey();

                                    selectedSAidList.add(set.getKey());
                                    break;
                                }

                            }

                        }
                    }

                    // Removes the literal "Select ALL" prefix and the trailing comma, so "Select
                    // ALL,A B,C D," becomes "A B,C D" as the picker's label.
                    String selectedNames = checkedNamesText.replace("Select ALL, ", "").replace("Select ALL,", "")
                            .replace("Select ALL,", "");
                    if (selectedNames.endsWith(",")) {
                        selectedNames = selectedNames.substring(0, selectedNames.length() - 1);

                        spin_sel_sa.setText(selectedNames);

                    }else {
                        spin_sel_sa.setText(selectedNames);
                    }

                    if (selectedSAidList!=null && !selectedSAidList.isEmpty()){
                        // Copies the ids into the array form the request setters take.
                        selectedSA = new String[selectedSAidList.size()];
                        for (int f = 0; f < selectedSAidList.size(); f++) {
                            selectedSA[f] = selectedSAidList.get(f);
                        }

                    } else {
                        selectedSA = null;
                    }
                    // Counts and list are both refreshed with the same advisor ids;
                    // loadSASearchData also clears the today and contact filters.
                    callSearchSACountApi(selectedSA);
                    loadSASearchData(0,selectedSA);
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });
        // The dialog is built fresh on each open but keeps the shared check-state arrays, so
        // earlier picks stay checked.
        dialog = alertDialogBuilder.create();
        dialog.show();

    }


}
