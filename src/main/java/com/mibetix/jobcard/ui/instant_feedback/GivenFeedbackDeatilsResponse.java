/*
 * Gson maps a single feedback record: the envelope's "data" is one FeedbackDetailsData object, not
 * a list, holding two order numbers, a status and six overall ratings, all as strings. Only the
 * getters read them; nothing here converts or checks the values.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for one given feedback, looked up by its id.
 */
public class GivenFeedbackDeatilsResponse {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "data" key, so callers check it before reading any field.
     */
    @SerializedName("data")
    @Expose
    private FeedbackDetailsData data;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FeedbackDetailsData getData() {
        return data;
    }

    /**
     * Same keys as TodaysCompeletedFeedbackListData. The ratings are the strings "1".."5".
     */
    public static class FeedbackDetailsData {
        @SerializedName("JC_OrderNumber")
        @Expose
        private String jCOrderNumber;
        /**
         * A separate key from JC_OrderNumber with its own getter; the two values are not tied
         * together here.
         */
        @SerializedName("hirise_JC_OrderNumber")
        @Expose
        private String hiriseJCOrderNumber;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Ratings arrive as text; turning one into a number with Integer.parseInt throws
         * NumberFormatException for null, empty or non-digit values, so a caller must guard that.
         */
        @SerializedName("OverallFeedback")
        @Expose
        private String overallFeedback;
        @SerializedName("OverallJCOpeningProcess")
        @Expose
        private String overallJCOpeningProcess;
        @SerializedName("OverallSAPerformance")
        @Expose
        private String overallSAPerformance;
        /**
         * The serialized name must match the key exactly as the server spells it; changing the
         * spelling here would leave this field null.
         */
        @SerializedName("OverallWorkShopFacilites")
        @Expose
        private String overallWorkShopFacilites;
        @SerializedName("OverallQualityofServiceRepair")
        @Expose
        private String overallQualityofServiceRepair;
        @SerializedName("OverallServiceDelivery")
        @Expose
        private String overallServiceDelivery;

        public String getJCOrderNumber() {
            return jCOrderNumber;
        }

        public String getHiriseJCOrderNumber() {
            return hiriseJCOrderNumber;
        }

        public String getStatus() {
            return status;
        }

        public String getOverallFeedback() {
            return overallFeedback;
        }

        public String getOverallJCOpeningProcess() {
            return overallJCOpeningProcess;
        }

        public String getOverallSAPerformance() {
            return overallSAPerformance;
        }

        public String getOverallWorkShopFacilites() {
            return overallWorkShopFacilites;
        }

        public String getOverallQualityofServiceRepair() {
            return overallQualityofServiceRepair;
        }

        public String getOverallServiceDelivery() {
            return overallServiceDelivery;
        }
    }
}
