/*
 * Holds a reply envelope whose data is a list of entries, each with an id, active flag, master
 * type, name and description; Gson parses it, and callers only read it through getters because
 * there are no setters.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetJobComplaintResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Declared as ArrayList, so Gson builds that type directly; it is null rather than empty when
     * the key is missing.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<JobComplaintResponse> data = null;

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("success")
    @Expose
    private Integer success;

    public ArrayList<JobComplaintResponse> getData() {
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

    public static class JobComplaintResponse {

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

        public String getDescription() {
            return description;
        }

        /**
         * Getter for isActive; it returns the boxed value, which is null when is_active was
         * absent.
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
    }
}
