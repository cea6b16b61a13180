/*
 * Maps a vehicle search reply into two parts: an outer envelope with a status code, a success flag
 * and a message, and a "data" object with owner, contact, dealer, warranty and service details for
 * one vehicle. Every detail is kept as the String the server sent, so dates and kilometre readings
 * stay unparsed. The static fromJson turns an org.json JSONObject into the whole envelope through
 * Gson, and getData then gives the detail object, whose setters let the app edit fields after
 * parsing. Both classes are Serializable, so the envelope and its details can go through Java
 * serialization together.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class GetSearchVehicleDetailsResponse implements Serializable {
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
     * Null when the reply has no "data" object, so callers of getData check it before reading
     * details.
     */
    @SerializedName("data")
    @Expose
    private SearchVehicleDetailsResponse data;

    public SearchVehicleDetailsResponse getData() {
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

    public static class SearchVehicleDetailsResponse implements Serializable {

        @SerializedName("Name")
        @Expose
        private String Name;
        @SerializedName("PrimaryContactId")
        @Expose
        private String PrimaryContactId;
        @SerializedName("PrimaryOrganizationId")
        @Expose
        private String PrimaryOrganizationId;
        @SerializedName("ProductId")
        @Expose
        private String ProductId;
        @SerializedName("AMCEndDate")
        @Expose
        private String AMCEndDate;
        @SerializedName("EWEndDate")
        @Expose
        private String EWEndDate;
        @SerializedName("PersonalStreetAddress")
        @Expose
        private String PersonalStreetAddress;
        @SerializedName("OwnerAccountId")
        @Expose
        private String OwnerAccountId;
        /**
         * The "TMIParentProductLineName" value lands here and is read back through getModel.
         */
        @SerializedName("TMIParentProductLineName")
        @Expose
        private String model;
        @SerializedName("PrimaryContactFirstName")
        @Expose
        private String first_name;
        @SerializedName("PrimaryContactLastName")
        @Expose
        private String last_name;
        @SerializedName("PrimaryContactPhoneNo")
        @Expose
        private String phoneNo;
        /**
         * The "SerialNumber" key fills frameNo.
         */
        @SerializedName("SerialNumber")
        @Expose
        private String frameNo;
        @SerializedName("DlrInvoiceDate")
        @Expose
        private String dealInvoiceDate;
        @SerializedName("JLRColor")
        @Expose
        private String vehColor;
        /**
         * Held as a String like the other kilometre and date fields, so any arithmetic needs the
         * caller to parse it first.
         */
        @SerializedName("JLRWarrantyExpiryKm")
        @Expose
        private String expKm;
        @SerializedName("LastServiceDate")
        @Expose
        private String serDate;
        @SerializedName("SellingDealer")
        @Expose
        private String selDealer;
        @SerializedName("TMILastServiceDealer")
        @Expose
        private String serDealer;
        /**
         * modCat and modVar take the "TMIProductLineLevel1" and "PrimaryProductLine" keys
         * respectively.
         */
        @SerializedName("TMIProductLineLevel1")
        @Expose
        private String modCat;
        @SerializedName("PrimaryProductLine")
        @Expose
        private String modVar;
        @SerializedName("WarrantyEndDate")
        @Expose
        private String warEndDate;
        /**
         * "VehicleLicenseNumber" fills regNo, and "OdometerReading" fills serKm below.
         */
        @SerializedName("VehicleLicenseNumber")
        @Expose
        private String regNo;
        @SerializedName("OdometerReading")
        @Expose
        private String serKm;
        @SerializedName("AssetId")
        @Expose
        private String AssetId;
        @SerializedName("AccountName")
        @Expose
        private String AccountName;
        @SerializedName("AccountNumber")
        @Expose
        private String AccountNumber;
        @SerializedName("Build")
        @Expose
        private String Build;
        /**
         * Filled from "TMIServiceType"; its setter sits just below and its getter at the end of
         * the class, and both work on this one field.
         */
        @SerializedName("TMIServiceType")
        @Expose
        private String lastServiceType;

        public void setLastServiceType(String lastServiceType) {
        this.lastServiceType = lastServiceType;
    }

    public static GetSearchVehicleDetailsResponse fromJson(JSONObject json)
        {
            return new GsonBuilder().setLenient().create()
                    .fromJson(json.toString(), GetSearchVehicleDetailsResponse.class);
        }

        public String getModel() {
            return model;
        }

        /**
         * Setters here change only this in-memory copy; nothing in this class sends the change
         * back to the server.
         */
        public void setModel(String model) {
            this.model = model;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getFrameNo() {
            return frameNo;
        }

        public void setFrameNo(String frameNo) {
            this.frameNo = frameNo;
        }

        public String getDealInvoiceDate() {
            return dealInvoiceDate;
        }

        public void setDealInvoiceDate(String dealInvoiceDate) {
            this.dealInvoiceDate = dealInvoiceDate;
        }

        public String getVehColor() {
            return vehColor;
        }

        public void setVehColor(String vehColor) {
            this.vehColor = vehColor;
        }

        public String getExpKm() {
            return expKm;
        }

        public void setExpKm(String expKm) {
            this.expKm = expKm;
        }

        public String getSerDate() {
            return serDate;
        }

        public void setSerDate(String serDate) {
            this.serDate = serDate;
        }

        public String getSelDealer() {
            return selDealer;
        }

        public void setSelDealer(String selDealer) {
            this.selDealer = selDealer;
        }

        public String getSerDealer() {
            return serDealer;
        }

        public void setSerDealer(String serDealer) {
            this.serDealer = serDealer;
        }

        public String getModCat() {
            return modCat;
        }

        public void setModCat(String modCat) {
            this.modCat = modCat;
        }

        public String getModVar() {
            return modVar;
        }

        public void setModVar(String modVar) {
            this.modVar = modVar;
        }

        public String getWarEndDate() {
            return warEndDate;
        }

        public void setWarEndDate(String warEndDate) {
            this.warEndDate = warEndDate;
        }

        public String getRegNo() {
            return regNo;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
        }

        public String getSerKm() {
            return serKm;
        }

        public void setSerKm(String serKm) {
            this.serKm = serKm;
        }

        public String getAssetId() {
            return AssetId;
        }

        /**
         * AssetId and the other capitalised fields are assigned without this., because the
         * parameter name differs in case and so does not shadow the field.
         */
        public void setAssetId(String assetId) {
            AssetId = assetId;
        }

        public String getAccountName() {
            return AccountName;
        }

        public void setAccountName(String accountName) {
            AccountName = accountName;
        }

        public String getAccountNumber() {
            return AccountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            AccountNumber = accountNumber;
        }

        public String getBuild() {
            return Build;
        }

        public void setBuild(String build) {
            Build = build;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPrimaryContactId() {
            return PrimaryContactId;
        }

        public void setPrimaryContactId(String primaryContactId) {
            PrimaryContactId = primaryContactId;
        }

        public String getPrimaryOrganizationId() {
            return PrimaryOrganizationId;
        }

        public void setPrimaryOrganizationId(String primaryOrganizationId) {
            PrimaryOrganizationId = primaryOrganizationId;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getAMCEndDate() {
            return AMCEndDate;
        }

        /**
         * Here the parameter has the same name as the field, so this. is needed; without it the
         * assignment would only overwrite the parameter.
         */
        public void setAMCEndDate(String AMCEndDate) {
            this.AMCEndDate = AMCEndDate;
        }

        public String getEWEndDate() {
            return EWEndDate;
        }

        public void setEWEndDate(String EWEndDate) {
            this.EWEndDate = EWEndDate;
        }

        public String getPersonalStreetAddress() {
            return PersonalStreetAddress;
        }

        public void setPersonalStreetAddress(String personalStreetAddress) {
            PersonalStreetAddress = personalStreetAddress;
        }

        public String getOwnerAccountId() {
            return OwnerAccountId;
        }

        public void setOwnerAccountId(String ownerAccountId) {
            OwnerAccountId = ownerAccountId;
        }

        public String getLastServiceType() {
            return lastServiceType;
        }
    }
}
