/*
 * Holds the three search keys for a vehicle lookup as plain strings. Nothing here checks or
 * combines them, so any field may stay null or empty.
 */
package com.mibetix.jobcard.models.request;

public class GetSearchVehicleDetailsRequest {


    //{"SerialNumber":"","Build":"","VehicleLicenseNumber":""}
    private String SerialNumber;
    /**
     * The field names match the keys in the sample body above, case included.
     */
    private String Build;
    private String VehicleLicenseNumber;


    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getBuild() {
        return Build;
    }

    public void setBuild(String build) {
        Build = build;
    }

    public String getVehicleLicenseNumber() {
        return VehicleLicenseNumber;
    }

    public void setVehicleLicenseNumber(String vehicleLicenseNumber) {
        VehicleLicenseNumber = vehicleLicenseNumber;
    }


}
