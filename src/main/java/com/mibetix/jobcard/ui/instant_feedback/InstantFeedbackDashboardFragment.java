/*
 * Shows a dashboard with two lists, today's job cards and today's completed feedback, behind two
 * panels that switch between them and show their counts. When the view is built, the fragment
 * selects the job-card panel and asks InstanceFeedbackViewModel for that list and for the counts.
 * Observers registered in onActivityCreated then fill the matching RecyclerView or the shared
 * empty-state panel, and they dismiss the progress dialog. Two boolean flags record the selected
 * panel and are passed to the search screen from the filter menu item. Job-card taps and the
 * create button open CreateFeedbackFragment with a bundle that tells it where the request came
 * from.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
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

public class InstantFeedbackDashboardFragment extends Fragment implements View.OnClickListener,
        InstanceFeedbackDashbaordListAdapter.OnRecyclerViewItemClickListener,
        TodaysCompeletedFeedbackListAdapter.OnRecyclerViewItemClickListener {


    /**
     * Created in initView and used for every request and observer, so initView must run before
     * CallAPI and subscribeObserver.
     */
    private InstanceFeedbackViewModel mViewModel;
    /**
     * Captured once in onCreate and reused for the progress dialog, toasts, layout managers and
     * adapters.
     */
    private Context mContext;
    private View mView;
    /**
     * ll_no_JC_available is one empty-state panel shared by both lists, and each list observer
     * rewrites its text before showing it.
     */
    private LinearLayout ll_no_JC_available, lin_todays_jobcard, lin_todays_feedback_jobcard;
    private RecyclerView rv_jobcard_dash_list, rv_feedback_list;
    private ImageView img_feedback_jc, img_todays_jc;

    Button btn_create_feedback;
    /**
     * Both lists are cleared and refilled in place on each response, and the same list instance is
     * handed to the new adapter.
     */
    List<InstanceFeedbackDashListResponse.InstanceFeedbackDashList> jobcardList;
    List<TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData> todaysCompeletedFeedbackList;
    /**
     * Both listener fields hold this fragment, set in initView, and are given to the adapters so
     * that row taps come back to the onClick overloads at the end of the class.
     */
    public InstanceFeedbackDashbaordListAdapter.OnRecyclerViewItemClickListener listenerthis;
    public TodaysCompeletedFeedbackListAdapter.OnRecyclerViewItemClickListener todayscompletedfeedbacklistenerthis;

    TextView tv_todays_jc_count, tv_feedback_count, tv_no_list_found, tv_schedule_label, tv_instant_feedback_lable;
    /**
     * Exactly one of these flags is true at a time, because CallAPI and each panel branch of
     * onClick set them as a pair. The filter menu item copies them into the search screen's
     * bundle.
     */
    boolean istodayselected = true;
    boolean isfeedbackselected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Without setHasOptionsMenu(true), onCreateOptionsMenu below is not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_instant_feedback_dashboard, container, false);


        // initView must come first because CallAPI uses the view model it creates. Each time the
        // view is rebuilt, for example on return from the back stack, the selection resets to
        // today's job cards and both requests run again.
        initView();
        CallAPI();
        return mView;
    }

    /**
     * Resets the flags to the job-card panel to match the highlight set in initView. It then
     * starts the list request, which shows the progress dialog, and the counts request, which
     * shows none.
     */
    private void CallAPI() {

        istodayselected = true;
        isfeedbackselected = false;
        todaysJobCardList();
        mViewModel.getInstanceFeedbackDashboardCountAPICall();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered here because getViewLifecycleOwner needs the view from
        // onCreateView. LiveData hands its latest value to a newly active observer, so results of
        // the requests started in onCreateView still arrive.
        subscribeObserver();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title, the drawer lock mode and the search icon are set
        // again after returning from a screen pushed on top.
        setActionBarAndNavigation();
    }

    private void initView() {
        mViewModel = ViewModelProviders.of(this).get(InstanceFeedbackViewModel.class);
        jobcardList = new ArrayList<>();
        todaysCompeletedFeedbackList = new ArrayList<>();
        listenerthis = this;
        todayscompletedfeedbacklistenerthis = this;

        ll_no_JC_available = mView.findViewById(R.id.ll_no_JC_available);
        btn_create_feedback = mView.findViewById(R.id.btn_create_feedback);
        rv_jobcard_dash_list = mView.findViewById(R.id.rv_jobcard_dash_list);
        rv_feedback_list = mView.findViewById(R.id.rv_feedback_list);
        tv_todays_jc_count = mView.findViewById(R.id.tv_todays_jc_count);
        tv_feedback_count = mView.findViewById(R.id.tv_feedback_count);
        tv_no_list_found = mView.findViewById(R.id.tv_no_list_found);
        tv_schedule_label = mView.findViewById(R.id.tv_schedule_label);
        tv_instant_feedback_lable = mView.findViewById(R.id.tv_instant_feedback_lable);
        lin_todays_feedback_jobcard = mView.findViewById(R.id.lin_todays_feedback_jobcard);
        lin_todays_jobcard = mView.findViewById(R.id.lin_todays_jobcard);
        img_feedback_jc = mView.findViewById(R.id.img_feedback_jc);
        img_todays_jc = mView.findViewById(R.id.img_todays_jc);



        // All three views route to onClick(View), which branches on the view id.
        btn_create_feedback.setOnClickListener(this::onClick);
        lin_todays_feedback_jobcard.setOnClickListener(this::onClick);
        lin_todays_jobcard.setOnClickListener(this::onClick);




        // Initial highlight of the job-card panel, with the same colors and icon as the
        // lin_todays_jobcard branch of onClick, to match istodayselected starting as true.
        lin_todays_jobcard.setBackground(getResources().getDrawable(R.drawable.ic_red_rectangle));
        tv_schedule_label.setTextColor(getResources().getColor(android.R.color.white));
        tv_todays_jc_count.setTextColor(getResources().getColor(android.R.color.white));

        img_todays_jc.setImageResource(R.drawable.ic_while_right);


    }

    private void subscribeObserver() {
        mViewModel.getGetInstanceFeedbackDashListResponse().observe(getViewLifecycleOwner(), new Observer<InstanceFeedbackDashListResponse>() {
            @Override
            public void onChanged(InstanceFeedbackDashListResponse response) {
                // Closes the dialog opened by todaysJobCardList.
                ProgressBarUtil.dismissProgressbar();

                jobcardList.clear();
                jobcardList.addAll(response.getData());

                // An empty result hides the list and shows the shared panel with the job-card
                // message. Otherwise a new layout manager and adapter are built on every response.
                if (jobcardList.size() == 0) {
                    ll_no_JC_available.setVisibility(View.VISIBLE);
                    tv_no_list_found.setText("Today’s Job Card not available?");
                    rv_jobcard_dash_list.setVisibility(View.GONE);
                } else {

                    ll_no_JC_available.setVisibility(View.GONE);
                    rv_jobcard_dash_list.setVisibility(View.VISIBLE);
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    rv_jobcard_dash_list.setLayoutManager(manager);
                    rv_jobcard_dash_list.setHasFixedSize(true);
                    rv_jobcard_dash_list.setItemAnimator(new DefaultItemAnimator());
                    // The adapter receives jobcardList itself and listenerthis, so a tapped row
                    // calls onClick(InstanceFeedbackDashList).
                    InstanceFeedbackDashbaordListAdapter adapter = new InstanceFeedbackDashbaordListAdapter
                            (mContext, getActivity().getSupportFragmentManager(), jobcardList, listenerthis);
                    rv_jobcard_dash_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        // Mirrors the job-card observer for rv_feedback_list. Its data is requested only by
        // todaysCompletedFeedbackList, which runs when the feedback panel is tapped.
        mViewModel.getCompeletedfeedbackDashboardListResponse().observe(getViewLifecycleOwner(), new Observer<TodaysCompeletedFeedbackListResponse>() {
            @Override
            public void onChanged(TodaysCompeletedFeedbackListResponse response) {
                ProgressBarUtil.dismissProgressbar();

                todaysCompeletedFeedbackList.clear();
                todaysCompeletedFeedbackList.addAll(response.getData());

                if (todaysCompeletedFeedbackList.size() == 0) {
                    ll_no_JC_available.setVisibility(View.VISIBLE);
                    tv_no_list_found.setText("Feedback Not available?");
                    rv_feedback_list.setVisibility(View.GONE);
                } else {

                    ll_no_JC_available.setVisibility(View.GONE);
                    rv_feedback_list.setVisibility(View.VISIBLE);
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    rv_feedback_list.setLayoutManager(manager);

                    rv_feedback_list.setHasFixedSize(true);
                    rv_feedback_list.setItemAnimator(new DefaultItemAnimator());
                    TodaysCompeletedFeedbackListAdapter adapter = new TodaysCompeletedFeedbackListAdapter
                            (mContext, getActivity().getSupportFragmentManager(), todaysCompeletedFeedbackList, todayscompletedfeedbacklistenerthis);
                    rv_feedback_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            }
        });
        // Fills both count labels from one response. A null response writes "00" to both instead.
        mViewModel.getInstanceFeedbackDashboardCountResponse().observe(getViewLifecycleOwner(), new Observer<InstanceFeedbackDashboardCountResponse>() {
            @Override
            public void onChanged(InstanceFeedbackDashboardCountResponse instanceFeedbackDashboardCountResponse) {

                if (instanceFeedbackDashboardCountResponse != null) {
                    Log.d("instanceFeedbackDashboardCountResponse", instanceFeedbackDashboardCountResponse.getData().toString() + "");

                    tv_todays_jc_count.setText(instanceFeedbackDashboardCountResponse.getData().getJCcount());
                    tv_feedback_count.setText(instanceFeedbackDashboardCountResponse.getData().getFeedbackcount());

                } else {
                    tv_todays_jc_count.setText("00");
                    tv_feedback_count.setText("00");
                }
            }
        });

        // Picks the toast text in this order: with no network the network_error string is shown,
        // whatever s is. Otherwise, s equal to AppConstant.APP_EXCEPTION (ignoring case) shows the
        // generic error, s containing "{" is read as JSON, and any other text is shown as is. A
        // null or empty s with a network connection shows nothing.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(s)) {
                    if (s.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (s.contains("{")) {
                        // Example: s = {"message":"Invalid"} shows Invalid. If s is not valid JSON
                        // or has no "message" key, org.json throws, and the catch shows the raw s.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Utilities.showToast(mContext, jsonObject.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(mContext, s);
                        }
                    } else
                        Utilities.showToast(mContext, s);
                }

            }
        });

    }

    private void setActionBarAndNavigation() {
        // Each step casts the host to MainActivity, so this fragment must be hosted by
        // MainActivity.
        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // A new toggle goes on the drawer on each resume, in place of the last screen's.
        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(getActivity(), ((MainActivity) getActivity()).drawer,
                ((MainActivity) getActivity()).toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close));
        ((MainActivity) getActivity()).tool_title.setText("JC Feedback");
        ((MainActivity) getActivity()).img_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_main_job_card, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // With the shared menu resource, this screen hides the search item and shows the filter
        // item.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_filter_activity).setVisible(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter_activity) {
            Bundle bundle = new Bundle();
            // Passes the current panel flags so the search screen knows which list was in view.
            bundle.putSerializable("istodayselected", istodayselected);
            bundle.putSerializable("isfeedbackselected", isfeedbackselected);
            ScreenSwitcher.switchFragmentWithDataAnimation(new SearchInstanceFeedbackFragment(), getFragmentManager(),
                    "AddDash", bundle);

        }

        // Returns false for every item, including the filter item handled above.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // A null JobcardData with both adapter flags false tells CreateFeedbackFragment that a
            // new feedback is being created without a preselected job card.
            case R.id.btn_create_feedback:
                Utilities.hideKeyBoard(getActivity());

                Bundle bundle = new Bundle();
                bundle.putSerializable("JobcardData", null);
                bundle.putSerializable("isfromAdapter", false);
                bundle.putSerializable("isfromSearchAdapter", false);
                ScreenSwitcher.switchFragmentWithDataAnimation(new CreateFeedbackFragment(), getFragmentManager(),
                        "AddDash", bundle);
                break;

            case R.id.lin_todays_feedback_jobcard:
                // Marks the feedback panel as selected. The selected panel gets the red
                // background, white texts and the ic_while_right icon. The other panel gets the
                // gray background, a colorPrimary label, a black count and the ic_completed_jc
                // icon.
                istodayselected = false;
                isfeedbackselected = true;
                // Each tap fetches the list again with a progress dialog, even if this panel is
                // already selected.
                todaysCompletedFeedbackList();
                rv_feedback_list.setVisibility(View.VISIBLE);
                rv_jobcard_dash_list.setVisibility(View.GONE);

                lin_todays_feedback_jobcard.setBackground(getResources().getDrawable(R.drawable.ic_red_rectangle));
                lin_todays_jobcard.setBackground(getResources().getDrawable(R.drawable.ic_gray_rectangle));
                img_todays_jc.setImageResource(R.drawable.ic_completed_jc);
                img_feedback_jc.setImageResource(R.drawable.ic_while_right);

                tv_feedback_count.setTextColor(getResources().getColor(R.color.white));
                tv_todays_jc_count.setTextColor(getResources().getColor(android.R.color.black));

                tv_schedule_label.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_instant_feedback_lable.setTextColor(getResources().getColor(android.R.color.white));

                break;

            case R.id.lin_todays_jobcard:
                // The reverse of the feedback branch: it selects the job-card panel, fetches its
                // list again and swaps the highlight back.
                istodayselected = true;
                isfeedbackselected = false;
                todaysJobCardList();
                rv_jobcard_dash_list.setVisibility(View.VISIBLE);
                rv_feedback_list.setVisibility(View.GONE);

                lin_todays_jobcard.setBackground(getResources().getDrawable(R.drawable.ic_red_rectangle));
                lin_todays_feedback_jobcard.setBackground(getResources().getDrawable(R.drawable.ic_gray_rectangle));

                tv_instant_feedback_lable.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_schedule_label.setTextColor(getResources().getColor(android.R.color.white));

                tv_feedback_count.setTextColor(getResources().getColor(R.color.black));
                tv_todays_jc_count.setTextColor(getResources().getColor(android.R.color.white));

                img_todays_jc.setImageResource(R.drawable.ic_while_right);
                img_feedback_jc.setImageResource(R.drawable.ic_completed_jc);
                break;

            default:
                break;
        }
    }

    public void todaysJobCardList() {
        // The dialog is closed by the matching list observer or by the error observer.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        mViewModel.getInstancefeedbackDashboardList();
    }

    public void todaysCompletedFeedbackList() {

        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        mViewModel.getTodaysCompeletedfeedbackDashboardList();
    }


    @Override
    public void onClick(InstanceFeedbackDashListResponse.InstanceFeedbackDashList jobcard) {

        // isfromAdapter is true and the row's job card is attached, which sets this path apart
        // from the create button. isfromSearchAdapter is false because the tap came from the
        // dashboard list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("JobcardData", jobcard);
        bundle.putSerializable("isfromAdapter", true);
        bundle.putSerializable("isfromSearchAdapter", false);
        ScreenSwitcher.switchFragmentWithDataAnimation(new CreateFeedbackFragment(), getFragmentManager(),
                "AddDash", bundle);
    }


    /**
     * Tapping a completed feedback item does nothing here; the adapter opens its details.
     */
    @Override
    public void onClick(TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData data) {


    }
}
