/*
 * Gson maps the pincode lookup here: "data" becomes a list of Datum objects, each wrapping one
 * pincode string that a caller reads through getPincode.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for the pincodes of a state and city.
 */
public class PincodeResponse {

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
     * Stays null when the reply has no "data" key; an empty JSON array gives an empty list
     * instead.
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

    public static class Datum {
        @SerializedName("pincode")
        @Expose
        private String pincode;

        public String getPincode() {
            return pincode;
        }
    }
}
