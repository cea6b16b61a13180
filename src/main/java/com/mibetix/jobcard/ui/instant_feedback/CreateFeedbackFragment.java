/*
 * Collects customer feedback for a job card as five smiley ratings plus a free-text comment, and
 * submits it through InstanceFeedbackViewModel. onCreateView inflates the layout and initView
 * binds the views. initView also reads the fragment arguments to choose between showing a known
 * job card's details (ll1) or asking the user to type a JC number (ll2), and installs the rating
 * listeners. onActivityCreated subscribes to the view model's LiveData before requesting the
 * financial year, which then fills a read-only field. The rating listeners write smileyRating1 to
 * smileyRating5, which onClick validates and copies into the request; the success observer then
 * pops one or two back-stack entries, chosen by the caller flags.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.ui.instant_feedback.instancefeedback_viewmodel.InstanceFeedbackViewModel;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;
import com.hsalf.smilerating.SmileRating;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the submit button. The fields below are shared between
 * initView, the rating listeners, onClick and the validators.
 */
public class CreateFeedbackFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate and cast to MainActivity throughout, so this fragment only works when hosted
     * by MainActivity.
     */
    private Context mContext;
    private View mView;
    private InstanceFeedbackViewModel mViewModel;
    private EditText edt_jc_no, edt_user_comment;
    private TextView tv_job_id, tv_job_custName, tv_jobcard_created_date;
    private Button btn_submit_user_feedback;
    private int shortAnimationDuration;
    private EditText edt_jc_financial_year;
    LinearLayout ll1, ll2;
    /**
     * Read from the arguments in initView; the success observer uses them to decide how many
     * back-stack entries to pop after a submit.
     */
    boolean isfromAdapter = false;
    boolean isfromSearchAdapter = false;

    /**
     * jobcardNo stays null unless the arguments carry a job card with an order number, and that
     * null is what routes onClick to the manual-entry path.
     */
    String jobcardNo, UserFullName, createdDate, hirisejobcardNo;
    /**
     * Rating strings "0" to "5", one per question; each stays null until its smiley listener first
     * fires.
     */
    String smileyRating1, smileyRating2, smileyRating3, smileyRating4, smileyRating5;
    // Smiley Rating Emoji's
    SmileRating q1_smile_rating, q2_smile_rating, q3_smile_rating, q4_smile_rating, q5_smile_rating;
    int smiley1, smiley2, smiley3, smiley4, smiley5;
    /**
     * Filled by the financial-year observer and shown in edt_jc_financial_year.
     */
    private String str_jc_financial_year = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached in onCreate, so getContext() returns the host activity
        // here.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_create_feedback, container, false);
        // Views and listeners must exist before onActivityCreated, whose observers write into
        // edt_jc_financial_year.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered before the API call so the response posted by that call is
        // delivered. getViewLifecycleOwner() is valid here because the view was already created in
        // onCreateView.
        subscribeObserver();
        // Its result arrives through the FinancialYearResponse observer registered just above.
        mViewModel.getfinancialyearListAPICall();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar, title, search icon and drawer belong to MainActivity and are shared with
        // other fragments, so they are set again each time this fragment resumes.
        setActionBarAndNavigation();
    }

    private void setActionBarAndNavigation() {
        // The host toolbar is reused, so the back icon and its listener replace whatever the
        // previous screen installed.
        final Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Feedback");
        ((MainActivity) getActivity()).img_search.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        // Back navigation pops this fragment off the activity's back stack instead of finishing
        // the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ((MainActivity) mContext).rl_custom_notification.setVisibility(View.GONE);

    }

    private void initView() {
        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes but not removal of the fragment.
        mViewModel = ViewModelProviders.of(this).get(InstanceFeedbackViewModel.class);
        ll1 = mView.findViewById(R.id.ll1);
        ll2 = mView.findViewById(R.id.ll2);
        tv_job_id = mView.findViewById(R.id.tv_job_id);
        tv_job_custName = mView.findViewById(R.id.tv_job_custName);
        tv_jobcard_created_date = mView.findViewById(R.id.tv_jobcard_created_date);
        edt_jc_financial_year = mView.findViewById(R.id.edt_jc_financial_year);
        edt_jc_no = mView.findViewById(R.id.edt_jc_no);
        edt_user_comment = mView.findViewById(R.id.edt_user_comment);
        btn_submit_user_feedback = mView.findViewById(R.id.btn_submit_user_feedback);
        btn_submit_user_feedback.setOnClickListener(this);

        // With no arguments, ll1 and ll2 keep their layout visibility and both caller flags stay
        // false.
        if (getArguments() != null) {
            InstanceFeedbackDashListResponse.InstanceFeedbackDashList data = (InstanceFeedbackDashListResponse.InstanceFeedbackDashList) getArguments().getSerializable("JobcardData");
            // Both flags are unboxed from Boolean values, so callers that pass arguments must
            // include both keys.
            isfromAdapter = (Boolean) getArguments().getSerializable("isfromAdapter");
            isfromSearchAdapter = (Boolean) getArguments().getSerializable("isfromSearchAdapter");
            if (data != null) {
                jobcardNo = data.getJCOrderNumber();
                UserFullName = data.getContactFirstName() + " " + data.getContactLastName();
                createdDate = data.getCreatedDate();

                // A list item without an order number falls back to manual entry (ll2), just like
                // a null item.
                if (jobcardNo == null) {
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    // For a known job card, the number, the customer's first and last name joined
                    // by a space, and the created date are shown read-only.
                    tv_job_id.setText(jobcardNo);
                    tv_job_custName.setText(UserFullName);
                    tv_jobcard_created_date.setText(createdDate);
                }

            } else {
                // No job card data, so the user must type the JC number in ll2.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
            }
        }

        // Smiley Editing
        q1_smile_rating = mView.findViewById(R.id.q1_smile_rating);
        // Indices 0 to 4 run from worst to best, matching the ratings "1" to "5" stored by the
        // selection listener below.
        q1_smile_rating.setNameForSmile(4, "EXCELLENT");
        q1_smile_rating.setNameForSmile(3, "VERY GOOD");
        q1_smile_rating.setNameForSmile(2, "GOOD");
        q1_smile_rating.setNameForSmile(1, "FAIR");
        q1_smile_rating.setNameForSmile(0, "POOR");

        // Unselected smileys and their labels use the light primary color, and the connecting line
        // is hidden.
        q1_smile_rating.setPlaceHolderSmileColor(getResources().getColor(R.color.light_colorPrimary));
        q1_smile_rating.setTextNonSelectedColor(getResources().getColor(R.color.light_colorPrimary));
        q1_smile_rating.setShowLine(false);
        q1_smile_rating.setTypeface(Typeface.create("robotoregular.ttf", Typeface.BOLD));

        q2_smile_rating = mView.findViewById(R.id.q2_smile_rating);
        q2_smile_rating.setNameForSmile(4, "EXCELLENT");
        q2_smile_rating.setNameForSmile(3, "VERY GOOD");
        q2_smile_rating.setNameForSmile(2, "GOOD");
        q2_smile_rating.setNameForSmile(1, "FAIR");
        q2_smile_rating.setNameForSmile(0, "POOR");

        q2_smile_rating.setPlaceHolderSmileColor(getResources().getColor(R.color.light_colorPrimary));
        q2_smile_rating.setTextNonSelectedColor(getResources().getColor(R.color.light_colorPrimary));
        q2_smile_rating.setShowLine(false);
        q2_smile_rating.setTypeface(Typeface.create("robotoregular.ttf", Typeface.BOLD));

        q3_smile_rating = mView.findViewById(R.id.q3_smile_rating);
        q3_smile_rating.setNameForSmile(4, "EXCELLENT");
        q3_smile_rating.setNameForSmile(3, "VERY GOOD");
        q3_smile_rating.setNameForSmile(2, "GOOD");
        q3_smile_rating.setNameForSmile(1, "FAIR");
        q3_smile_rating.setNameForSmile(0, "POOR");

        q3_smile_rating.setPlaceHolderSmileColor(getResources().getColor(R.color.light_colorPrimary));
        q3_smile_rating.setTextNonSelectedColor(getResources().getColor(R.color.light_colorPrimary));
        q3_smile_rating.setShowLine(false);
        q3_smile_rating.setTypeface(Typeface.create("robotoregular.ttf", Typeface.BOLD));

        q4_smile_rating = mView.findViewById(R.id.q4_smile_rating);
        q4_smile_rating.setNameForSmile(4, "EXCELLENT");
        q4_smile_rating.setNameForSmile(3, "VERY GOOD");
        q4_smile_rating.setNameForSmile(2, "GOOD");
        q4_smile_rating.setNameForSmile(1, "FAIR");
        q4_smile_rating.setNameForSmile(0, "POOR");

        q4_smile_rating.setPlaceHolderSmileColor(getResources().getColor(R.color.light_colorPrimary));
        q4_smile_rating.setTextNonSelectedColor(getResources().getColor(R.color.light_colorPrimary));
        q4_smile_rating.setShowLine(false);
        q4_smile_rating.setTypeface(Typeface.create("robotoregular.ttf", Typeface.BOLD));

        q5_smile_rating = mView.findViewById(R.id.q5_smile_rating);
        q5_smile_rating.setNameForSmile(4, "EXCELLENT");
        q5_smile_rating.setNameForSmile(3, "VERY GOOD");
        q5_smile_rating.setNameForSmile(2, "GOOD");
        q5_smile_rating.setNameForSmile(1, "FAIR");
        q5_smile_rating.setNameForSmile(0, "POOR");

        q5_smile_rating.setPlaceHolderSmileColor(getResources().getColor(R.color.light_colorPrimary));
        q5_smile_rating.setTextNonSelectedColor(getResources().getColor(R.color.light_colorPrimary));
        q5_smile_rating.setShowLine(false);
        q5_smile_rating.setTypeface(Typeface.create("robotoregular.ttf", Typeface.BOLD));


        // Maps the smiley index to a 1 to 5 rating string. For example, tapping "VERY GOOD" (index
        // 3) stores "4". An index of -1 means nothing is selected and stores "0", which the
        // validators reject like null.
        q1_smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Any other index leaves smileyRating1 unchanged; the reselected flag is ignored.
                switch (smiley) {
                    case 0:
                        smileyRating1 = "1";
                        break;
                    case 1:
                        smileyRating1 = "2";
                        break;
                    case 2:
                        smileyRating1 = "3";
                        break;
                    case 3:
                        smileyRating1 = "4";
                        break;
                    case 4:
                        smileyRating1 = "5";
                        break;
                    case -1:
                        smileyRating1 = "0";
                        break;

                }
            }
        });
        // Same mapping as q1; the result is sent as OverallSAPerformance.
        q2_smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                switch (smiley) {
                    case 0:
                        smileyRating2 = "1";
                        break;
                    case 1:
                        smileyRating2 = "2";
                        break;
                    case 2:
                        smileyRating2 = "3";
                        break;
                    case 3:
                        smileyRating2 = "4";
                        break;
                    case 4:
                        smileyRating2 = "5";
                        break;
                    case -1:
                        smileyRating2 = "0";
                        break;

                }
            }

        });

        // Same mapping as q1; the result is sent as OverallWorkShopFacilites.
        q3_smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                switch (smiley) {
                    case 0:
                        smileyRating3 = "1";
                        break;
                    case 1:
                        smileyRating3 = "2";
                        break;
                    case 2:
                        smileyRating3 = "3";
                        break;
                    case 3:
                        smileyRating3 = "4";
                        break;
                    case 4:
                        smileyRating3 = "5";
                        break;
                    case -1:
                        smileyRating3 = "0";
                        break;

                }
            }
        });
        // Same mapping as q1; the result is sent as OverallQualityofServiceRepair.
        q4_smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                switch (smiley) {
                    case 0:
                        smileyRating4 = "1";
                        break;
                    case 1:
                        smileyRating4 = "2";
                        break;
                    case 2:
                        smileyRating4 = "3";
                        break;
                    case 3:
                        smileyRating4 = "4";
                        break;
                    case 4:
                        smileyRating4 = "5";
                        break;
                    case -1:
                        smileyRating4 = "0";
                        break;

                }
            }
        });

        // Same mapping as q1; the result is sent as OverallServiceDelivery.
        q5_smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                switch (smiley) {
                    case 0:
                        smileyRating5 = "1";
                        break;
                    case 1:
                        smileyRating5 = "2";
                        break;
                    case 2:
                        smileyRating5 = "3";
                        break;
                    case 3:
                        smileyRating5 = "4";
                        break;
                    case 4:
                        smileyRating5 = "5";
                        break;
                    case -1:
                        smileyRating5 = "0";
                        break;

                }
            }
        });
    }

    private void subscribeObserver() {

        // Shows the financial year returned by getfinancialyearListAPICall as the text of
        // getData(). The request built in onClick does not read this value.
        mViewModel.getGetFinancialYearResponse().observe(getViewLifecycleOwner(), new Observer<FinancialYearResponse>() {
            @Override
            public void onChanged(FinancialYearResponse financialYearResponse) {
                Log.d("FinancialYearResponse", "" + financialYearResponse.getData());
                // getData() must be non-null here, or toString() throws.
                str_jc_financial_year = financialYearResponse.getData().toString();
                edt_jc_financial_year.setText(str_jc_financial_year);
            }
        });

        // Fires after a successful submit. It closes the progress dialog opened in onClick,
        // confirms with a toast, and then navigates back.
        mViewModel.getGetSubmitInstanceFeedbackDashListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<CreateInstanceFeedbackResponse>() {
            @Override
            public void onChanged(CreateInstanceFeedbackResponse createInstanceFeedbackResponse) {
                ProgressBarUtil.dismissProgressbar();

                Toast.makeText(requireActivity(), "Feedback Submitted Successfully", Toast.LENGTH_LONG).show();

                // Opened from the list adapter, one pop returns to the list. The search-adapter
                // case and the default case both pop twice, so one extra screen below this
                // fragment is also removed.
                if (isfromAdapter) {
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                } else if (isfromSearchAdapter) {
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                } else {
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                }
            }
        });

        // Shared error channel from the view model. It also dismisses the progress dialog, so a
        // failed submit does not leave the spinner showing.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String strError) {
                ProgressBarUtil.dismissProgressbar();
                // Connectivity is checked first, so any error raised while offline shows the
                // network message regardless of its text.
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(strError)) {
                    // Errors are matched in order: the app-exception constant, then the
                    // duplicate-feedback text as a substring, then anything containing "{" treated
                    // as JSON, and finally the raw string.
                    if (strError.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));

                    } else if (strError.contains("Feedback already given.")) {
                        Utilities.showToast(mContext, "Feedback already given.");
                    } else if (strError.contains("{")) {
                        // Shows the JSON "message" field. If parsing fails or the key is missing,
                        // JSONObject throws and the raw error string is shown instead.
                        try {
                            JSONObject jsonObject = new JSONObject(strError);
                            Utilities.showToast(mContext, jsonObject.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(mContext, strError);
                        }
                    } else {
                        Utilities.showToast(mContext, strError);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener in initView.
        switch (view.getId()) {
            case R.id.btn_submit_user_feedback:
                // Hides the soft keyboard first so the toast and progress dialog are not covered.
                Utilities.hideKeyBoard(getActivity());
                // No known job card, so the typed JC number has to be validated and sent.
                if (jobcardNo == null) {
                    if (isValidateForm()) {
                        CreateFeedbackRequest createFeedbackRequest = new CreateFeedbackRequest();
                        // JC_OrderNumber is sent empty and the typed number goes in the Hirise
                        // field, so the backend can tell the two entry paths apart.
                        createFeedbackRequest.setJC_OrderNumber("");
                        createFeedbackRequest.setHirise_JC_OrderNumber(edt_jc_no.getText().toString());
                        // The creator name and dealer code come from the logged-in user's stored
                        // preferences, not from the form.
                        createFeedbackRequest.setCreatedby(SecurePreferences.getInstance().getUserLogName());
                        createFeedbackRequest.setOverallJCOpeningProcess(smileyRating1);
                        createFeedbackRequest.setOverallSAPerformance(smileyRating2);
                        createFeedbackRequest.setOverallWorkShopFacilites(smileyRating3);
                        createFeedbackRequest.setOverallQualityofServiceRepair(smileyRating4);
                        createFeedbackRequest.setOverallServiceDelivery(smileyRating5);
                        createFeedbackRequest.setDealerCode(SecurePreferences.getInstance().get_User_Dealer_code());
                        createFeedbackRequest.setOverallFeedback(edt_user_comment.getText().toString());

                        Log.d("createFeedbackRequest", "" + Utilities.toJson(createFeedbackRequest));
                        // Stays up until either the success observer or the error observer
                        // dismisses it.
                        ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                        mViewModel.getSubmitUserFeedback(createFeedbackRequest);
                    }
                } else {

                    // A known job card only needs the five ratings and the comment checked,
                    // because the number comes from the arguments.
                    if (isValidateFormForJcnull()) {
                        CreateFeedbackRequest createFeedbackRequest = new CreateFeedbackRequest();
                        // Unlike the manual path, the Hirise number is not set here.
                        createFeedbackRequest.setJC_OrderNumber(jobcardNo);
                        createFeedbackRequest.setCreatedby(SecurePreferences.getInstance().getUserLogName());
                        createFeedbackRequest.setOverallJCOpeningProcess(smileyRating1);
                        createFeedbackRequest.setOverallSAPerformance(smileyRating2);
                        createFeedbackRequest.setOverallWorkShopFacilites(smileyRating3);
                        createFeedbackRequest.setOverallQualityofServiceRepair(smileyRating4);
                        createFeedbackRequest.setOverallServiceDelivery(smileyRating5);
                        createFeedbackRequest.setDealerCode(SecurePreferences.getInstance().get_User_Dealer_code());
                        createFeedbackRequest.setOverallFeedback(edt_user_comment.getText().toString());

                        Log.d("createFeedbackRequest", "" + Utilities.toJson(createFeedbackRequest));
                        ProgressBarUtil.showProgressbar(mContext, "Please wait...");
                        mViewModel.getSubmitUserFeedback(createFeedbackRequest);
                    }
                }

                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one toast and returning
     * false. For example, "12345" fails the length check and "123456" passes. Longer input also
     * passes, because only a minimum length of 6 is enforced.
     */
    public boolean isValidateForm() {
        if (Validator.isNullOrEmpty(edt_jc_no.getText().toString())) {
            Utilities.showToast(mContext, "Please Enter JC Number(Last 6 Digits)");
            return false;
        } else if (edt_jc_no.getText().toString().length() < 6) {
            Utilities.showToast(mContext, "Please Enter Valid JC Number(Last 6 Digits)");
            return false;
        } else if (smileyRating1 == null || smileyRating1 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Jobcard Opening Process");
            return false;
        } else if (smileyRating2 == null || smileyRating2 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Service Advisor Performance");
            return false;
        } else if (smileyRating3 == null || smileyRating3 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Work Shop Facilities");
            return false;
        } else if (smileyRating4 == null || smileyRating4 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Quality of Service/Repair");
            return false;
        } else if (smileyRating5 == null || smileyRating5 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Service Delivery");
            return false;
        } else if (Validator.isNullOrEmpty(edt_user_comment.getText().toString())) {
            Utilities.showToast(mContext, "Please Enter Comments");
            return false;
        }
        return true;
    }

    /**
     * The same rating and comment checks as isValidateForm, without the JC number checks. onClick
     * calls it when jobcardNo is non-null.
     */
    public boolean isValidateFormForJcnull() {
        if (smileyRating1 == null || smileyRating1 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Jobcard Opening Process");
            return false;
        } else if (smileyRating2 == null || smileyRating2 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Service Advisor Performance");
            return false;
        } else if (smileyRating3 == null || smileyRating3 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Work Shop Facilities");
            return false;
        } else if (smileyRating4 == null || smileyRating4 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Quality of Service/Repair");
            return false;
        } else if (smileyRating5 == null || smileyRating5 == "0") {
            Utilities.showToast(mContext, "Please Rate the Overall Service Delivery");
            return false;
        } else if (Validator.isNullOrEmpty(edt_user_comment.getText().toString())) {
            // Checked last, so a missing comment is reported only after all five ratings are set.
            Utilities.showToast(mContext, "Please Enter Comments");
            return false;
        }
        return true;
    }
}
