/*
 * Carries the values of one feedback submission as plain strings: dealer code, two order numbers,
 * an overall comment, five per-area ratings, the financial year and the creator. Each getter and
 * setter only reads or writes its own field, with no checks or conversion, so any value, null
 * included, is kept exactly as given.
 */
package com.mibetix.jobcard.ui.instant_feedback;

public class CreateFeedbackRequest {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without the setters. None has an initializer, so each is null until it is set.
     */
    String JC_OrderNumber;
    String  hirise_JC_OrderNumber;
    String OverallFeedback;

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    /**
     * Declared after its own accessors; where a field sits among the members makes no difference
     * in Java, and like the others it starts as null.
     */
    String DealerCode;
    public String getJC_OrderNumber() {
        return JC_OrderNumber;
    }

    public void setJC_OrderNumber(String JC_OrderNumber) {
        this.JC_OrderNumber = JC_OrderNumber;
    }

    public String getHirise_JC_OrderNumber() {
        return hirise_JC_OrderNumber;
    }

    public void setHirise_JC_OrderNumber(String hirise_JC_OrderNumber) {
        this.hirise_JC_OrderNumber = hirise_JC_OrderNumber;
    }

    public String getOverallFeedback() {
        return OverallFeedback;
    }

    public void setOverallFeedback(String overallFeedback) {
        OverallFeedback = overallFeedback;
    }

    public String getOverallJCOpeningProcess() {
        return OverallJCOpeningProcess;
    }

    public void setOverallJCOpeningProcess(String overallJCOpeningProcess) {
        OverallJCOpeningProcess = overallJCOpeningProcess;
    }

    public String getOverallSAPerformance() {
        return OverallSAPerformance;
    }

    public void setOverallSAPerformance(String overallSAPerformance) {
        OverallSAPerformance = overallSAPerformance;
    }

    public String getOverallWorkShopFacilites() {
        return OverallWorkShopFacilites;
    }

    public void setOverallWorkShopFacilites(String overallWorkShopFacilites) {
        OverallWorkShopFacilites = overallWorkShopFacilites;
    }

    public String getOverallQualityofServiceRepair() {
        return OverallQualityofServiceRepair;
    }

    public void setOverallQualityofServiceRepair(String overallQualityofServiceRepair) {
        OverallQualityofServiceRepair = overallQualityofServiceRepair;
    }

    public String getOverallServiceDelivery() {
        return OverallServiceDelivery;
    }

    public void setOverallServiceDelivery(String overallServiceDelivery) {
        OverallServiceDelivery = overallServiceDelivery;
    }

    public String getFinancialYear() {
        return financialYear;
    }

    public void setFinancialYear(String financialYear) {
        this.financialYear = financialYear;
    }

    /**
     * The five rating fields are free strings: nothing here limits them to a range or a format, so
     * whatever the caller sets is what the request carries.
     */
    String OverallJCOpeningProcess;
    String OverallSAPerformance;
    String OverallWorkShopFacilites;
    String OverallQualityofServiceRepair;
    String OverallServiceDelivery;
    String financialYear;
    /**
     * Set only through setCreatedby or direct package access; no default creator is filled in.
     */
    String createdby;

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }
}
