/*
 * Maps the JSON reply for today's completed feedback, both the list and its search, onto plain
 * objects that Gson fills. The outer class carries the reply's message, status code, success value
 * and a list of records, and the inner class holds one submitted feedback record. Each field is
 * bound to its JSON key by @SerializedName, so Java names can differ from the keys. Every field
 * has @Expose, so it is kept whether or not the Gson instance filters on that annotation.
 * InstanceFeedbackViewModel hands these objects out through two LiveData getters.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodaysCompeletedFeedbackListResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * statusCode and success are boxed, so a key missing from the JSON leaves them null rather
     * than 0, and unboxing them then throws NullPointerException.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("success")
    @Expose
    private Integer success;
    /**
     * Starts as null and stays null if the reply has no data key; an empty JSON array gives an
     * empty list instead, so callers check for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<TodaysCompeletedFeedbackListData> data = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<TodaysCompeletedFeedbackListData> getData() {
        return data;
    }

    public void setData(List<TodaysCompeletedFeedbackListData> data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so in Java each instance belongs to an enclosing
     * TodaysCompeletedFeedbackListResponse; Gson fills one per element of the data array.
     */
    public class TodaysCompeletedFeedbackListData {

        /**
         * Boxed, so an absent key reads as null, which is distinct from false.
         */
        @SerializedName("isDeleted")
        @Expose
        private Boolean isDeleted;
        /**
         * created_date, createdAt and updatedAt stay raw strings; any date parsing falls to the
         * caller.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("_id")
        @Expose
        private String id;
        /**
         * Same JSON key as the order number field of SearchJobcardforFeedbackRequest, read here
         * into jCOrderNumber with the getter getJCOrderNumber.
         */
        @SerializedName("JC_OrderNumber")
        @Expose
        private String jCOrderNumber;
        /**
         * The overall ratings arrive as strings and are kept exactly as sent; nothing here parses
         * or range-checks them.
         */
        @SerializedName("OverallFeedback")
        @Expose
        private String overallFeedback;
        @SerializedName("OverallJCOpeningProcess")
        @Expose
        private String overallJCOpeningProcess;
        @SerializedName("OverallQualityofServiceRepair")
        @Expose
        private String overallQualityofServiceRepair;
        @SerializedName("OverallSAPerformance")
        @Expose
        private String overallSAPerformance;
        @SerializedName("OverallServiceDelivery")
        @Expose
        private String overallServiceDelivery;
        @SerializedName("OverallWorkShopFacilites")
        @Expose
        private String overallWorkShopFacilites;
        @SerializedName("createdby")
        @Expose
        private String createdby;
        @SerializedName("financialYear")
        @Expose
        private String financialYear;
        /**
         * A separate key from JC_OrderNumber; the two are stored independently and nothing here
         * relates them.
         */
        @SerializedName("hirise_JC_OrderNumber")
        @Expose
        private String hiriseJCOrderNumber;
        @SerializedName("DealerCode")
        @Expose
        private String dealerCode;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        /**
         * __v is read into v as a boxed Integer, null when absent.
         */
        @SerializedName("__v")
        @Expose
        private Integer v;

        /**
         * The accessors only read and write the fields; Gson sets the fields directly by
         * reflection, so these serve app code, not parsing.
         */
        public Boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJCOrderNumber() {
            return jCOrderNumber;
        }

        public void setJCOrderNumber(String jCOrderNumber) {
            this.jCOrderNumber = jCOrderNumber;
        }

        public String getOverallFeedback() {
            return overallFeedback;
        }

        public void setOverallFeedback(String overallFeedback) {
            this.overallFeedback = overallFeedback;
        }

        public String getOverallJCOpeningProcess() {
            return overallJCOpeningProcess;
        }

        public void setOverallJCOpeningProcess(String overallJCOpeningProcess) {
            this.overallJCOpeningProcess = overallJCOpeningProcess;
        }

        public String getOverallQualityofServiceRepair() {
            return overallQualityofServiceRepair;
        }

        public void setOverallQualityofServiceRepair(String overallQualityofServiceRepair) {
            this.overallQualityofServiceRepair = overallQualityofServiceRepair;
        }

        public String getOverallSAPerformance() {
            return overallSAPerformance;
        }

        public void setOverallSAPerformance(String overallSAPerformance) {
            this.overallSAPerformance = overallSAPerformance;
        }

        public String getOverallServiceDelivery() {
            return overallServiceDelivery;
        }

        public void setOverallServiceDelivery(String overallServiceDelivery) {
            this.overallServiceDelivery = overallServiceDelivery;
        }

        public String getOverallWorkShopFacilites() {
            return overallWorkShopFacilites;
        }

        public void setOverallWorkShopFacilites(String overallWorkShopFacilites) {
            this.overallWorkShopFacilites = overallWorkShopFacilites;
        }

        public String getCreatedby() {
            return createdby;
        }

        public void setCreatedby(String createdby) {
            this.createdby = createdby;
        }

        public String getFinancialYear() {
            return financialYear;
        }

        public void setFinancialYear(String financialYear) {
            this.financialYear = financialYear;
        }

        public String getHiriseJCOrderNumber() {
            return hiriseJCOrderNumber;
        }

        public void setHiriseJCOrderNumber(String hiriseJCOrderNumber) {
            this.hiriseJCOrderNumber = hiriseJCOrderNumber;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Integer getV() {
            return v;
        }

        public void setV(Integer v) {
            this.v = v;
        }

    }

}
