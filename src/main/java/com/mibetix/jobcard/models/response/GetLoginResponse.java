/*
 * Gson maps the JSON body onto these fields by their SerializedName keys and the nested "data"
 * object onto LoginResponse. The class offers getters only. Because one type serves several calls,
 * any field stays null when a given reply does not send its key.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope shared by the login, set-password, set-MPIN and MPIN-login calls.
 */
public class GetLoginResponse {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * A boxed Integer that is null when the key is absent; unboxing it without a check would throw
     * a NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply carries no "data" object, so check it before reading any profile field.
     */
    @SerializedName("data")
    @Expose
    private LoginResponse data;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LoginResponse getData() {
        return data;
    }

    /**
     * The signed-in user's profile and session token, stored field by field in SecurePreferences
     * and also kept whole as JSON.
     */
    public static class LoginResponse {
        /**
         * Each key must match the server's spelling and case exactly, for example "Id" and
         * "EmployeAddress". A Java field can be renamed safely, but its SerializedName value
         * cannot.
         */
        @SerializedName("Id")
        @Expose
        private String id;
        @SerializedName("EmployeeBillingCity")
        @Expose
        private String employeeBillingCity;
        @SerializedName("DivisionId")
        @Expose
        private String divisionId;
        @SerializedName("Organization")
        @Expose
        private String organization;
        @SerializedName("DealerCode")
        @Expose
        private String dealerCode;
        @SerializedName("State")
        @Expose
        private String state;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("MiddleName")
        @Expose
        private String middleName;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("LoginDomain")
        @Expose
        private String loginDomain;
        @SerializedName("LoginName")
        @Expose
        private String loginName;
        @SerializedName("EmployeePhoneNo")
        @Expose
        private String employeePhoneNo;
        @SerializedName("CellPhone")
        @Expose
        private String cellPhone;
        @SerializedName("EmployeAddress")
        @Expose
        private String employeAddress;
        @SerializedName("PartyTypeCode")
        @Expose
        private String partyTypeCode;
        @SerializedName("TMIDesignation")
        @Expose
        private String tMIDesignation;
        /**
         * Like every field here, the token is a String that stays null when the reply omits it, so
         * code that stores it must allow for null.
         */
        @SerializedName("SessionToken")
        @Expose
        private String sessionToken;
        @SerializedName("PositionType")
        @Expose
        private String positionType;
        @SerializedName("PrimaryOrgId")
        @Expose
        private String primaryOrgId;

        /**
         * Each getter returns the parsed value as is, with no trimming or default.
         */
        public String getId() {
            return id;
        }

        public String getEmployeeBillingCity() {
            return employeeBillingCity;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public String getOrganization() {
            return organization;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public String getState() {
            return state;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLoginDomain() {
            return loginDomain;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getEmployeePhoneNo() {
            return employeePhoneNo;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getEmployeAddress() {
            return employeAddress;
        }

        public String getPartyTypeCode() {
            return partyTypeCode;
        }

        public String getTMIDesignation() {
            return tMIDesignation;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getPositionType() {
            return positionType;
        }

        public String getPrimaryOrgId() {
            return primaryOrgId;
        }
    }
}
