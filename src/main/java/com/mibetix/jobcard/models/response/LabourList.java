/*
 * Describes one labour job line with a service id, a job code, a name, a code description and a
 * status. All five are kept as Strings under the JSON keys given by @SerializedName. An instance
 * is built either by Gson from a "labourList" array or through the four-argument constructor, and
 * every field has a setter.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabourList {

    @SerializedName("SHId")
    @Expose
    private String  sHId ;
    @SerializedName("Jobcode")
    @Expose
    private String Jobcode;
    @SerializedName("Name")
    @Expose
    private String  name ;
    @SerializedName("TMIJobCodeDescription")
    @Expose
    private String tMIJobCodeDescription;

    @SerializedName("JobStatus")
    @Expose
    private String jobStatus;

    /**
     * The parameter order is name, sHId, description, status, which differs from the field order.
     * Jobcode is not among the parameters and stays null until setJobcode is called.
     */
    public LabourList(String name, String sHId, String tMIJobCodeDescription,String jobStatus) {
        this.name = name;
        this.sHId = sHId;
        this.tMIJobCodeDescription = tMIJobCodeDescription;

        this.jobStatus = jobStatus;
    }

    public String getJobcode() {
        return Jobcode;
    }

    public void setJobcode(String jobcode) {
        Jobcode = jobcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getsHId() {
        return sHId;
    }

    public void setsHId(String sHId) {
        this.sHId = sHId;
    }

    public String gettMIJobCodeDescription() {
        return tMIJobCodeDescription;
    }

    public void settMIJobCodeDescription(String tMIJobCodeDescription) {
        this.tMIJobCodeDescription = tMIJobCodeDescription;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }
}
