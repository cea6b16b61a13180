/*
 * Holds a user name and password fixed at construction, with no setters, and writes them into a
 * new org.json JSONObject under the keys Username and Password.
 */
package com.mibetix.jobcard.models.request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

    private String Username;
    private String Password;

    public LoginRequest(String username, String password) {
        Username = username;
        Password = password;
    }

    /**
     * A null argument leaves its key out, because org.json drops null values.
     */
    public JSONObject toJsonObject() {

        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("Username",Username);
            jsonObject.put("Password",Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
