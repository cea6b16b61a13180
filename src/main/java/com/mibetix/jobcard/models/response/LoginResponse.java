/*
 * Holds a login reply with a status string, a session token and employee details under
 * "ListOfTmiMobileEmpDetails". The static fromJson builds it from an org.json JSONObject through
 * Gson. Because it is Serializable, it can be stored or passed through Java serialization.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginResponse implements Serializable {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("session_token")
    @Expose
    private String sessionToken;

    @SerializedName("ListOfTmiMobileEmpDetails")
    @Expose
    private ListOfTmiMobileEmpDetails listOfTmiMobileEmpDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static LoginResponse fromJson(JSONObject json)
    {
        // Passes the JSONObject's string form to a lenient Gson. A null json throws
        // NullPointerException, and keys with no matching field are skipped.
        return new GsonBuilder().setLenient().create().fromJson(json.toString(), LoginResponse.class);
    }

    public ListOfTmiMobileEmpDetails getListOfTmiMobileEmpDetails() {
        return listOfTmiMobileEmpDetails;
    }

    public void setListOfTmiMobileEmpDetails(ListOfTmiMobileEmpDetails listOfTmiMobileEmpDetails) {
        this.listOfTmiMobileEmpDetails = listOfTmiMobileEmpDetails;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
