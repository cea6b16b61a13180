/*
 * Wraps a reply whose "data" object is parsed as a LoginResponse, alongside a status code, a
 * success flag and a message.
 */
package com.mibetix.jobcard.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBody {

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
  private LoginResponse data;

  /**
   * Returns the LoginResponse typed as Object, so callers must cast it before use; it is null when
   * "data" is missing.
   */
  public Object getData() {
    return data;
  }

  public void setData(LoginResponse data) {
    this.data = data;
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
}
