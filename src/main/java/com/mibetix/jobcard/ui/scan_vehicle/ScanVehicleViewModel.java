/*
 * Gives screens access to vehicle search, labour and part details, photo attachments, states,
 * cities, pincodes and customer creation. Each is offered as a call that forwards its argument to
 * a ScanVehicleRepo and a getter that returns the repository's LiveData for that result. The
 * ViewModel keeps no data of its own. Every getter returns the repository's object, so values set
 * through it, as the fragment's onStop does, change what the repository holds.
 */
package com.mibetix.jobcard.ui.scan_vehicle;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mibetix.jobcard.models.request.CityRequest;
import com.mibetix.jobcard.models.request.CreateCustomerRequest;
import com.mibetix.jobcard.models.request.GetPhotoAttchmentListRequest;
import com.mibetix.jobcard.models.request.GetSearchVehicleDetailsRequest;
import com.mibetix.jobcard.models.request.PincodeRequest;
import com.mibetix.jobcard.models.response.CreateCustomerResponse;
import com.mibetix.jobcard.models.response.FetchPhotoAttchmentListResponse;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.LabourandpartdetailsResponse;
import com.mibetix.jobcard.models.response.PincodeResponse;
import com.mibetix.jobcard.models.response.StateandCityResponse;
import com.mibetix.jobcard.repositories.ScanVehicleRepo;

public class ScanVehicleViewModel extends AndroidViewModel {

    private ScanVehicleRepo scanVehicleRepo;

    public ScanVehicleViewModel(@NonNull Application application) {
        super(application);
        // The repository comes from ScanVehicleRepo.getInstance() rather than being built here.
        scanVehicleRepo = ScanVehicleRepo.getInstance();
    }
    /**
     * Returns nothing; the search fragment reads the outcome from the response LiveData below or
     * from getErrorValue.
     */
    public void searchVehicleDetails(GetSearchVehicleDetailsRequest getSearchVehicleDetailsRequest) {
        scanVehicleRepo.searchVehicleDetails(getSearchVehicleDetailsRequest);

    }

    /**
     * Paired with searchVehicleDetails; the search fragment treats a null value as no result.
     */
    public MutableLiveData<GetSearchVehicleDetailsResponse> getGetSearchVehicleDetailsResponseMutableLiveData(){
        return scanVehicleRepo.getGetSearchVehicleDetailsResponseMutableLiveData();
    }
    /**
     * Takes the asset id as a String, unlike the other calls that take request objects.
     */
    public void labouandPartlistDetails(String assetId) {
        scanVehicleRepo.labourandPartDetailList(assetId);
    }

    /**
     * Paired with labouandPartlistDetails.
     */
    public MutableLiveData<LabourandpartdetailsResponse> getGetLabourandPartDetailsResponseMutableLiveData(){
        return scanVehicleRepo.getGetLabouandPartDetailsResponseMutableLiveData();
    }

    public void fetchAttchmentphotolist(GetPhotoAttchmentListRequest getPhotoAttchmentListRequest) {
        scanVehicleRepo.fetchPhotoAttachmentList(getPhotoAttchmentListRequest);
    }

    /**
     * Paired with fetchAttchmentphotolist.
     */
    public MutableLiveData<FetchPhotoAttchmentListResponse> fetchPhotoAttchmentListResponseMutableLiveData(){
        return scanVehicleRepo.getGetfetchPhotoAttchmentListResponseMutableLiveData();
    }

    public void fetchStates() {
        scanVehicleRepo.getStates();
    }
    public void fetchCities(CityRequest cityRequest) {
        scanVehicleRepo.getCites(cityRequest);
    }

    public void fetchPincodes(PincodeRequest pincodeRequest) {
        scanVehicleRepo.getPincode(pincodeRequest);
    }

    public void CreateCustomer(CreateCustomerRequest createCustomerRequest) {
        scanVehicleRepo.getCreateCustomer(createCustomerRequest);
    }

    /**
     * States and cities share the StateandCityResponse type but are read from separate getters,
     * with fetchStates feeding this one and fetchCities the next.
     */
    public MutableLiveData<StateandCityResponse> fetchStateListResponseMutableLiveData() {
        return scanVehicleRepo.getGetstateResponseMutableLiveData();
    }
    public MutableLiveData<StateandCityResponse> fetchCitesListResponseMutableLiveData() {
        return scanVehicleRepo.getGetcityResponseMutableLiveData();
    }
    /**
     * Paired with fetchPincodes; the getter after it pairs with CreateCustomer.
     */
    public MutableLiveData<PincodeResponse> fetchPincodeListResponseMutableLiveData() {
        return scanVehicleRepo.getGetpincodeResponseMutableLiveData();
    }
    public MutableLiveData<CreateCustomerResponse> fetchCreateCustomerResponseMutableLiveData() {
        return scanVehicleRepo.getGetCreateCustomerResponseMutableLiveData();
    }
    /**
     * This ViewModel has one error LiveData; the search fragment reads it for search failures, and
     * onStop resets it to null.
     */
    public MutableLiveData<String> getErrorValue() {
        return scanVehicleRepo.getErrorValue();
    }


}
