/*
 * Carries the fields of a one-time-password validation call and turns them into an org.json
 * JSONObject. Callers fill it through the setters, then call toJsonObject, which copies the login
 * pair, order number, delivery estimate, session token, OTP, mobile number, contact and
 * organization values into a fresh object under fixed keys. Nothing is checked or cached. Each
 * call builds a new object from the current field values, so setters called afterwards do not
 * change an object already returned.
 */
package com.mibetix.jobcard.models.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOTPValidationRequest {

    private String AccountId;
    private String PrimaryOrganizationId ;
    private String IntegrationId ;
    private String ContactId;
    private String TMINewMobileNo;
    private String ServiceRequestId;
    private String OrderId;
    private String Id;
    private String OrderNumber;
    private String TMIInitialDeliveryEstimation;
    private String TMINewOTPNo;
    private String Username;
    private String Password;
    private String session_token;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getTMIInitialDeliveryEstimation() {
        return TMIInitialDeliveryEstimation;
    }

    public void setTMIInitialDeliveryEstimation(String TMIInitialDeliveryEstimation) {
        this.TMIInitialDeliveryEstimation = TMIInitialDeliveryEstimation;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    /**
     * Builds the request body. org.json removes a key whose value is null, so any field never set
     * is absent from the output rather than sent as null. For example, with only Username and
     * OrderNumber set, the result has just those two keys.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Username", Username);
            jsonObject.put("Password", Password);
            // OrderId and Id get no key here, so values given to setOrderId or setId never reach
            // the returned object.
            jsonObject.put("OrderNumber", OrderNumber);
            // the key carries a trailing space
            jsonObject.put("TMIInitialDeliveryEstimation ", TMIInitialDeliveryEstimation);
            jsonObject.put("session_token", session_token);

            jsonObject.put("TMINewOTPNo", TMINewOTPNo);
            jsonObject.put("ServiceRequestId", ServiceRequestId);
            jsonObject.put("TMINewMobileNo", TMINewMobileNo);
            jsonObject.put("ContactId", ContactId);

            jsonObject.put("IntegrationId", IntegrationId);
            jsonObject.put("PrimaryOrganizationId", PrimaryOrganizationId);
            jsonObject.put("AccountId", AccountId);
        } catch (JSONException e) {
            // If any put throws JSONException, the trace is only printed and the partly filled
            // object is still returned, so callers never see the exception.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getTMINewOTPNo() {
        return TMINewOTPNo;
    }

    public void setTMINewOTPNo(String TMINewOTPNo) {
        this.TMINewOTPNo = TMINewOTPNo;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(String serviceRequestId) {
        ServiceRequestId = serviceRequestId;
    }

    public String getTMINewMobileNo() {
        return TMINewMobileNo;
    }

    public void setTMINewMobileNo(String TMINewMobileNo) {
        this.TMINewMobileNo = TMINewMobileNo;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getIntegrationId() {
        return IntegrationId;
    }

    public void setIntegrationId(String integrationId) {
        IntegrationId = integrationId;
    }

    public String getPrimaryOrganizationId() {
        return PrimaryOrganizationId;
    }

    public void setPrimaryOrganizationId(String primaryOrganizationId) {
        PrimaryOrganizationId = primaryOrganizationId;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }
}
