/*
 * Declares the Retrofit endpoints for the job-card backend. Each method maps one HTTP request to a
 * path relative to the base URL set in ServiceGenerator, and returns an unexecuted Call that the
 * caller runs or enqueues. The endpoints cover login and MPIN, job-card and service creation,
 * dashboard paging, lookup lists, OTP checks, image upload and instant feedback. Retrofit requires
 * the base URL to end in "/", and none of these paths start with "/", so every path is appended to
 * the base URL's full path.
 */
package com.mibetix.jobcard.network_utils;

import com.mibetix.jobcard.models.request.CityRequest;
import com.mibetix.jobcard.models.request.CreateCustomerRequest;
import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.models.request.GetJobCardRequest;
import com.mibetix.jobcard.models.request.GetJobCardServiceRequest;
import com.mibetix.jobcard.models.request.GetJobOTPRequest;
import com.mibetix.jobcard.models.request.GetJobPdfRequest;
import com.mibetix.jobcard.models.request.GetOTPValidationRequest;
import com.mibetix.jobcard.models.request.GetPhotoAttchmentListRequest;
import com.mibetix.jobcard.models.request.GetSearchVehicleDetailsRequest;
import com.mibetix.jobcard.models.request.GetUpdateLabourAmountRequest;
import com.mibetix.jobcard.models.request.LoginMPINRequest;
import com.mibetix.jobcard.models.request.LoginRequest;
import com.mibetix.jobcard.models.request.PincodeRequest;
import com.mibetix.jobcard.models.request.VerifyUserRequest;
import com.mibetix.jobcard.models.response.CreateCustomerResponse;
import com.mibetix.jobcard.models.response.FetchPhotoAttchmentListResponse;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.models.response.GetJobCardResponse;
import com.mibetix.jobcard.models.response.GetJobCardServiceResponse;
import com.mibetix.jobcard.models.response.GetJobComplaintResponse;
import com.mibetix.jobcard.models.response.GetJobMobileCountResponse;
import com.mibetix.jobcard.models.response.GetJobSRTypeResponse;
import com.mibetix.jobcard.models.response.GetLoginResponse;
import com.mibetix.jobcard.models.response.GetOTPResponse;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.GetVerifyUserResponse;
import com.mibetix.jobcard.models.response.ImageUploadResponse;
import com.mibetix.jobcard.models.response.LabourandpartdetailsResponse;
import com.mibetix.jobcard.models.response.PincodeResponse;
import com.mibetix.jobcard.models.response.ServiceAdvisorListResponse;
import com.mibetix.jobcard.models.response.ServiceAtResponse;
import com.mibetix.jobcard.models.response.StateandCityResponse;
import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.ui.instant_feedback.CreateFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.CreateInstanceFeedbackResponse;
import com.mibetix.jobcard.ui.instant_feedback.FinancialYearResponse;
import com.mibetix.jobcard.ui.instant_feedback.GivenFeedbackDeatilsResponse;
import com.mibetix.jobcard.ui.instant_feedback.InstanceFeedbackDashboardCountResponse;
import com.mibetix.jobcard.ui.instant_feedback.SearchJobcardforFeedbackRequest;
import com.mibetix.jobcard.ui.instant_feedback.TodaysCompeletedFeedbackListResponse;
import com.mibetix.jobcard.ui.splash.AppDetailsResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JobCardApi {
    @POST("HMSI/service/JobCard")
    Call<GetJobCardResponse> createJobCard(@Body GetJobCardRequest getJobCardRequest);

    /**
     * createJobService and createFreeJobService take the same request type and return the same
     * response type, and differ only in the path they post to.
     */
    @POST("HMSI/service")
    Call<GetJobCardServiceResponse> createJobService(@Body GetJobCardServiceRequest getJobCardServiceRequest);

    @POST("HMSI/service/freeServiceRequest")
    Call<GetJobCardServiceResponse> createFreeJobService(@Body GetJobCardServiceRequest getJobCardServiceRequest);

    /**
     * The dashboard count call and the paged list below take the same filter body, so a screen can
     * reuse one request object for both.
     */
    @POST("HMSI/service/DashboardCount")
    Call<GetJobMobileCountResponse> getJobMobileCount(@Body GetDashJobServiceRequest getDashJobServiceRequest);

    /**
     * The page number fills the {count} segment, so getJobServiceList(3, req) posts to
     * "HMSI/service/pagination/3".
     */
    @POST("HMSI/service/pagination/{count}")
    Call<GetDashJobServiceResponse> getJobServiceList(@Path("count") int currentpagenumber, @Body GetDashJobServiceRequest getDashJobServiceRequest);

    /**
     * The is_active=true filter is fixed in the path string, so only active entries are requested
     * and callers cannot switch it off; the source list and the SR type list share one response
     * type.
     */
    @GET("HMSI/service/common/getSourceList?is_active=true")
    Call<GetJobSRTypeResponse> getJobSource();

    @GET("HMSI/service/common/getSRType?is_active=true")
    Call<GetJobSRTypeResponse> getJobSRType();

    @GET("HMSI/service/common/complaintCode?is_active=true")
    Call<GetJobComplaintResponse> getJobCardComplaintCode();

    @POST("HMSI/service/JobCard/ListjobCardImages")
    Call<FetchPhotoAttchmentListResponse> getPhotoAttechmentList(@Body GetPhotoAttchmentListRequest getPhotoAttchmentListRequest);

    /**
     * Password login, setting a password, setting an MPIN and MPIN login all return
     * GetLoginResponse; the MPIN calls use LoginMPINRequest instead of LoginRequest.
     */
    @POST("service/user/login")
    Call<GetLoginResponse> createLogin(@Body LoginRequest loginRequest);

    @POST("service/user/SetPassword")
    Call<GetLoginResponse> getUserPassword(@Body LoginRequest loginRequest);

    @POST("service/user/SetMPIN")
    Call<GetLoginResponse> setMPINLogin(@Body LoginMPINRequest loginMPINRequest);

    @POST("service/user/loginWithMPIN")
    Call<GetLoginResponse> createMPINLogin(@Body LoginMPINRequest loginMPINRequest);

    @GET("HMSI/app/appDetails")
    Call<AppDetailsResponse> getApplicationUpdateDeatils();

    /**
     * This and getVerifyUser post to the same endpoint and differ only in the boolean query
     * parameter sent. For example, getVerifyUserMpin(true, req) posts to
     * "service/user/verifyUser?isMPIN=true".
     */
    @POST("service/user/verifyUser")
    Call<GetVerifyUserResponse> getVerifyUserMpin(@Query("isMPIN") boolean isMPIN, @Body VerifyUserRequest verifyUserRequest);

    @POST("service/user/verifyUser")
    Call<GetVerifyUserResponse> getVerifyUser(@Query("isSignUp") boolean isSignUp, @Body VerifyUserRequest verifyUserRequest);

    @POST("HMSI/service/Vehicle/Details")
    Call<GetSearchVehicleDetailsResponse> getSearchVehicles(@Body GetSearchVehicleDetailsRequest searchVehicleDetailsRequest);

    /**
     * The body is typed Object, so Gson serialises whatever object the caller passes, such as an
     * empty map, as the request JSON.
     */
    @POST("HMSI/service/statelist")
    Call<StateandCityResponse> getStates(@Body Object stateRequest);

    @POST("HMSI/service/citylist")
    Call<StateandCityResponse> getCites(@Body CityRequest cityRequest);

    /**
     * States, cities and pincodes are fetched step by step: states and cities share
     * StateandCityResponse, and each call takes its own filter body.
     */
    @POST("HMSI/service/pincodelist")
    Call<PincodeResponse> getPincode(@Body PincodeRequest pincodeRequest);


    //    API_JOBCARD_OTP_VALIDATION
    @POST("HMSI/service/JobCard/jobcardOTP_validation")
    Call<GetOTPResponse> getOTPValidation(@Body GetOTPValidationRequest getOTPValidationRequest);


    //    API_JOBCARD_OTP
    @POST("HMSI/service/JobCard/jobcardOTP_response")
    Call<GetOTPResponse> getJobSendOTP(@Body GetJobOTPRequest getJobOTPRequest);


    // API JOB CARD LABOUR AMOUNT UPDATE
    @PUT("HMSI/service/JobCard/updateAmount")
    Call<GetOTPResponse> getUpdateLabourAmount(@Body GetUpdateLabourAmountRequest getUpdateLabourAmountRequest);


    //    API JOB CARD PRINT
    @POST("HMSI/service/JobCard/printJobcard")
    Call<GetOTPResponse> printJobCard(@Body GetJobPdfRequest getJobPdfRequest);


    @GET("service/user/advisorList")
    Call<ServiceAdvisorListResponse> getServiceAdvisor();


    /**
     * The asset id fills the {AssetId} segment, and Retrofit URL-encodes it by default.
     */
    @GET("HMSI/serviceserviceHistory/{AssetId}")
    Call<LabourandpartdetailsResponse> getserhist_Labourpartdetails(@Path("AssetId") String assetId);


    /**
     * Each map entry becomes one multipart part: the key is the part name and the RequestBody is
     * its content and media type.
     */
    @Multipart
    @POST("HMSI/service/JobCard/jobCardImages")
    Call<ImageUploadResponse> uploadMultiFile(@PartMap Map<String, RequestBody> bodies);


    @GET("HMSI/service/common/ServiceAt?is_active=true")
    Call<ServiceAtResponse> getServiceAt();

    @POST("HMSI/service/Vehicle/addCustomer")
    Call<CreateCustomerResponse> CreateCustomer(@Body CreateCustomerRequest createCustomerRequest);

    /**
     * This GET and the POST further down share the same path, and the HTTP method alone selects
     * listing or submitting feedback.
     */
    @GET("HMSI/service/feedback/")
    Call<InstanceFeedbackDashListResponse> getFeedbackDashboardList();


    @GET("HMSI/service/feedback/getCount")
    Call<InstanceFeedbackDashboardCountResponse> getInstanceFeedbackDashboardCount();


    @POST("HMSI/service/feedback/")
    Call<CreateInstanceFeedbackResponse> getSubmitUserFeedback(@Body CreateFeedbackRequest createFeedbackRequest);

    /**
     * The id is sent as the "_id" query parameter.
     */
    @GET("HMSI/service/feedback/getFeedbackData?")
    Call<GivenFeedbackDeatilsResponse> getFeedbackDetailsById(@Query("_id") String id);


    /**
     * This and getSearchTodaysCompeletedFeedbackList post the same request type to the same search
     * path, and parse the reply into different response types; the caller picks the shape by
     * choosing the method.
     */
    @POST("HMSI/service/feedback/search")
    Call<InstanceFeedbackDashListResponse> getSearchJCfeedback(@Body SearchJobcardforFeedbackRequest request);


    //todays completed response api
    @GET("HMSI/service/feedback/getTodayFeedback")
    Call<TodaysCompeletedFeedbackListResponse> getTodaysFeedbackDashboardList();

    @POST("HMSI/service/feedback/search")
    Call<TodaysCompeletedFeedbackListResponse> getSearchTodaysCompeletedFeedbackList(@Body SearchJobcardforFeedbackRequest request);


    @GET("HMSI/service/feedback/financialyear")
    Call<FinancialYearResponse> getfinancialyearList();


}
