/*
 * Carries a user verification reply made of a status code, a success flag and a message. It also
 * holds a "data" object with an Integer tempToken and a "CFK" string. Every field has both a
 * getter and a setter, so the reply can be filled by Gson or built by hand.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVerifyUserResponse {

    public GetVerifyUser getGetVerifyUser() {
        return getVerifyUser;
    }

    public void setGetVerifyUser(GetVerifyUser getVerifyUser) {
        this.getVerifyUser = getVerifyUser;
    }

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("success")
    @Expose
    private Integer success;

    /**
     * The "data" key lands in this field, which is read through getGetVerifyUser and written
     * through setGetVerifyUser.
     */
    @SerializedName("data")
    @Expose
    private GetVerifyUserResponse.GetVerifyUser getVerifyUser;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }


    /**
     * Declared without static, so creating one in Java needs an enclosing instance, as in
     * outer.new GetVerifyUser().
     */
    public class GetVerifyUser {
        /**
         * An Integer, so a missing key gives null rather than zero.
         */
        @SerializedName("tempToken")
        @Expose

        private Integer tempToken;
        @SerializedName("CFK")
        @Expose
        private String cFK;

        public String getCFK() {
            return cFK;
        }

        public void setCFK(String cFK) {
            this.cFK = cFK;
        }

        public Integer getTempToken() {
            return tempToken;
        }

        public void setTempToken(Integer tempToken) {
            this.tempToken = tempToken;
        }
    }

}
