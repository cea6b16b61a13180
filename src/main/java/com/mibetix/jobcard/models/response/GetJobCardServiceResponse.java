/*
 * Holds a reply envelope around one record of service-request, account, contact and division ids,
 * and offers fromJson to turn an org.json JSONObject into the whole envelope.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class GetJobCardServiceResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private JobCardServiceResponse data;

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("success")
    @Expose
    private Integer success;

    public JobCardServiceResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public static class JobCardServiceResponse {
        @SerializedName("SRID")
        @Expose
        private String sRID;
        @SerializedName("AccountId")
        @Expose
        private String accountId;
        @SerializedName("ContactId")
        @Expose
        private String contactId;
        @SerializedName("DivisionId")
        @Expose
        private String DivisionId;

        public static GetJobCardServiceResponse fromJson(JSONObject response) {
            return new GsonBuilder().setLenient().create().fromJson(response.toString(), GetJobCardServiceResponse.class);
        }

        public String getSRID() {
            return sRID;
        }

        public void setSRID(String sRID) {
            this.sRID = sRID;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getDivisionId() {
            return DivisionId;
        }

    }
}
