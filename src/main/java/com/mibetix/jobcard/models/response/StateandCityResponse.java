/*
 * Gson maps the state or city reply: "data" is a bare array of strings, so each element is a name
 * with no wrapper object to unwrap.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the state and city lookups; "data" is a list of names.
 */
public class StateandCityResponse {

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
    private List<String> data = null;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list itself, which is null when "data" was missing.
     */
    public List<String> getData() {
        return data;
    }
}
