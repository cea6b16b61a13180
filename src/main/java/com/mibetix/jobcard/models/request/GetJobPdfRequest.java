/*
 * Flat holder of the text values a job PDF request carries: registration, engine and distance
 * values, dealer and advisor contact data, money amounts, and identifiers such as the order
 * number, service id and session token. Every value is a string with a pass-through getter and
 * setter, so amounts and dates are formatted by the caller and never computed or checked here.
 * Several fields are declared between the accessors rather than at the top. Java fields are
 * class-scoped, so the getters placed above JC_OrderNumber and service_id still compile and work.
 */
package com.mibetix.jobcard.models.request;

public class GetJobPdfRequest {

    private String reg_no;
    private String model;
    private String kms_run;
    private String address;
    private String dealer_contact;
    private String dealer_code;
    private String selling_dealer;
    private String session_token;
    private String engine_no;
    /**
     * Amounts are strings, not numbers, so a value such as 1500.00 keeps the caller's formatting
     * and is not added up. EstimatedAmount is stored separately and is not derived from
     * LabourAmount and PartAmount in this class.
     */
    private String LabourAmount;
    private String PartAmount;
    private String EstimatedAmount;
    private String EmployeAddress;
    /**
     * DlrInvoiceDate is free text with no date parsing, so its format is whatever the caller set.
     */
    private String DlrInvoiceDate;
    private String Organization;
    private String ServiceAdvisorName;
    private String serviceADVNumber;
    private String EmployeePhoneNo;
    private String JLRColor;


    /**
     * This getter comes before the JC_OrderNumber field declaration, which is valid because a
     * method may refer to a field declared later in the class.
     */
    public String getJC_OrderNumber() {
        return JC_OrderNumber;
    }

    public void setJC_OrderNumber(String JC_OrderNumber) {
        this.JC_OrderNumber = JC_OrderNumber;
    }

    private String JC_OrderNumber;


    public String getJLRColor() {
        return JLRColor;
    }

    public void setJLRColor(String JLRColor) {
        this.JLRColor = JLRColor;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Declared after its accessors; placement has no effect on initialisation, and like every
     * field here it starts as null.
     */
    private String service_id;

    public String getServiceAdvisorName() {
        return ServiceAdvisorName;
    }

    /**
     * Setters written without this can assign the capitalized field directly because the parameter
     * name differs only in case, as with serviceAdvisorName and ServiceAdvisorName.
     */
    public void setServiceAdvisorName(String serviceAdvisorName) {
        ServiceAdvisorName = serviceAdvisorName;
    }

    public String getServiceADVNumber() {
        return serviceADVNumber;
    }

    public void setServiceADVNumber(String serviceADVNumber) {
        this.serviceADVNumber = serviceADVNumber;
    }

    private String TMIParentProductLineName;

    public String getTMIParentProductLineName() {
        return TMIParentProductLineName;
    }

    public void setTMIParentProductLineName(String TMIParentProductLineName) {
        this.TMIParentProductLineName = TMIParentProductLineName;
    }


    public String getDlrInvoiceDate() {
        return DlrInvoiceDate;
    }

    public void setDlrInvoiceDate(String dlrInvoiceDate) {
        DlrInvoiceDate = dlrInvoiceDate;
    }

    public String getEmployeePhoneNo() {
        return EmployeePhoneNo;
    }

    public void setEmployeePhoneNo(String employeePhoneNo) {
        EmployeePhoneNo = employeePhoneNo;
    }

    public String getEmployeAddress() {
        return EmployeAddress;
    }

    public void setEmployeAddress(String employeAddress) {
        EmployeAddress = employeAddress;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getEstimatedAmount() {
        return EstimatedAmount;
    }

    public void setEstimatedAmount(String estimatedAmount) {
        EstimatedAmount = estimatedAmount;
    }
    public String getPartAmount() {
        return PartAmount;
    }

    public void setPartAmount(String partAmount) {
        PartAmount = partAmount;
    }

    public String getLabourAmount() {
        return LabourAmount;
    }

    public void setLabourAmount(String labourAmount) {
        LabourAmount = labourAmount;
    }

    public String getDealer_code() {
        return dealer_code;
    }

    public void setDealer_code(String dealer_code) {
        this.dealer_code = dealer_code;
    }

    public String getDealer_contact() {
        return dealer_contact;
    }

    public void setDealer_contact(String dealer_contact) {
        this.dealer_contact = dealer_contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelling_dealer() {
        return selling_dealer;
    }

    public void setSelling_dealer(String selling_dealer) {
        this.selling_dealer = selling_dealer;
    }

    public String getKms_run() {
        return kms_run;
    }

    /**
     * kms_run is a string, so a reading such as 45000 stays text and is not range-checked.
     */
    public void setKms_run(String kms_run) {
        this.kms_run = kms_run;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }
}
