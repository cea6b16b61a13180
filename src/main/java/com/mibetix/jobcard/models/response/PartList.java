/*
 * Gson maps one part row here; all four values, Quantity included, stay strings exactly as sent,
 * so the class does no parsing or checking of its own.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part line of a vehicle's service history, the counterpart of LabourList.
 */
public class PartList {

    @SerializedName("SHId")
    @Expose
    private String sHId;
    @SerializedName("PartNumber")
    @Expose
    private String partNumber;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * A caller needing a number must parse this and handle null or non-numeric text.
     */
    @SerializedName("Quantity")
    @Expose
    private String quantity;

    public String getsHId() {
        return sHId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }
}
