/*
 * Holds a reply envelope whose data carries four counts, open, closed, Todayopen and Todayclosed,
 * all kept as strings exactly as they come from the JSON.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetJobMobileCountResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private JobMobileCountResponse data;

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("success")
    @Expose
    private Integer success;

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public JobMobileCountResponse getData() {
        return data;
    }

    /**
     * An inner class, not static, so creating one in code needs an enclosing instance, written
     * outer.new JobMobileCountResponse().
     */
    public class JobMobileCountResponse {

        /**
         * Counts arrive as strings, so displaying them needs no conversion, but comparing or
         * adding them needs Integer.parseInt, which throws on null or non-numeric text.
         */
        @SerializedName("closed")
        @Expose
        private String closed;
        @SerializedName("open")
        @Expose
        private String open;
        /**
         * The JSON keys Todayclosed and Todayopen differ in case from the Java names; the
         * SerializedName value is what must match the reply.
         */
        @SerializedName("Todayclosed")
        @Expose
        private String todayClosed;
        @SerializedName("Todayopen")
        @Expose
        private String todayOpen;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getClosed() {
            return closed;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public String getTodayClosed() {
            return todayClosed;
        }

        public void setTodayClosed(String todayClosed) {
            this.todayClosed = todayClosed;
        }

        public String getTodayOpen() {
            return todayOpen;
        }

        public void setTodayOpen(String todayOpen) {
            this.todayOpen = todayOpen;
        }
    }
}
