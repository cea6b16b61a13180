/*
 * Carries one state value; the field keeps its capitalized name State.
 */
package com.mibetix.jobcard.models.request;

public class CityRequest {

    private String State;

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }
}
