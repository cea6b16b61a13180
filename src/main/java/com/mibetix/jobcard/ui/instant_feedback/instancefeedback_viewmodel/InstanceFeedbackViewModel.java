/*
 * Gives screens one entry point to the instant feedback repository. Each void method starts a
 * request by forwarding to the repo, and each getter returns the repo's MutableLiveData on which
 * that request's result later appears. Callers therefore observe the matching getter rather than
 * use a return value, and getErrorValue is the one error getter offered for every call. The class
 * keeps no state besides the repo reference.
 */
package com.mibetix.jobcard.ui.instant_feedback.instancefeedback_viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.repositories.InstanceFeedBackRepo;
import com.mibetix.jobcard.ui.instant_feedback.CreateFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.CreateInstanceFeedbackResponse;
import com.mibetix.jobcard.ui.instant_feedback.FinancialYearResponse;
import com.mibetix.jobcard.ui.instant_feedback.GivenFeedbackDeatilsResponse;
import com.mibetix.jobcard.ui.instant_feedback.InstanceFeedbackDashboardCountResponse;
import com.mibetix.jobcard.ui.instant_feedback.SearchJobcardforFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.TodaysCompeletedFeedbackListResponse;

public class InstanceFeedbackViewModel extends AndroidViewModel {

    private InstanceFeedBackRepo instanceFeedBackRepo;

    public InstanceFeedbackViewModel(Application application) {
        super(application);

        // Taken once here; every getter returns a LiveData held by this repo object, not one
        // created by the view model.
        instanceFeedBackRepo = InstanceFeedBackRepo.getInstance();
    }

    /**
     * Result appears on getGetInstanceFeedbackDashListResponse.
     */
    public void getInstancefeedbackDashboardList() {
        instanceFeedBackRepo.getInstancefeedbackDashboardList();


    }

    /**
     * Result appears on getCompeletedfeedbackDashboardListResponse.
     */
    public void getTodaysCompeletedfeedbackDashboardList() {
        instanceFeedBackRepo.getTodaysCompeletedfeedbackDashboardList();


    }

    /**
     * Returned as MutableLiveData, so any caller can also set or post a value onto it and every
     * observer will see it.
     */
    public MutableLiveData<TodaysCompeletedFeedbackListResponse> getCompeletedfeedbackDashboardListResponse() {
        return instanceFeedBackRepo.getGetTodaysCompeletedFeedbackDashListResponseMutableLiveData();
    }

    public MutableLiveData<InstanceFeedbackDashListResponse> getGetInstanceFeedbackDashListResponse() {
        return instanceFeedBackRepo.getGetInstanceFeedbackDashListResponseMutableLiveData();
    }

    /**
     * The whole request and the flag are passed to the repo unchanged. The repo picks the
     * today's-completed search or the job card search by the flag.
     */
    public void getSearchInstancefeedbackList(SearchJobcardforFeedbackRequest jobcardforFeedbackRequest, Boolean isTodaysCompleted) {

        instanceFeedBackRepo.getSearchJCfeedback(jobcardforFeedbackRequest, isTodaysCompleted);
    }

    /**
     * Job card search results come here, typed as the dashboard list response; today's completed
     * search results use the next getter instead.
     */
    public MutableLiveData<InstanceFeedbackDashListResponse> getGetSearchInstanceFeedbackListResponse() {
        return instanceFeedBackRepo.getGetSearchInstanceFeedbackDashListResponseMutableLiveData();

    }

    public MutableLiveData<TodaysCompeletedFeedbackListResponse> getGetSearchTodaysCompletedFeedbackListResponse() {
        return instanceFeedBackRepo.getGetSearchTodaysCompeletedFeedbackListResponseResponseMutableLiveData();

    }

    /**
     * Result appears on getGetFinancialYearResponse.
     */
    public void getfinancialyearListAPICall() {

        instanceFeedBackRepo.getfinancialyearList();

    }

    /**
     * Result appears on getInstanceFeedbackDashboardCountResponse.
     */
    public void getInstanceFeedbackDashboardCountAPICall() {

        instanceFeedBackRepo.getInstanceFeedbackDashboardCountAPICall();

    }

    public MutableLiveData<InstanceFeedbackDashboardCountResponse> getInstanceFeedbackDashboardCountResponse() {
        return instanceFeedBackRepo.getGetInstanceFeedbackDashboardCountMutableLiveData();

    }

    public MutableLiveData<FinancialYearResponse> getGetFinancialYearResponse() {
        return instanceFeedBackRepo.getGetFinancialYearResponseMutableLiveData();
    }


    /**
     * This one getter is used for the errors of every request started here, carried as a String.
     */
    public MutableLiveData<String> getErrorValue() {
        return instanceFeedBackRepo.getErrorValue();

    }

    /**
     * The request object goes to the repo unchanged; the reply appears on
     * getGetSubmitInstanceFeedbackDashListResponseMutableLiveData.
     */
    public void getSubmitUserFeedback(CreateFeedbackRequest createFeedbackRequest) {

        instanceFeedBackRepo.getSubmitUserFeedback(createFeedbackRequest);
    }

    public MutableLiveData<CreateInstanceFeedbackResponse> getGetSubmitInstanceFeedbackDashListResponseMutableLiveData() {
        return instanceFeedBackRepo.getGetSubmitInstanceFeedbackDashListResponseMutableLiveData();
    }


    /**
     * feedbackID is forwarded as given; the details appear on
     * getFeedbackDetailsResponseResponseMutableLiveData.
     */
    public void getFeedbackDetails(String feedbackID) {

        instanceFeedBackRepo.getFeedbackDetailsByID(feedbackID);

    }

    public MutableLiveData<GivenFeedbackDeatilsResponse> getFeedbackDetailsResponseResponseMutableLiveData() {
        return instanceFeedBackRepo.getGetFeedbackDetailsResponseMutableLiveData();
    }

}
