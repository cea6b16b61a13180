/*
 * Collects labour, part and estimated amounts with an order number and session token, and writes
 * them into an org.json JSONObject under the keys shown in the sample body. Amounts stay strings
 * throughout. Nothing is parsed, rounded or summed here, so EstimatedAmount is whatever the caller
 * set, not LabourAmount plus PartAmount.
 */
package com.mibetix.jobcard.models.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateLabourAmountRequest {

    //{"LabourAmount":"","PartAmount":"","EstimatedAmount":"","JC_OrderNumber":"","session_token":""}
    private String LabourAmount;
    private String PartAmount;
    private String EstimatedAmount;
    private String JC_OrderNumber;
    private String session_token;

    /**
     * Returns a new object on every call. A field still null is left out, since org.json removes a
     * key whose value is null. A JSONException is only printed, and the keys put before it are
     * kept.
     */
    public JSONObject toJsonObject() {

        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("LabourAmount",LabourAmount);
            jsonObject.put("PartAmount",PartAmount);
            jsonObject.put("EstimatedAmount",EstimatedAmount);
            jsonObject.put("JC_OrderNumber",JC_OrderNumber);
            jsonObject.put("session_token", session_token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getLabourAmount() {
        return LabourAmount;
    }

    public void setLabourAmount(String labourAmount) {
        LabourAmount = labourAmount;
    }

    public String getPartAmount() {
        return PartAmount;
    }

    public void setPartAmount(String partAmount) {
        PartAmount = partAmount;
    }

    public String getEstimatedAmount() {
        return EstimatedAmount;
    }

    public void setEstimatedAmount(String estimatedAmount) {
        EstimatedAmount = estimatedAmount;
    }

    public String getJC_OrderNumber() {
        return JC_OrderNumber;
    }

    public void setJC_OrderNumber(String JC_OrderNumber) {
        this.JC_OrderNumber = JC_OrderNumber;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }
}
