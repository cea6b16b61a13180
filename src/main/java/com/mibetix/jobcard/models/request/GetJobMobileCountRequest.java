/*
 * Holds a username and password together with createdby, PositionType, divisionId and an int
 * todayflag.
 */
package com.mibetix.jobcard.models.request;

public class GetJobMobileCountRequest {

    private String Username;
    private String Password;
    private String createdby;
    private String PositionType;
    private String divisionId;
    /**
     * Unlike the String todayflag in GetDashJobServiceRequest, this is an int. An unset flag is
     * therefore 0 rather than null, and a reflection-based serializer would send 0 instead of
     * leaving it out.
     */
    private int todayflag;

    public int getTodayflag() {
        return todayflag;
    }

    public void setTodayflag(int todayflag) {
        this.todayflag = todayflag;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getPositionType() {
        return PositionType;
    }

    public void setPositionType(String positionType) {
        PositionType = positionType;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
