/*
 * Wraps a single session token, given at construction and replaceable through the setter; no
 * method reads it back.
 */
package com.mibetix.jobcard.models.request;

public class GetSessionRequest {

    // {"session_token":""}


    private String session_token;

    public GetSessionRequest(String session_token) {
        this.session_token = session_token;
    }

    public void setSession_token(String session_token) { this.session_token = session_token; }
}
