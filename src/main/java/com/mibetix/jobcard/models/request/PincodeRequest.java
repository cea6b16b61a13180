/*
 * Holds a state and a city as plain strings. The fields are declared after their accessors, which
 * Java allows.
 */
package com.mibetix.jobcard.models.request;

public class PincodeRequest {
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    private String State;
    private String City;
}
