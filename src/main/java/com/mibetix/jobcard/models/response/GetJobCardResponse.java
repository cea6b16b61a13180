/*
 * Holds a reply envelope of message, statusCode and success around one object carrying an order
 * number, order id and division id, all filled by Gson from the JSON keys in the annotations; the
 * outer class exposes only getters.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetJobCardResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A single object, not a list, and null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private JobCardResponse data;

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("success")
    @Expose
    private Integer success;

    public JobCardResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public static class JobCardResponse {

        @SerializedName("OrderNumber")
        @Expose
        private String OrderNumber;

        @SerializedName("OrderId")
        @Expose
        private String OrderId;

        /**
         * Private with no accessor, so nothing in this class reads it back.
         */
        @SerializedName("DivisionId")
        @Expose
        private String DivisionId;

        public String getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            OrderNumber = orderNumber;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }
}
