/*
 * Pairs a customer complaint code with its description as two plain strings;
 * GetJobCardServiceRequest holds a list of these as its CustomerVoice.
 */
package com.mibetix.jobcard.models.request;

public class ComplaincodewithDescriptionResponse {

    private String CustomerComplaintCode;
    private String CustomerComplaintDesc;

    /**
     * Stores both arguments exactly as given, with no check for null or empty values.
     */
    public ComplaincodewithDescriptionResponse(String customerComplaintCode, String customerComplaintDesc) {
        CustomerComplaintCode = customerComplaintCode;
        CustomerComplaintDesc = customerComplaintDesc;
    }
    /**
     * Leaves both fields null, so setters or a reflection-based library must fill them afterwards.
     */
    public ComplaincodewithDescriptionResponse() {
    }

    public String getCustomerComplaintCode() {
        return CustomerComplaintCode;
    }

    public void setCustomerComplaintCode(String CustomerComplaintCode) {
        this.CustomerComplaintCode = CustomerComplaintCode;
    }

    public String getCustomerComplaintDesc() {
        return CustomerComplaintDesc;
    }

    public void setCustomerComplaintDesc(String CustomerComplaintDesc) {
        this.CustomerComplaintDesc = CustomerComplaintDesc;
    }
}
