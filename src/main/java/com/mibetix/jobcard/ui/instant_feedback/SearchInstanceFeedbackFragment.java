/*
 * Searches job cards for instant feedback by first name, last name, mobile number or the last six
 * digits of a job card number, and lists the matches in a RecyclerView. initView reads the launch
 * arguments and picks the starting mode; when "isfeedbackselected" is true the screen is locked to
 * job-card-number search and results come from the completed-feedback list instead. onClick turns
 * the chosen mode and the typed text into a SearchJobcardforFeedbackRequest, shows a progress bar
 * and asks InstanceFeedbackViewModel to search. Observers registered in subscribeObserver dismiss
 * the progress bar and either fill the list or show the empty view, while a shared error observer
 * turns failures into toasts. Tapping a job card row or the create button opens
 * CreateFeedbackFragment with a bundle.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.adapter.InstanceFeedbackDashbaordListAdapter;
import com.mibetix.jobcard.adapter.TodaysCompeletedFeedbackListAdapter;
import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.ui.instant_feedback.instancefeedback_viewmodel.InstanceFeedbackViewModel;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.ScreenSwitcher;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Three onClick overloads live here, one per interface, and Java picks among them by parameter
 * type: View for buttons, an InstanceFeedbackDashList for search-result rows, and a
 * TodaysCompeletedFeedbackListData for completed-feedback rows.
 */
public class SearchInstanceFeedbackFragment extends Fragment implements
        View.OnClickListener,
        InstanceFeedbackDashbaordListAdapter.OnRecyclerViewItemClickListener,
        TodaysCompeletedFeedbackListAdapter.OnRecyclerViewItemClickListener {
    private View mView;
    private Context mContext;
    private InstanceFeedbackViewModel mViewModel;
    private RecyclerView rv_jobcard_list;
    /**
     * Both fields hold this fragment, typed as each adapter's listener, and are set in initView
     * before any adapter is built in the observers.
     */
    public InstanceFeedbackDashbaordListAdapter.OnRecyclerViewItemClickListener listenerthis;
    public TodaysCompeletedFeedbackListAdapter.OnRecyclerViewItemClickListener feedbacklistenerthis;

    /**
     * Sent as the "JobcardData" extra when the create-feedback button is tapped.
     */
    InstanceFeedbackDashListResponse.InstanceFeedbackDashList InstanceFeedbackDashList;
    InstanceFeedbackDashbaordListAdapter adapter;

    EditText edt_searchJC;
    Button btn_jc_firstname,btn_jc_Lastname,btn_jc_mobileNo,btn_jc_jobcardNo,
            btn_searchJC,btn_create_feedback;
    LinearLayout ll_non_available;

    /**
     * These lists are created once in initView, cleared and refilled on each response, and handed
     * to the adapter the observer builds.
     */
    List<InstanceFeedbackDashListResponse.InstanceFeedbackDashList> jobcardList;
    List<TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData> todaysCompeletedFeedbackList;

    /**
     * The four flags encode the search mode; every branch that sets one sets all four, so at most
     * one is true, and first name is the default when no arguments arrive.
     */
    boolean is_JC_firstname = true;
    boolean is_JC_Lastname = false;
    boolean is_JC_mobileNo = false;
    boolean is_JC_jobcardNo = false;
    /**
     * Both are read from the arguments in initView; isfeedbackselected also decides which response
     * LiveData is observed and which request field a job card search fills.
     */
    boolean istodayselected;
    boolean isfeedbackselected;

    public SearchInstanceFeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is later cast to MainActivity in setActionBarAndNavigation, so this fragment
        // only works when hosted by MainActivity.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.search_feeback_fragment, container, false);
        // initView must run here because subscribeObserver, called later from onActivityCreated,
        // branches on isfeedbackselected, which initView reads from the arguments.
        initView();
        return mView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are tied to getViewLifecycleOwner, which is available only after onCreateView
        // has returned a view, so they stop receiving values when the view is destroyed.
        subscribeObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume rather than once, so the toolbar setup is applied again whenever
        // this fragment returns to the foreground.
        setActionBarAndNavigation();
    }

    /**
     * Reconfigures the host activity's shared toolbar for this screen: title, hidden search icon,
     * back arrow, drawer locked closed and notification badge hidden.
     */
    private void setActionBarAndNavigation() {
        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Search Job Card");
        ((MainActivity) getActivity()).img_search.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        // The back arrow pops the activity's fragment back stack instead of opening the drawer,
        // which is also locked so it cannot be swiped open here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((MainActivity) mContext).rl_custom_notification.setVisibility(View.GONE);//hide notification on toolbar
    }

    private void initView() {
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // and its LiveData are returned for the fragment's lifetime.
        mViewModel = ViewModelProviders.of(this).get(InstanceFeedbackViewModel.class);
        jobcardList = new ArrayList<>();
        todaysCompeletedFeedbackList = new ArrayList<>();
        listenerthis = this;
        feedbacklistenerthis = this;

        btn_create_feedback = mView.findViewById(R.id.btn_jobcard_create_feedback);
        // this::onClick resolves to the onClick(View) overload, the only one matching
        // View.OnClickListener.
        btn_create_feedback.setOnClickListener(this::onClick);

        ll_non_available = mView.findViewById(R.id.ll_non_available);
        rv_jobcard_list = mView.findViewById(R.id.rv_jc_search);
        edt_searchJC = mView.findViewById(R.id.edt_searchJC);
        btn_jc_firstname = mView.findViewById(R.id.btn_jc_firstname);
        btn_jc_Lastname = mView.findViewById(R.id.btn_jc_Lastname);
        btn_jc_mobileNo = mView.findViewById(R.id.btn_jc_mobileNo);
        btn_jc_jobcardNo = mView.findViewById(R.id.btn_jc_jobcardNo);
        btn_searchJC = mView.findViewById(R.id.btn_searchJC);

        btn_jc_firstname.setOnClickListener(this::onClick);
        btn_jc_Lastname.setOnClickListener(this::onClick);
        btn_jc_mobileNo.setOnClickListener(this::onClick);
        btn_jc_jobcardNo.setOnClickListener(this::onClick);

        btn_searchJC.setOnClickListener(this::onClick);

        Bundle bundle = getArguments();
        // With no arguments both flags stay false and the fields keep their defaults: first-name
        // mode with all four buttons, and the job card observer in subscribeObserver.
        if(bundle != null){
            istodayselected = bundle.getBoolean("istodayselected");
            isfeedbackselected = bundle.getBoolean("isfeedbackselected");
            // Today mode shows all four criteria and starts in first-name mode.
            if(istodayselected){
                btn_jc_firstname.setVisibility(View.VISIBLE);
                btn_jc_Lastname.setVisibility(View.VISIBLE);
                btn_jc_mobileNo.setVisibility(View.VISIBLE);
                btn_jc_jobcardNo.setVisibility(View.VISIBLE);
                is_JC_firstname = true;
                is_JC_Lastname = false;
                is_JC_mobileNo = false;
                is_JC_jobcardNo = false;
            }
            // Checked after the today branch, so when both flags are true the feedback layout
            // wins.
            if(isfeedbackselected){
                btn_jc_firstname.setVisibility(View.GONE);
                btn_jc_Lastname.setVisibility(View.GONE);
                btn_jc_mobileNo.setVisibility(View.GONE);

                btn_jc_jobcardNo.setVisibility(View.VISIBLE);
                btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));
                btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.white));

                is_JC_firstname = false;
                is_JC_Lastname = false;
                is_JC_mobileNo = false;
                is_JC_jobcardNo = true;

                edt_searchJC.setText("");
                edt_searchJC.setHint("Enter Job Card Number(Last 6 Digits)");
                // The 6-character filter plus number input limits the field to the last six digits
                // that isValidateForm then requires.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(6);
                edt_searchJC.setFilters(filterArray);
                edt_searchJC.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each mode case clears the text, sets hint, filter and input type,
        // paints the chosen button red with white text and the rest gray with black, and sets the
        // matching flag.
        switch (v.getId()) {
            case R.id.btn_jc_firstname:
                edt_searchJC.setText("");
                edt_searchJC.setHint("Enter the First Name");
                // An empty filter array removes any length limit left by the mobile or job card
                // number mode.
                edt_searchJC.setFilters(new InputFilter[0]);
                edt_searchJC.setInputType(InputType.TYPE_CLASS_TEXT);
                btn_jc_firstname.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));
                btn_jc_Lastname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_mobileNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));

                btn_jc_firstname.setTextColor(getResources().getColor(R.color.white));
                btn_jc_Lastname.setTextColor(getResources().getColor(R.color.black));
                btn_jc_mobileNo.setTextColor(getResources().getColor(R.color.black));
                btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.black));
                is_JC_firstname = true;
                is_JC_Lastname = false;
                is_JC_mobileNo = false;
                is_JC_jobcardNo = false;
                break;
            case R.id.btn_jc_Lastname:
                edt_searchJC.setText("");
                edt_searchJC.setHint("Enter the Last Name");
                edt_searchJC.setFilters(new InputFilter[0]);
                edt_searchJC.setInputType(InputType.TYPE_CLASS_TEXT);
                btn_jc_firstname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_Lastname.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));
                btn_jc_mobileNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));

                btn_jc_firstname.setTextColor(getResources().getColor(R.color.black));
                btn_jc_Lastname.setTextColor(getResources().getColor(R.color.white));
                btn_jc_mobileNo.setTextColor(getResources().getColor(R.color.black));
                btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.black));
                is_JC_firstname = false;
                is_JC_Lastname = true;
                is_JC_mobileNo = false;
                is_JC_jobcardNo = false;
                break;
            case R.id.btn_jc_mobileNo:
                edt_searchJC.setText("");
                edt_searchJC.setHint("Enter the Mobile No.");
                // Setting the filters replaces any earlier filter array; the name modes clear the
                // 10-character limit of this mode again.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(10);
                edt_searchJC.setFilters(filterArray);
                edt_searchJC.setInputType(InputType.TYPE_CLASS_PHONE);

                btn_jc_firstname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_Lastname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                btn_jc_mobileNo.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));
                btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));

                btn_jc_firstname.setTextColor(getResources().getColor(R.color.black));
                btn_jc_Lastname.setTextColor(getResources().getColor(R.color.black));
                btn_jc_mobileNo.setTextColor(getResources().getColor(R.color.white));
                btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.black));
                is_JC_firstname = false;
                is_JC_Lastname = false;
                is_JC_mobileNo = true;
                is_JC_jobcardNo = false;
                break;
            case R.id.btn_jc_jobcardNo:
                // Outside feedback mode this behaves like the other mode buttons; in feedback mode
                // it reapplies the locked layout from initView, keeping the other three criteria
                // hidden.
                if(!isfeedbackselected) {
                    edt_searchJC.setText("");
                    edt_searchJC.setHint("Enter Job Card Number(Last 6 Digits)");
                    InputFilter[] jobcardNoFilters = new InputFilter[1];
                    jobcardNoFilters[0] = new InputFilter.LengthFilter(6);
                    edt_searchJC.setFilters(jobcardNoFilters);
                    edt_searchJC.setInputType(InputType.TYPE_CLASS_NUMBER);

                    btn_jc_firstname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                    btn_jc_Lastname.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                    btn_jc_mobileNo.setBackground(getResources().getDrawable(R.drawable.ic_new_gray_rect));
                    btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));

                    btn_jc_firstname.setTextColor(getResources().getColor(R.color.black));
                    btn_jc_Lastname.setTextColor(getResources().getColor(R.color.black));
                    btn_jc_mobileNo.setTextColor(getResources().getColor(R.color.black));
                    btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.white));
                    is_JC_firstname = false;
                    is_JC_Lastname = false;
                    is_JC_mobileNo = false;
                    is_JC_jobcardNo = true;
                }else{
                    btn_jc_firstname.setVisibility(View.GONE);
                    btn_jc_Lastname.setVisibility(View.GONE);
                    btn_jc_mobileNo.setVisibility(View.GONE);

                    btn_jc_jobcardNo.setVisibility(View.VISIBLE);
                    btn_jc_jobcardNo.setBackground(getResources().getDrawable(R.drawable.ic_new_red_rect));
                    btn_jc_jobcardNo.setTextColor(getResources().getColor(R.color.white));

                    is_JC_firstname = false;
                    is_JC_Lastname = false;
                    is_JC_mobileNo = false;
                    is_JC_jobcardNo = true;

                    edt_searchJC.setText("");
                    edt_searchJC.setHint("Enter Job Card Number(Last 6 Digits)");
                    InputFilter[] jobcardNoFilters = new InputFilter[1];
                    jobcardNoFilters[0] = new InputFilter.LengthFilter(6);
                    edt_searchJC.setFilters(jobcardNoFilters);
                    // Number input, as set in initView.
                    edt_searchJC.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;

            case R.id.btn_searchJC:
                // Hides the keyboard before any check so a toast is not covered by it.
                Utilities.hideKeyBoard(getActivity());
                // Empty text sends no request and shows a per-mode toast instead.
                if(!Validator.isNullOrEmpty(edt_searchJC.getText().toString()) ){
                    // Each request object sets only the one field matching the active mode.
                    if(is_JC_firstname) {
                        SearchJobcardforFeedbackRequest jobcardforFeedbackRequest = new SearchJobcardforFeedbackRequest();
                        jobcardforFeedbackRequest.setContactFirstName(edt_searchJC.getText().toString());
                        // The progress bar is shown before the call and is dismissed only by the
                        // response or error observers in subscribeObserver.
                        ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                        mViewModel.getSearchInstancefeedbackList(jobcardforFeedbackRequest,isfeedbackselected);
                    }
                    else if(is_JC_Lastname) {
                        SearchJobcardforFeedbackRequest jobcardforFeedbackRequest = new SearchJobcardforFeedbackRequest();
                        jobcardforFeedbackRequest.setContactLastName(edt_searchJC.getText().toString());
                        ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                        mViewModel.getSearchInstancefeedbackList(jobcardforFeedbackRequest,isfeedbackselected);
                    }
                    else if(is_JC_mobileNo) {
                        SearchJobcardforFeedbackRequest jobcardforFeedbackRequest = new SearchJobcardforFeedbackRequest();
                        jobcardforFeedbackRequest.setContact_no(edt_searchJC.getText().toString());
                        ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                        mViewModel.getSearchInstancefeedbackList(jobcardforFeedbackRequest,isfeedbackselected);
                    }
                    else if(is_JC_jobcardNo) {
                        // In feedback mode the digits go to LastSixDigit; otherwise they go to
                        // JC_OrderNumber, both through the same ViewModel call with
                        // isfeedbackselected passed along.
                        if(isfeedbackselected){
                            // With the 6-character filter in place this passes only when exactly
                            // six characters are typed; on failure a toast appears and no progress
                            // bar is shown.
                            if(isValidateForm()) {
                                SearchJobcardforFeedbackRequest jobcardforFeedbackRequest = new SearchJobcardforFeedbackRequest();
                                ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                                jobcardforFeedbackRequest.setLastSixDigit(edt_searchJC.getText().toString());
                                mViewModel.getSearchInstancefeedbackList(jobcardforFeedbackRequest, isfeedbackselected);
                            }
                        }else{
                            if(isValidateForm()) {
                                SearchJobcardforFeedbackRequest jobcardforFeedbackRequest = new SearchJobcardforFeedbackRequest();
                                ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                                jobcardforFeedbackRequest.setJC_OrderNumber(edt_searchJC.getText().toString());
                                mViewModel.getSearchInstancefeedbackList(jobcardforFeedbackRequest, isfeedbackselected);
                            }
                        }
                    }
                }else{
                    // Same if-else order as the search branch, so the toast names the active
                    // criterion.
                    if(is_JC_firstname)
                        Utilities.showToast(mContext, "Enter the First Name");
                    else if(is_JC_Lastname)
                        Utilities.showToast(mContext, "Enter the Last Name");
                    else if(is_JC_mobileNo)
                        Utilities.showToast(mContext, "Enter the Mobile No.");
                    else if(is_JC_jobcardNo)
                        Utilities.showToast(mContext, "Enter the Job Card Number.");
                }
                break;
            case R.id.btn_jobcard_create_feedback:
                Utilities.hideKeyBoard(getActivity());
                // Clears the field before leaving, so the search box is empty if this screen is
                // shown again.
                edt_searchJC.setText("");
                Bundle bundle = new Bundle();
                // Both flags false mark this as a create from the button, as opposed to a row tap,
                // which sets isfromSearchAdapter to true.
                bundle.putSerializable("JobcardData", InstanceFeedbackDashList);
                bundle.putSerializable("isfromAdapter", false);
                bundle.putSerializable("isfromSearchAdapter", false);
                ScreenSwitcher.switchFragmentWithDataAnimation(new CreateFeedbackFragment(),
                        getFragmentManager(), "AddDash", bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Gate for job card number searches: for "12345" the length 5 is below 6, so it toasts and
     * returns false; "123456" returns true. From the search button the text is already known to be
     * non-empty, so only the length test can reject there.
     */
    public boolean isValidateForm(){
        if(Validator.isNullOrEmpty(edt_searchJC.getText().toString())) {
            Utilities.showToast(mContext, "Please Enter Job Card Number(Last 6 Digits)");
            return false;
        }else if(edt_searchJC.getText().toString().length() < 6){
            Utilities.showToast(mContext, "Please Enter Valid Job Card Number(Last 6 Digits)");
            return false;
        }
        return true;
    }

    private void subscribeObserver() {
        // The choice is made once, when observers are registered, and only one response LiveData
        // is observed for this view's lifetime, since shown code sets isfeedbackselected only in
        // initView.
        if(!isfeedbackselected) {
            mViewModel.getGetSearchInstanceFeedbackListResponse().observe(getViewLifecycleOwner(), new
                    Observer<InstanceFeedbackDashListResponse>() {
                        @Override
                        public void onChanged(InstanceFeedbackDashListResponse instanceFeedbackDashListResponse) {
                            ProgressBarUtil.dismissProgressbar();
                            // Clearing before addAll makes the list hold only the latest search
                            // result rather than accumulating earlier ones.
                            jobcardList.clear();
                            jobcardList.addAll(instanceFeedbackDashListResponse.getData());
                            // No matches: the empty-state layout replaces the list, the field is
                            // cleared and a long toast is shown.
                            if (jobcardList.size() == 0) {
                                ll_non_available.setVisibility(View.VISIBLE);
                                edt_searchJC.setText("");
                                rv_jobcard_list.setVisibility(View.GONE);
                                Log.d("FeedResponse", "no Data found");
                                Toast.makeText(requireActivity(), "Record not found in mobility database.", Toast.LENGTH_LONG).show();
                            } else {
                                edt_searchJC.setText("");
                                Log.d("FeedResponse", "no Data found");
                                rv_jobcard_list.setVisibility(View.VISIBLE);
                                ll_non_available.setVisibility(View.GONE);
                                // A new layout manager and adapter are built for every non-empty
                                // response rather than reusing the previous ones.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                rv_jobcard_list.setLayoutManager(linearLayoutManager);
                                rv_jobcard_list.setHasFixedSize(true);
                                rv_jobcard_list.setItemAnimator(new DefaultItemAnimator());
                                // The child fragment manager and listenerthis go to the adapter,
                                // so row taps come back to onClick(InstanceFeedbackDashList).
                                adapter = new InstanceFeedbackDashbaordListAdapter(mContext, getChildFragmentManager(), jobcardList, listenerthis);
                                rv_jobcard_list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }else{
            mViewModel.getGetSearchTodaysCompletedFeedbackListResponse().observe(getViewLifecycleOwner(), new
                    Observer<TodaysCompeletedFeedbackListResponse>() {
                        @Override
                        public void onChanged(TodaysCompeletedFeedbackListResponse todaysCompeletedFeedbackListResponse) {
                            ProgressBarUtil.dismissProgressbar();
                            todaysCompeletedFeedbackList.clear();
                            todaysCompeletedFeedbackList.addAll(todaysCompeletedFeedbackListResponse.getData());
                            if (todaysCompeletedFeedbackList.size() == 0) {
                                ll_non_available.setVisibility(View.VISIBLE);
                                edt_searchJC.setText("");
                                rv_jobcard_list.setVisibility(View.GONE);
                                Log.d("FeedResponse", "no Data found");
                                Toast.makeText(requireActivity(), "Record not found in mobility database.", Toast.LENGTH_LONG).show();
                            } else {
                                ll_non_available.setVisibility(View.GONE);
                                rv_jobcard_list.setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                rv_jobcard_list.setLayoutManager(linearLayoutManager);
                                rv_jobcard_list.setHasFixedSize(true);
                                rv_jobcard_list.setItemAnimator(new DefaultItemAnimator());
                                // This adapter gets the activity's fragment manager, not the child
                                // one, and feedbacklistenerthis, so row taps reach the empty
                                // onClick overload.
                                TodaysCompeletedFeedbackListAdapter adapter = new TodaysCompeletedFeedbackListAdapter(mContext, getActivity().getSupportFragmentManager(),
                                        todaysCompeletedFeedbackList, feedbacklistenerthis);
                                rv_jobcard_list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

        // The error observer is registered in both modes and always dismisses the progress bar
        // first.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                ProgressBarUtil.dismissProgressbar();
                // Connectivity is checked before the error text, so with no network the network
                // message is shown whatever the error says.
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    //show no network message
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else {
                    // A null or empty error only dismisses the progress bar and shows nothing.
                    if (!Validator.isNullOrEmpty(error)) {
                        // The error matching AppConstant.APP_EXCEPTION, compared ignoring case, is
                        // replaced by the generic something_went_wrong string.
                        if (error.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                            Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        } else {
                            // Text containing a brace is treated as a JSON body and its "message"
                            // field is shown; if parsing fails or the key is missing, the text
                            // itself is shown.
                            if(error.contains("{")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(error);
                                    // For example, the text {"message":"Job card not found"} shows
                                    // the toast Job card not found.
                                    Utilities.showToast(mContext, jsonObject.get("message").toString());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    Utilities.showToast(mContext, error);
                                }
                            }else{
                                Utilities.showToast(mContext, error);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(InstanceFeedbackDashListResponse.InstanceFeedbackDashList jobCardData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("JobcardData", jobCardData);
        bundle.putSerializable("isfromAdapter", false);
        bundle.putSerializable("isfromSearchAdapter", true);
        ScreenSwitcher.switchFragmentWithDataAnimation(new CreateFeedbackFragment(),
                getFragmentManager(), "AddDash", bundle);
    }

    /**
     * Taps on today's completed feedback rows do nothing here; the adapter opens their details.
     */
    @Override
    public void onClick(TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData jobCardData) {

    }
}
