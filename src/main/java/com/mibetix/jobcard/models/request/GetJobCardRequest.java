/*
 * Flat holder of string values: account, contact, integration, organization, owner and
 * service-request ids, plus createdby, contact number, sale date and two TMI-prefixed values.
 * Every field is a nullable string with a plain getter and setter. None is validated or converted,
 * so a date such as sale_date keeps whatever text format the caller supplies.
 */
package com.mibetix.jobcard.models.request;

public class GetJobCardRequest {

    /**
     * The fields carry no annotations, so a reflection-based serializer such as Gson would emit
     * them exactly as declared. That output would mix capitalized names like AccountId with
     * lower-case ones like contact_no.
     */
    private String AccountId;
    private String ContactId;
    private String IntegrationId;
    private String PrimaryOrganizationId;
    private String createdby;
    private String contact_no;
    private String OwnById;
    private String ServiceRequestId;
    private String  sale_date;
    private String TMIInitialDeliveryEstimation;
    private String TMIServiceAt;

    public String getTMIServiceAt() {
        return TMIServiceAt;
    }

    public void setTMIServiceAt(String TMIServiceAt) {
        this.TMIServiceAt = TMIServiceAt;
    }

    public String getTMIInitialDeliveryEstimation() {
        return TMIInitialDeliveryEstimation;
    }

    public void setTMIInitialDeliveryEstimation(String TMIInitialDeliveryEstimation) {
        this.TMIInitialDeliveryEstimation = TMIInitialDeliveryEstimation;
    }

    public String getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(String ServiceRequestId) {
        this.ServiceRequestId = ServiceRequestId;
    }

    public String getPrimaryOrganizationId() {
        return PrimaryOrganizationId;
    }

    public void setPrimaryOrganizationId(String PrimaryOrganizationId) {
        this.PrimaryOrganizationId = PrimaryOrganizationId;
    }

    public String getIntegrationId() {
        return IntegrationId;
    }

    public void setIntegrationId(String IntegrationId) {
        this.IntegrationId = IntegrationId;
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

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setOwnById(String ownById) {
        OwnById = ownById;
    }

    public String getOwnById() {
        return OwnById;
    }

    public String getContact_no() {
        return contact_no;
    }

    /**
     * sale_date is kept as raw text with no parsing, so an empty string and null are both stored
     * as given.
     */
    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }
}
