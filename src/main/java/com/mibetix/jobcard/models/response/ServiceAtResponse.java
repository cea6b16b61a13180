/*
 * Gson maps the "service at" reply: a status envelope and a "data" list whose Datum elements each
 * carry one name string, read through getName.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for the "service at" choices (e.g. workshop), shaped like GetJobSRTypeResponse.
 */
public class ServiceAtResponse {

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
     * Null when "data" is absent and empty for an empty array, so a caller checks for null before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an enclosing ServiceAtResponse.
     */
    public static class Datum {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
