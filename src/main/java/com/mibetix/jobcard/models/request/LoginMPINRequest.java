/*
 * Holds login-by-MPIN values: the user name, the MPIN and the device token, under field names that
 * match the sample body.
 */
package com.mibetix.jobcard.models.request;

public class LoginMPINRequest {

    /*{"Username":"","MPIN":"","DeviceToken":""}*/

    private String Username;
    private String MPIN;
    private String DeviceToken;

    public LoginMPINRequest(String username, String MPIN, String deviceToken) {
        Username = username;
        this.MPIN = MPIN;
        DeviceToken = deviceToken;
    }

    /**
     * Leaves Username null, so a caller using this form must call setUsername if the name is
     * needed. For example, new LoginMPINRequest("1234", token) yields a null Username.
     */
    public LoginMPINRequest(String MPIN, String deviceToken) {
        this.MPIN = MPIN;
        DeviceToken = deviceToken;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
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
