/*
 * OTP-related request made of string fields, turned into an org.json JSONObject by toJsonObject
 * rather than by reflection. Callers set the fields they need and then call toJsonObject. Each
 * field is written under a fixed key that matches its name, so the JSON shape is defined by that
 * method, not by the field declarations. Accessors are plain pass-throughs with no validation.
 */
package com.mibetix.jobcard.models.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJobOTPRequest {
    private String Username;
    private String Password;
    private String ServiceRequestId;
    private String session_token;
    private String OrderId;
    private String TMICustOTPNo;
    private String TMINewMobileNo;
    private String TMIInitialDeliveryEstimation;
    private String OrderNumber;
    private String ContactId;
    private String IntegrationId;
    private String PrimaryOrganizationId;
    private String AccountId;

    /**
     * Builds a new JSONObject on every call, so later setter calls do not affect an object already
     * returned. With org.json, putting a null value removes the key, so an unset field is simply
     * absent. For example, with only ServiceRequestId and TMICustOTPNo set, the result has exactly
     * those two keys.
     */
    public org.json.JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // The keys are written out by hand, so a field added to the class also needs a
            // matching put here, or it never reaches the JSON.
            object.put("Username", Username);
            object.put("Password", Password);
            object.put("TMINewMobileNo", TMINewMobileNo);
            object.put("TMIInitialDeliveryEstimation", TMIInitialDeliveryEstimation);
            object.put("OrderNumber", OrderNumber);
            object.put("session_token", session_token);
            object.put("ServiceRequestId", ServiceRequestId);
            object.put("OrderId", OrderId);
            object.put("TMICustOTPNo", TMICustOTPNo);
            object.put("ContactId", ContactId);
            object.put("IntegrationId", IntegrationId);
            object.put("PrimaryOrganizationId", PrimaryOrganizationId);
            object.put("AccountId", AccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getTMINewMobileNo() {
        return TMINewMobileNo;
    }

    public void setTMINewMobileNo(String TMINewMobileNo) {
        this.TMINewMobileNo = TMINewMobileNo;
    }

    public String getTMIInitialDeliveryEstimation() {
        return TMIInitialDeliveryEstimation;
    }

    public void setTMIInitialDeliveryEstimation(String TMIInitialDeliveryEstimation) {
        this.TMIInitialDeliveryEstimation = TMIInitialDeliveryEstimation;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(String ServiceRequestId) {
        this.ServiceRequestId = ServiceRequestId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getTMICustOTPNo() {
        return TMICustOTPNo;
    }

    public void setTMICustOTPNo(String TMICustOTPNo) {
        this.TMICustOTPNo = TMICustOTPNo;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String ContactId) {
        this.ContactId = ContactId;
    }

    public String getIntegrationId() {
        return IntegrationId;
    }

    public void setIntegrationId(String IntegrationId) {
        this.IntegrationId = IntegrationId;
    }

    public String getPrimaryOrganizationId() {
        return PrimaryOrganizationId;
    }

    public void setPrimaryOrganizationId(String PrimaryOrganizationId) {
        this.PrimaryOrganizationId = PrimaryOrganizationId;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String AccountId) {
        this.AccountId = AccountId;
    }
}
