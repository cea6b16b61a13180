/*
 * Gson fills these fields from the add-customer reply by their JSON keys, and any key the body
 * lacks leaves its field null.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the add-customer call; only "success" is read.
 */
public class CreateCustomerResponse {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * A boxed Integer that is null when the key is absent, so compare it with equals instead of
     * unboxing it.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
