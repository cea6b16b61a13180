package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the images already stored for a job card; only the first row is read.
 */
public class FetchPhotoAttchmentListResponse {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Image URLs of one job card, one per slot. Callers call String methods on each value, so the
     * server must send "" for an empty slot rather than leave the key out.
     */
    public static class Datum {
        @SerializedName("Image1")
        @Expose
        private String image1;
        @SerializedName("Image2")
        @Expose
        private String image2;
        @SerializedName("Image3")
        @Expose
        private String image3;
        @SerializedName("Image4")
        @Expose
        private String image4;
        @SerializedName("Image5")
        @Expose
        private String image5;

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public String getImage4() {
            return image4;
        }

        public String getImage5() {
            return image5;
        }
    }
}
