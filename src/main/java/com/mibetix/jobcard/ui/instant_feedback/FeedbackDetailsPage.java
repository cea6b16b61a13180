/*
 * Shows one saved feedback record in a frameless, read-only dialog. newInstance puts the record id
 * into the arguments. onCreateView inflates the layout, then initView gets the view model, binds
 * and disables the fields and reads the id, and loadApi shows a progress bar and asks the view
 * model for that record. onViewCreated attaches two observers: one fills the order number, status
 * and comment fields and turns each of five rating strings into a smiley image, and the other
 * turns an error string into a toast. Both observers hide the progress bar that loadApi opened.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.instant_feedback.instancefeedback_viewmodel.InstanceFeedbackViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;
import com.hsalf.smilerating.SmileRating;
import com.hsalf.smileyrating.helper.TouchActiveIndicator;

import org.json.JSONObject;

public class FeedbackDetailsPage extends DialogFragment implements TouchActiveIndicator {

    /**
     * Holds the data of the latest response whose success flag was 1; it stays null until such a
     * response arrives.
     */
    GivenFeedbackDeatilsResponse.FeedbackDetailsData feedbackDetailsData ;
    /**
     * Filled from the arguments in initView and passed unchanged to the view model by loadApi; it
     * stays null when the dialog has no arguments.
     */
    String feedbackid;
    private InstanceFeedbackViewModel mViewModel;
    private View mView;
    private Context mContext;
    TextView tv_cancel;
    private boolean mDisallowSelection = false;
    SmileRating q1_smile_rating;
    SmileRating q2_smile_rating;
    SmileRating q3_smile_rating;
    SmileRating q4_smile_rating;
    SmileRating q5_smile_rating;
    LinearLayout ll_rating_questions;
    ImageView im_smile_rating1,im_smile_rating2,im_smile_rating3,im_smile_rating4,im_smile_rating5;
    String smileyRating1,smileyRating2,smileyRating3,smileyRating4,smileyRating5;
    String jobcardNo,hirisejobcardNo;

    String createdDate;
    String UserFullName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame, so the look comes from the DialogThemes
        // style. mContext is captured here because the progress bar and every toast in the
        // observers use it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogThemes);
        mContext = getContext();
    }

    /**
     * Stores the feedback record id under "feedbackid", the key initView reads.
     */
    public static FeedbackDetailsPage newInstance(String feedbackId) {
        FeedbackDetailsPage frag = new FeedbackDetailsPage();
        Bundle args = new Bundle();
        args.putString("feedbackid", feedbackId);
        frag.setArguments(args);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.feedback_details_fragment, container, false);

        // initView must run before loadApi, because it creates mViewModel and reads feedbackid,
        // and loadApi uses both.
        initView();
        loadApi();
        return mView;
    }

    private void loadApi() {
        // The progress bar stays up until one of the two observers in subscribeObserver fires,
        // since each of them dismisses it.
        ProgressBarUtil.showProgressbar(mContext,"Please Wait....");
        mViewModel.getFeedbackDetails(feedbackid);

    }

    private EditText edt_jc_no;
    private EditText edt_jc_feedbackstatus;
    private EditText edt_user_comment;
    TextView tv_job_id;
    TextView tv_job_custName;
    TextView tv_jobcard_created_date;


    private void initView() {
        // The view model is scoped to this fragment, so the observers attached in
        // subscribeObserver watch the same instance that loadApi asks for the record.
        mViewModel = ViewModelProviders.of(this).get(InstanceFeedbackViewModel.class);
        edt_jc_no = mView.findViewById(R.id.edt_jc_no);
        edt_jc_feedbackstatus = mView.findViewById(R.id.edt_jc_feedbackstatus);
        edt_user_comment = mView.findViewById(R.id.edt_user_comment);
        ll_rating_questions = mView.findViewById(R.id.ll_rating_questions);
        im_smile_rating1=mView.findViewById(R.id.im_smile_rating1);
        im_smile_rating2=mView.findViewById(R.id.im_smile_rating2);
        im_smile_rating3=mView.findViewById(R.id.im_smile_rating3);
        im_smile_rating4=mView.findViewById(R.id.im_smile_rating4);
        im_smile_rating5=mView.findViewById(R.id.im_smile_rating5);
        tv_cancel=mView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Disabling the three text fields keeps the dialog read-only. setEnabled and setClickable
        // on ll_rating_questions act on that layout alone, not on its children; enableDisableView
        // is the method that reaches every child.
        edt_jc_no.setEnabled(false);
        edt_jc_feedbackstatus.setEnabled(false);
        edt_user_comment.setEnabled(false);
        ll_rating_questions.setEnabled(false);
        ll_rating_questions.setClickable(false);

        Bundle arguments = getArguments();
        // Without arguments, feedbackid stays null and that null is what loadApi passes to
        // getFeedbackDetails.
        if (arguments!=null )
        {
            feedbackid = arguments.getString("feedbackid");
        }
    }

    // Applies the enabled state to the view and, recursively, to all of its children.
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;

            // getChildCount is read again on every pass, and a child that is itself a ViewGroup is
            // walked completely before the loop moves on to the next sibling.
            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers are attached here, after loadApi has already started the request in
        // onCreateView. LiveData hands a newly active observer its latest value, so a value set
        // before this point still reaches the observer.
        subscribeObserver();
    }

    private void subscribeObserver() {
        // Bound to the view lifecycle owner, so the observer is removed when the dialog's view is
        // destroyed and is attached again if the view is created again.
        mViewModel.getFeedbackDetailsResponseResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GivenFeedbackDeatilsResponse>() {
            @Override
            public void onChanged(GivenFeedbackDeatilsResponse givenFeedbackDeatilsResponse) {
                // The progress bar is dismissed before the null check, so it closes even when the
                // emitted response is null.
                ProgressBarUtil.dismissProgressbar();
                if (givenFeedbackDeatilsResponse!=null)
                {
                    ProgressBarUtil.dismissProgressbar();
                    // Fields are filled only when the success flag is exactly 1. Any other value,
                    // like a null response, leaves the views as they were.
                    if (givenFeedbackDeatilsResponse.getSuccess()==1)
                    {
                        feedbackDetailsData = givenFeedbackDeatilsResponse.getData();
                        // The JC order number is shown when it has text, and the hirise number is
                        // shown otherwise. For example, if the JC number is empty and the hirise
                        // number is "H123", the field shows "H123".
                        if (Validator.isNullOrEmpty(feedbackDetailsData.getJCOrderNumber()))
                        {
                            edt_jc_no.setText(feedbackDetailsData.getHiriseJCOrderNumber());
                        }else
                        {
                            edt_jc_no.setText(feedbackDetailsData.getJCOrderNumber());
                        }
                        if (Validator.isNullOrEmpty(feedbackDetailsData.getStatus()))
                        {
                            edt_jc_feedbackstatus.setText(feedbackDetailsData.getStatus());
                        }else
                        {
                            edt_jc_feedbackstatus.setText(feedbackDetailsData.getStatus());

                        }
                        if (Validator.isNullOrEmpty(feedbackDetailsData.getOverallFeedback()))
                        {
                            edt_user_comment.setText(feedbackDetailsData.getOverallFeedback());
                        }else
                        {
                            edt_user_comment.setText(feedbackDetailsData.getOverallFeedback());

                        }



                        // Each rating string maps to an image by exact match: "5" excellent, "4"
                        // very good, "3" good, "2" fair, "1" poor. Any other text, such as "3.0"
                        // or " 3", and any null or empty value, shows the unselected image. This
                        // first block drives im_smile_rating1 from the opening-process rating.
                        if (!Validator.isNullOrEmpty(feedbackDetailsData.getOverallJCOpeningProcess()))
                        {
                            if (feedbackDetailsData.getOverallJCOpeningProcess().equals("5"))
                            {
                                im_smile_rating1.setImageResource(R.drawable.ic_excellent);
                            }else if (feedbackDetailsData.getOverallJCOpeningProcess().equals("4"))
                            {
                                im_smile_rating1.setImageResource(R.drawable.ic_very_good);
                            }else if (feedbackDetailsData.getOverallJCOpeningProcess().equals("3"))
                            {
                                im_smile_rating1.setImageResource(R.drawable.ic_good);
                            }else if (feedbackDetailsData.getOverallJCOpeningProcess().equals("2"))
                            {
                                im_smile_rating1.setImageResource(R.drawable.ic_fair);
                            }else if (feedbackDetailsData.getOverallJCOpeningProcess().equals("1"))
                            {
                                im_smile_rating1.setImageResource(R.drawable.ic_poor);
                            }else {
                                im_smile_rating1.setImageResource(R.drawable.ic_unselected);
                            }
                        }else{
                            im_smile_rating1.setImageResource(R.drawable.ic_unselected);

                        }

                        // The same mapping applied to the service-advisor performance rating,
                        // drawn into im_smile_rating2.
                        if (!Validator.isNullOrEmpty(feedbackDetailsData.getOverallSAPerformance()))
                        {
                            if (feedbackDetailsData.getOverallSAPerformance().equals("5"))
                            {
                                im_smile_rating2.setImageResource(R.drawable.ic_excellent);
                            }else if (feedbackDetailsData.getOverallSAPerformance().equals("4"))
                            {
                                im_smile_rating2.setImageResource(R.drawable.ic_very_good);
                            }else if (feedbackDetailsData.getOverallSAPerformance().equals("3"))
                            {
                                im_smile_rating2.setImageResource(R.drawable.ic_good);
                            }else if (feedbackDetailsData.getOverallSAPerformance().equals("2"))
                            {
                                im_smile_rating2.setImageResource(R.drawable.ic_fair);
                            }else if (feedbackDetailsData.getOverallSAPerformance().equals("1"))
                            {
                                im_smile_rating2.setImageResource(R.drawable.ic_poor);
                            }else {
                                im_smile_rating2.setImageResource(R.drawable.ic_unselected);
                            }
                        }else {
                            im_smile_rating2.setImageResource(R.drawable.ic_unselected);
                        }


                        // The same mapping applied to the workshop facilities rating, drawn into
                        // im_smile_rating3.
                        if (!Validator.isNullOrEmpty(feedbackDetailsData.getOverallWorkShopFacilites()))
                        {
                            if (feedbackDetailsData.getOverallWorkShopFacilites().equals("5"))
                            {
                                im_smile_rating3.setImageResource(R.drawable.ic_excellent);
                            }else if (feedbackDetailsData.getOverallWorkShopFacilites().equals("4"))
                            {
                                im_smile_rating3.setImageResource(R.drawable.ic_very_good);
                            }else if (feedbackDetailsData.getOverallWorkShopFacilites().equals("3"))
                            {
                                im_smile_rating3.setImageResource(R.drawable.ic_good);
                            }else if (feedbackDetailsData.getOverallWorkShopFacilites().equals("2"))
                            {
                                im_smile_rating3.setImageResource(R.drawable.ic_fair);
                            }else if (feedbackDetailsData.getOverallWorkShopFacilites().equals("1"))
                            {
                                im_smile_rating3.setImageResource(R.drawable.ic_poor);
                            }else {
                                im_smile_rating3.setImageResource(R.drawable.ic_unselected);
                            }
                        }else
                        {
                            im_smile_rating3.setImageResource(R.drawable.ic_unselected);
                        }
                        // The same mapping applied to the service and repair quality rating, drawn
                        // into im_smile_rating4.
                        if (!Validator.isNullOrEmpty(feedbackDetailsData.getOverallQualityofServiceRepair()))
                        {
                            if (feedbackDetailsData.getOverallQualityofServiceRepair().equals("5"))
                            {
                                im_smile_rating4.setImageResource(R.drawable.ic_excellent);
                            }else if (feedbackDetailsData.getOverallQualityofServiceRepair().equals("4"))
                            {
                                im_smile_rating4.setImageResource(R.drawable.ic_very_good);
                            }else if (feedbackDetailsData.getOverallQualityofServiceRepair().equals("3"))
                            {
                                im_smile_rating4.setImageResource(R.drawable.ic_good);
                            }else if (feedbackDetailsData.getOverallQualityofServiceRepair().equals("2"))
                            {
                                im_smile_rating4.setImageResource(R.drawable.ic_fair);
                            }else if (feedbackDetailsData.getOverallQualityofServiceRepair().equals("1"))
                            {
                                im_smile_rating4.setImageResource(R.drawable.ic_poor);
                            }else {
                                im_smile_rating4.setImageResource(R.drawable.ic_unselected);
                            }
                        }else {
                            im_smile_rating4.setImageResource(R.drawable.ic_unselected);
                        }

                        // The same mapping applied to the service delivery rating, drawn into
                        // im_smile_rating5.
                        if (!Validator.isNullOrEmpty(feedbackDetailsData.getOverallServiceDelivery()))
                        {
                            if (feedbackDetailsData.getOverallServiceDelivery().equals("5"))
                            {
                                im_smile_rating5.setImageResource(R.drawable.ic_excellent);
                            }else if (feedbackDetailsData.getOverallServiceDelivery().equals("4"))
                            {
                                im_smile_rating5.setImageResource(R.drawable.ic_very_good);
                            }else if (feedbackDetailsData.getOverallServiceDelivery().equals("3"))
                            {
                                im_smile_rating5.setImageResource(R.drawable.ic_good);
                            }else if (feedbackDetailsData.getOverallServiceDelivery().equals("2"))
                            {
                                im_smile_rating5.setImageResource(R.drawable.ic_fair);
                            }else if (feedbackDetailsData.getOverallServiceDelivery().equals("1"))
                            {
                                im_smile_rating5.setImageResource(R.drawable.ic_poor);
                            }else {
                                im_smile_rating5.setImageResource(R.drawable.ic_unselected);
                            }
                        }else {
                            im_smile_rating5.setImageResource(R.drawable.ic_unselected);
                        }
                    }
                }

            }
        });


        // Turns an error string from the view model into a single toast. The checks run in order
        // and each returns after showing its message, so only the first match is shown.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ProgressBarUtil.dismissProgressbar();
                // The network check comes first, so while the device is offline any error shows
                // the network message, whatever the string holds.
                if (!NetworkUtil.hasNetworkConnection(mContext))
                {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                    return;
                }
                // A null or empty error string shows nothing; the only visible effect is the
                // progress bar closing.
                if (!Validator.isNullOrEmpty(s))
                {
                    // Compared with the app's exception marker ignoring case, and answered with
                    // the generic "something went wrong" text instead of the raw string.
                    if (s.equalsIgnoreCase(AppConstant.APP_EXCEPTION))
                    {
                        Utilities.showToast(mContext,MainApplication.getInstance().getString(R.string.something_went_wrong));
                        return;
                    }
                    else if(s.contains("Feedback already given.")){
                        Utilities.showToast(mContext,"Feedback already given.");
                        return;
                    }
                    else if(s.contains("{")){

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Utilities.showToast(mContext,""+jsonObject.get("message").toString());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(mContext,s);
                        }

                    }
                    else
                    {
                        Utilities.showToast(mContext,s);
                        return;
                    }
                }

            }
        });
    }

    @Override
    public boolean isBeingTouched() {
        // Always answers false to the smiley library's TouchActiveIndicator interface.
        return false;
    }
}
