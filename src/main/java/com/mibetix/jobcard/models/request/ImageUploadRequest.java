/*
 * Pairs a job card number with one image string for upload. Gson's SerializedName fixes the JSON
 * keys, and Expose marks both fields for a Gson built to serialize only exposed fields.
 */
package com.mibetix.jobcard.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUploadRequest {
    @SerializedName("jobCardNo")
    @Expose
    private String jobCardNo;

    @SerializedName("Image1")
    @Expose
    private String Image1;

    public String getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(String jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }
}
