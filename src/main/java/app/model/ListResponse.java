/*
 * Gson-mapped list reply of BadgeInfo records with a numeric status, total count and message.
 * status and totalcount default to 0 when absent, and both can be overwritten through setters.
 * data stays null when its key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse {
  @SerializedName("totalcount")
  public int totalCount;
  @SerializedName("status")
  public int status;
  @SerializedName("data")
  public ArrayList<BadgeInfo> data;
  @SerializedName("message")
  public String message;

  public ArrayList<BadgeInfo> getData() {
    return data;
  }

  public int getStatus() {
    return status;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }
}
