/*
 * Holds a user name and mobile number. The no-argument constructor leaves both null for filling
 * through setters, while the two-argument one sets both at once.
 */
package com.mibetix.jobcard.models.request;

public class VerifyUserRequest {
    private String Username;
    private String Mobile;

    public VerifyUserRequest(String username, String mobile) {
        Username = username;
        Mobile = mobile;
    }

    public VerifyUserRequest() {
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
