/*
 * Gson-mapped reply whose value comes from the JSON key named 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reply {
  @Expose
  @SerializedName("0")
  public String value;

  public String getValue() {
    return value;
  }

}
