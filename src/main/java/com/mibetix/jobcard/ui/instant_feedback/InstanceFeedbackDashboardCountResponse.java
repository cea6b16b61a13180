package com.mibetix.jobcard.ui.instant_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the feedback dashboard counts. The counts are strings because they go
 * straight into TextView.setText, where an int would be taken as a resource id.
 */
public class InstanceFeedbackDashboardCountResponse {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("JCcount")
        @Expose
        private String jCcount;
        @SerializedName("Feedbackcount")
        @Expose
        private String feedbackcount;

        public String getJCcount() {
            return jCcount;
        }

        public String getFeedbackcount() {
            return feedbackcount;
        }

        @Override
        public String toString() {
            return "JCcount=" + jCcount + ", Feedbackcount=" + feedbackcount;
        }
    }
}
