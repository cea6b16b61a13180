/*
 * Holds one job card number as a plain bean, with only a getter and setter.
 */
package com.mibetix.jobcard.models.request;

public class GetPhotoAttchmentListRequest {

    String jobCardNo;

    public String getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(String jobCardNo) {
        this.jobCardNo = jobCardNo;
    }



}
