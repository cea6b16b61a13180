/*
 * Describes one photo entry by its "imageData", "imagepath" and "imageName" values, all kept as
 * Strings.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotosListResponse {
    @SerializedName("imageData")
    @Expose
    private String imageData;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    @SerializedName("imagepath")
    @Expose
    private String imagepath;

    /**
     * Neither constructor sets imageName; it comes from setImageName or from deserialization.
     */
    public PhotosListResponse(String imageData, String imagepath) {
        this.imageData = imageData;
        this.imagepath = imagepath;
    }

    /**
     * Leaves imageData null, for entries known only by their path.
     */
    public PhotosListResponse(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    @SerializedName("imageName")
    @Expose
    private String imageName;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
