/*
 * Dashboard query parameters: a contact number, a job status, a today flag as text and an optional
 * array of createdby values.
 */
package com.mibetix.jobcard.models.request;

public class GetDashJobServiceRequest {

    private String contact_no;
    private String JC_Status;
    private String todayflag;
    /**
     * Starts as null rather than an empty array, and the setter stores the caller's array
     * reference itself.
     */
    private String[] createdby = null;

    public String[] getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String[] createdby) {
        this.createdby = createdby;
    }


    public String getTodayflag() {
        return todayflag;
    }

    public void setTodayflag(String todayflag) {
        this.todayflag = todayflag;
    }

    /**
     * These accessors read and write the JC_Status field, even though their names say Status.
     */
    public String getStatus() {
        return JC_Status;
    }

    public void setStatus(String status) {
        this.JC_Status = status;
    }


    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }


}
