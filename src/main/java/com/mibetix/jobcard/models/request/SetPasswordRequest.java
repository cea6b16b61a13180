/*
 * Holds a user name and password as plain strings with getters, setters and the default
 * constructor, under field names matching the keys of the sample body.
 */
package com.mibetix.jobcard.models.request;

public class SetPasswordRequest {


    /*{"Username":"","Password":""}*/

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    private String Username;
    private String Password;

}
