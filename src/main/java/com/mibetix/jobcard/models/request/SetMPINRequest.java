/*
 * Holds an MPIN and device token set together in the only constructor, so no instance exists
 * without passing both, though either may be null. The setters replace them later.
 */
package com.mibetix.jobcard.models.request;

public class SetMPINRequest {

    /*{"MPIN":"123456","DeviceToken":""}*/

    private String MPIN;
    private String DeviceToken;


    public SetMPINRequest(String MPIN, String deviceToken) {
        this.MPIN = MPIN;
        DeviceToken = deviceToken;
    }

    public String getMPIN() {
        return MPIN;
    }

    public void setMPIN(String MPIN) {
        this.MPIN = MPIN;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

}
