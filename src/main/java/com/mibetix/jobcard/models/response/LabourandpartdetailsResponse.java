/*
 * Gson fills the four keyed fields from the service-history reply; statusCode is mapped but has no
 * getter, so callers see only success, message and the nested LaboutandPartData object.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for a vehicle's service history; "data" holds the labour and part lists.
 */
public class LabourandpartdetailsResponse {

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
    private LaboutandPartData data;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply has no "data" key.
     */
    public LaboutandPartData getData() {
        return data;
    }
}
