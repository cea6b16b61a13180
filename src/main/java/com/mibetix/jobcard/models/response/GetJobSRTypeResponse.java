/*
 * Holds a server reply made of a status code, a success flag, a message and a list of records.
 * Each record has an id, a type, a name, a description, an active flag and a "__v" integer. No
 * field has a setter, so instances get their values only from Gson deserialization, which reads
 * each field from its @SerializedName key.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetJobSRTypeResponse {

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
     * Stays null, not empty, when the reply has no "data" key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<GetJobSRTypeResponse.JobSRTypeResponse> data = null;

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public ArrayList<GetJobSRTypeResponse.JobSRTypeResponse> getData() {
        return data;
    }

    public static class JobSRTypeResponse {
        @SerializedName("is_active")
        @Expose
        private Boolean isActive;
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("master_type")
        @Expose
        private String masterType;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("__v")
        @Expose
        private Integer v;

        public String getDescription() {
            return description;
        }

        /**
         * This is a boxed Boolean, so it returns null when "is_active" is missing, and unboxing
         * that null directly would throw.
         */
        public Boolean getActive() {
            return isActive;
        }

        public String getId() {
            return id;
        }

        public String getMasterType() {
            return masterType;
        }

        public String getName() {
            return name;
        }

        public Integer getV() {
            return v;
        }
    }
}
