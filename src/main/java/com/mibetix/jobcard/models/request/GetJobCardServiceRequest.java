/*
 * Flat request object describing a service job: customer and contact ids, asset details such as
 * AssetId, SerialNumber, register_no, CurrentMileage and JLRColor, job and service-request fields,
 * and the customer's complaints. Complaints appear twice: as a single code and description pair,
 * and as the CustomerVoice list of ComplaincodewithDescriptionResponse entries, which can hold
 * several. All scalar values are strings with pass-through accessors, so numbers like mileage and
 * FuleLevel are neither parsed nor range-checked. Callers fill the object with setters and hand it
 * on whole.
 */
package com.mibetix.jobcard.models.request;

import java.util.ArrayList;
import java.util.List;

public class GetJobCardServiceRequest {

    /**
     * Field names mix conventions (AccountId, register_no, modelcategory). With no serialization
     * annotations, a reflection-based serializer such as Gson would use these names verbatim as
     * keys, so renaming a field changes the output.
     */
    private String AccountId;
    private String AssetId;
    private String ContactFirstName;
    private String ContactId;
    private String ContactLastName;
    /**
     * CurrentMileage is a string, so a value such as 12500 must be formatted by the caller and is
     * passed on without any numeric check.
     */
    private String CurrentMileage;
    private String CustomerComplaintCode;
    private String CustomerComplaintDesc;
    private String IntegrationId;
    private String JobCardinality;
    private String JobId;
    private String JobType;
    private String OwnById;
    private String PrimaryOrganizationId;
    private String SRNumber;
    private String SRType;
    private String SerialNumber;
    private String Source;
    private String Status;
    private String register_no;
    private String amc_service_type;

    private String product_line;
    private String modelcategory;
    private String contact_no;
    private String createdby;
    private String JLRColor;
    private String Build;
    private String SellingDealer;
    private String TMIParentProductLineName;
    private String address;
    private String TMIComplaintCode;
    private String LastServiceType;
    /**
     * FuleLevel keeps this spelling in the field, getter and setter, and a reflection-based
     * serializer would emit that spelling as the key.
     */
    private String  FuleLevel;

    /**
     * Initialised to an empty ArrayList, so getCustomerVoice returns a non-null list that callers
     * can add to directly. For example, two add calls on a fresh object give a list of size 2
     * without any setter call.
     */
    private List<ComplaincodewithDescriptionResponse> CustomerVoice = new ArrayList<>();

    /**
     * Stores the caller's own list reference rather than a copy, so later changes to that list
     * show up here. Passing null makes getCustomerVoice return null.
     */
    public void setCustomerVoice(List<ComplaincodewithDescriptionResponse> customerVoice) {
        CustomerVoice = customerVoice;
    }

    /**
     * Returns the live list, not a copy, so entries added through it accumulate in this object
     * even when the setter is never used.
     */
    public List<ComplaincodewithDescriptionResponse> getCustomerVoice() {
        return CustomerVoice;
    }

    public String getFuleLevel() {
        return FuleLevel;
    }

    public void setFuleLevel(String fuleLevel) {
        FuleLevel = fuleLevel;
    }

    public String getLastServiceType() {
        return LastServiceType;
    }

    public void setLastServiceType(String lastServiceType) {
        LastServiceType = lastServiceType;
    }

    public String getTMIComplaintCode() {
        return TMIComplaintCode;
    }

    public void setTMIComplaintCode(String TMIComplaintCode) {
        this.TMIComplaintCode = TMIComplaintCode;
    }
    public String getAssetId() {
        return AssetId;
    }

    public void setAssetId(String AssetId) {
        this.AssetId = AssetId;
    }

    public String getContactFirstName() {
        return ContactFirstName;
    }

    public void setContactFirstName(String ContactFirstName) {
        this.ContactFirstName = ContactFirstName;
    }

    public String getContactLastName() {
        return ContactLastName;
    }

    public void setContactLastName(String ContactLastName) {
        this.ContactLastName = ContactLastName;
    }

    public String getCurrentMileage() {
        return CurrentMileage;
    }

    public void setCurrentMileage(String CurrentMileage) {
        this.CurrentMileage = CurrentMileage;
    }

    public String getIntegrationId() {
        return IntegrationId;
    }

    public void setIntegrationId(String IntegrationId) {
        this.IntegrationId = IntegrationId;
    }

    public String getJobCardinality() {
        return JobCardinality;
    }

    public void setJobCardinality(String JobCardinality) {
        this.JobCardinality = JobCardinality;
    }

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String JobId) {
        this.JobId = JobId;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String JobType) {
        this.JobType = JobType;
    }

    public String getPrimaryOrganizationId() {
        return PrimaryOrganizationId;
    }

    public void setPrimaryOrganizationId(String PrimaryOrganizationId) {
        this.PrimaryOrganizationId = PrimaryOrganizationId;
    }

    public String getSRNumber() {
        return SRNumber;
    }

    public void setSRNumber(String SRNumber) {
        this.SRNumber = SRNumber;
    }

    public String getSRType() {
        return SRType;
    }

    public void setSRType(String SRType) {
        this.SRType = SRType;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getCustomerComplaintCode() {
        return CustomerComplaintCode;
    }

    /**
     * This single code and description pair sits alongside CustomerVoice. Nothing here keeps the
     * two in step, so setting one leaves the other unchanged.
     */
    public void setCustomerComplaintCode(String complaint_code) {
        this.CustomerComplaintCode = complaint_code;
    }

    public String getCustomerComplaintDesc() {
        return CustomerComplaintDesc;
    }

    public void setCustomerComplaintDesc(String complaint_desc) {
        this.CustomerComplaintDesc = complaint_desc;
    }


    /**
     * register_no, like the other snake_case fields, is stored exactly as given, with no trimming
     * or case change.
     */
    public String getRegister_no() {
        return register_no;
    }

    public void setRegister_no(String register_no) {
        this.register_no = register_no;
    }

    public String getAmc_service_type() {
        return amc_service_type;
    }

    public void setAmc_service_type(String amc_service_type) {
        this.amc_service_type = amc_service_type;
    }

    public String getProduct_line() {
        return product_line;
    }

    public void setProduct_line(String product_line) {
        this.product_line = product_line;
    }

    public String getModelcategory() {
        return modelcategory;
    }

    public void setModelcategory(String modelcategory) {
        this.modelcategory = modelcategory;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String AccountId) {
        this.AccountId = AccountId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String ContactId) {
        this.ContactId = ContactId;
    }

    public String getOwnById() {
        return OwnById;
    }

    public void setOwnById(String OwnById) {
        this.OwnById = OwnById;
    }

    public String getJLRColor() {
        return JLRColor;
    }

    public void setJLRColor(String JLRColor) {
        this.JLRColor = JLRColor;
    }

    public String getBuild() {
        return Build;
    }

    public void setBuild(String Build) {
        this.Build = Build;
    }

    public String getSellingDealer() {
        return SellingDealer;
    }

    public void setSellingDealer(String SellingDealer) {
        this.SellingDealer = SellingDealer;
    }

    public String getTMIParentProductLineName() {
        return TMIParentProductLineName;
    }

    public void setTMIParentProductLineName(String TMIParentProductLineName) {
        this.TMIParentProductLineName = TMIParentProductLineName;
    }

    /**
     * address is one free-text string rather than separate street, city and postal fields.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * createdby is a single string here, unlike the array form used in GetDashJobServiceRequest.
     */
    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

}
