/*
 * Groups the parts and labour lines for a job with a recall flag and a customer category. These
 * are read from the "partList", "labourList", "TMIRecallFlag" and "TMICustomerCategory" keys. The
 * fields are public and also have getters and setters, so code may read them either way.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LaboutandPartData {

    /**
     * Both lists start as null and stay null when their key is missing, so check them before
     * iterating.
     */
    @SerializedName("partList")
    @Expose
    public ArrayList<PartList> partList = null;
    @SerializedName("labourList")
    @Expose
    public ArrayList<LabourList> labourList = null;

    @SerializedName("TMIRecallFlag")
    @Expose
    public String tMIRecallFlag;
    @SerializedName("TMICustomerCategory")
    @Expose
    public String tMICustomerCategory;

    public String gettMIRecallFlag() {
        return tMIRecallFlag;
    }

    public void settMIRecallFlag(String tMIRecallFlag) {
        this.tMIRecallFlag = tMIRecallFlag;
    }


    public String gettMICustomerCategory() {
        return tMICustomerCategory;
    }

    public void settMICustomerCategory(String tMICustomerCategory) {
        this.tMICustomerCategory = tMICustomerCategory;
    }
    public ArrayList<PartList> getPartList() {
        return partList;
    }

    public void setPartList(ArrayList<PartList> partList) {
        this.partList = partList;
    }

    public ArrayList<LabourList> getLabourList() {
        return labourList;
    }

    public void setLabourList(ArrayList<LabourList> labourList) {
        this.labourList = labourList;
    }
}
