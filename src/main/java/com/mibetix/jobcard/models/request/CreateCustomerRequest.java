/*
 * Customer-creation payload of flat string fields, each mapped through Gson annotations to an
 * explicit JSON key. Every value is a string, including the phone number, postal code and consent
 * flag, so no format or range is checked here. Callers fill the fields through the setters, and a
 * Gson instance turns the object into JSON. Unset fields stay null, and by default Gson leaves
 * null fields out of its output.
 */
package com.mibetix.jobcard.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCustomerRequest {


    /**
     * SerializedName fixes the JSON key independently of the Java field name, so renaming a field
     * does not change the wire format. Expose only matters when the Gson instance is built to
     * exclude fields without it; in that case, removing it would drop the field from the JSON.
     */
    @SerializedName("DivisionId")
    @Expose
    private String divisionId;
    @SerializedName("LoginId")
    @Expose
    private String loginId;
    @SerializedName("AssetId")
    @Expose
    private String assetId;
    /**
     * Held as a string rather than a boolean, so whatever text the caller sets is sent unchanged.
     */
    @SerializedName("ConsentForCalling")
    @Expose
    private String consentForCalling;
    @SerializedName("PersonalStreetAddress2")
    @Expose
    private String personalStreetAddress2;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * The key gender is lower-case, while every other key here starts with a capital letter. The
     * serialized name is what appears in the JSON, so changing its case changes the key that is
     * sent.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("CellularPhone")
    @Expose
    private String cellularPhone;
    @SerializedName("PrimaryOrganization")
    @Expose
    private String primaryOrganization;
    @SerializedName("PersonalStreetAddress")
    @Expose
    private String personalStreetAddress;
    @SerializedName("PersonalState")
    @Expose
    private String personalState;
    @SerializedName("PersonalCity")
    @Expose
    private String personalCity;
    @SerializedName("PersonalPostalCode")
    @Expose
    private String personalPostalCode;
    @SerializedName("Taluka")
    @Expose
    private String taluka;

    /**
     * None of the accessors below trims, validates or rejects null, so empty strings and nulls
     * pass through as they are.
     */
    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String theTaluka) {
        this.taluka = theTaluka;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String theDivisionId) {
        this.divisionId = theDivisionId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String theLoginId) {
        this.loginId = theLoginId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String theAssetId) {
        this.assetId = theAssetId;
    }

    public String getConsentForCalling() {
        return consentForCalling;
    }

    public void setConsentForCalling(String theConsentForCalling) {
        this.consentForCalling = theConsentForCalling;
    }

    public String getPersonalStreetAddress2() {
        return personalStreetAddress2;
    }

    public void setPersonalStreetAddress2(String thePersonalStreetAddress2) {
        this.personalStreetAddress2 = thePersonalStreetAddress2;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String theFirstName) {
        this.firstName = theFirstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String theLastName) {
        this.lastName = theLastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String theGender) {
        this.gender = theGender;
    }

    public String getCellularPhone() {
        return cellularPhone;
    }

    public void setCellularPhone(String theCellularPhone) {
        this.cellularPhone = theCellularPhone;
    }

    public String getPrimaryOrganization() {
        return primaryOrganization;
    }

    public void setPrimaryOrganization(String thePrimaryOrganization) {
        this.primaryOrganization = thePrimaryOrganization;
    }

    public String getPersonalStreetAddress() {
        return personalStreetAddress;
    }

    public void setPersonalStreetAddress(String thePersonalStreetAddress) {
        this.personalStreetAddress = thePersonalStreetAddress;
    }

    public String getPersonalState() {
        return personalState;
    }

    public void setPersonalState(String thePersonalState) {
        this.personalState = thePersonalState;
    }

    public String getPersonalCity() {
        return personalCity;
    }

    public void setPersonalCity(String thePersonalCity) {
        this.personalCity = thePersonalCity;
    }

    public String getPersonalPostalCode() {
        return personalPostalCode;
    }

    public void setPersonalPostalCode(String thePersonalPostalCode) {
        this.personalPostalCode = thePersonalPostalCode;
    }
}
