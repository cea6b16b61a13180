/*
 * Gives the service request screens one ViewModel through which every lookup list, job creation,
 * OTP, labour amount and PDF request reaches a CreateSrRepo obtained from
 * CreateSrRepo.getInstance(). Request methods return nothing. Each result lands in a
 * MutableLiveData that the repo owns, and the matching getter here hands back that same object for
 * observing, with failures reported through getErrorValue. A caller therefore starts a request
 * with one method and reads its outcome from another. Since LiveData replays its last value, a new
 * observer first sees whatever the repo set most recently.
 */
package com.mibetix.jobcard.ui.create_sr;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mibetix.jobcard.models.request.GetJobCardRequest;
import com.mibetix.jobcard.models.request.GetJobCardServiceRequest;
import com.mibetix.jobcard.models.request.GetJobOTPRequest;
import com.mibetix.jobcard.models.request.GetJobPdfRequest;
import com.mibetix.jobcard.models.request.GetOTPValidationRequest;
import com.mibetix.jobcard.models.request.GetUpdateLabourAmountRequest;
import com.mibetix.jobcard.models.response.GetJobCardResponse;
import com.mibetix.jobcard.models.response.GetJobCardServiceResponse;
import com.mibetix.jobcard.models.response.GetJobComplaintResponse;
import com.mibetix.jobcard.models.response.GetJobSRTypeResponse;
import com.mibetix.jobcard.models.response.GetOTPResponse;
import com.mibetix.jobcard.models.response.ServiceAtResponse;
import com.mibetix.jobcard.repositories.CreateSrRepo;

public class CreateSRViewModel extends AndroidViewModel {

    /**
     * Held for the ViewModel's whole life and the only field here; every method below just
     * forwards to it, so this class keeps no state of its own.
     */
    private CreateSrRepo createSrRepo;

    public CreateSRViewModel(Application application) {
        super(application);
        createSrRepo = CreateSrRepo.getInstance();
    }

    public void getSRTypeList() {
        createSrRepo.getSRTypeList();
    }

    public void getSourceList() {
        createSrRepo.getSourceList();
    }

    public void getServiceAt() {
        // The repo method is spelled getServiceatList; its result is read through
        // getServiceAtListResponseMutableLiveData.
        createSrRepo.getServiceatList();
    }

    public MutableLiveData<ServiceAtResponse> getServiceAtListResponseMutableLiveData() {
        return createSrRepo.getServiceAtResponseMutableLiveData();
    }

    public void getComplaintCode() {
        createSrRepo.getComplaintCode();
    }

    /**
     * requestType is passed to the repo unchanged; no check on its value is made here.
     */
    public void createJobService(int requestType, GetJobCardServiceRequest jobCardServiceRequest) {
        createSrRepo.createJobService(requestType, jobCardServiceRequest);
    }

    public void createJobCard(GetJobCardRequest jobCardRequest) {
        createSrRepo.createJobCard(jobCardRequest);
    }

    public void createOTP(GetJobOTPRequest otpRequest) {
        createSrRepo.createOTP(otpRequest);
    }

    public void getOTPValidation(GetOTPValidationRequest otpValidRequest) {
        createSrRepo.getOTPValidation(otpValidRequest);
    }

    public void getUpdateLabourAmount(GetUpdateLabourAmountRequest updateLabourAmountRequest) {
        createSrRepo.getUpdateLabourAmount(updateLabourAmountRequest);
    }

    public void createJobCardPdf(GetJobPdfRequest createJobCardPdfRequest) {
        createSrRepo.createJobCardPdf(createJobCardPdfRequest);
    }

    public MutableLiveData<GetJobSRTypeResponse> getGetJobSRTypeResponseMutableLiveData() {
        return createSrRepo.getGetJobSRTypeResponseMutableLiveData();
    }

    /**
     * Source list results are typed as GetJobSRTypeResponse, the same type as the SR type list,
     * but they come from a separate repo LiveData.
     */
    public MutableLiveData<GetJobSRTypeResponse> getSourceListResponseMutableLiveData() {
        return createSrRepo.getGetSourceResponseMutableLiveData();
    }

    public MutableLiveData<GetJobComplaintResponse> getGetJobComplaintResponseMutableLiveData() {
        return createSrRepo.getGetJobComplaintResponseMutableLiveData();
    }

    public MutableLiveData<GetJobCardServiceResponse> getGetJobCardServiceResponseMutableLiveData() {
        return createSrRepo.getGetJobCardServiceResponseMutableLiveData();
    }

    public MutableLiveData<GetJobCardResponse> getGetJobCardResponseMutableLiveData() {
        return createSrRepo.getGetJobCardResponseMutableLiveData();
    }

    /**
     * OTP creation, OTP validation, labour amount update and PDF creation all report as
     * GetOTPResponse, each on its own repo LiveData, so an observer must use the getter that
     * matches the call it made.
     */
    public MutableLiveData<GetOTPResponse> getGetOTPResponseMutableLiveData() {
        return createSrRepo.getGetOTPResponseMutableLiveData();
    }

    public MutableLiveData<GetOTPResponse> getGetOTPValidResponseMutableLiveData() {
        return createSrRepo.getGetOTPValidResponseMutableLiveData();
    }

    public MutableLiveData<GetOTPResponse> getGetUpdateLabourAmountRequestMutableLiveData() {
        return createSrRepo.getGetUpdateLabourAmountRequestMutableLiveData();
    }

    public MutableLiveData<GetOTPResponse> getGetCreateJobCardPdfRequestMutableLiveData() {
        return createSrRepo.getGetCreateJobCardPdfRequestMutableLiveData();
    }

    /**
     * Every request above shares this one error channel, so the LiveData alone does not tie an
     * error to the call that caused it.
     */
    public MutableLiveData<String> getErrorValue() {
        return createSrRepo.getErrorValue();
    }
}
