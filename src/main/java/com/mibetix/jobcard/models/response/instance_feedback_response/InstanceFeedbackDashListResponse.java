/*
 * Gson turns the reply's "data" array into InstanceFeedbackDashList rows, each a flat set of
 * strings: order number, contact first and last name, contact number, registration number and
 * creation date. Only success, message and data have getters; statusCode is read but never
 * exposed.
 */
package com.mibetix.jobcard.models.response.instance_feedback_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson envelope for job cards that can be given feedback: today's job cards, or the result of a
 * job card search.
 */
public class InstanceFeedbackDashListResponse {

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
     * Null when the reply has no "data" key; an empty array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<InstanceFeedbackDashList> data = null;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<InstanceFeedbackDashList> getData() {
        return data;
    }

    /**
     * One job card row. Serializable because it is handed to the create-feedback screen in a
     * Bundle.
     */
    public static class InstanceFeedbackDashList implements Serializable {
        /**
         * Every field is a String and the class is static, so serializing a row for a Bundle needs
         * neither the enclosing response, which is not Serializable, nor any other type.
         */
        @SerializedName("JC_OrderNumber")
        @Expose
        private String jCOrderNumber;
        @SerializedName("ContactFirstName")
        @Expose
        private String contactFirstName;
        @SerializedName("ContactLastName")
        @Expose
        private String contactLastName;
        @SerializedName("contact_no")
        @Expose
        private String contactNo;
        @SerializedName("register_no")
        @Expose
        private String registerNo;
        /**
         * Kept as sent; nothing here parses or formats the date.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;

        public String getJCOrderNumber() {
            return jCOrderNumber;
        }

        public String getContactFirstName() {
            return contactFirstName;
        }

        public String getContactLastName() {
            return contactLastName;
        }

        public String getContactNo() {
            return contactNo;
        }

        public String getRegisterNo() {
            return registerNo;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
