/*
 * Gson-mapped label and message pair. Expose keeps both fields in Gson builds that only include
 * exposed fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message2 {
  @Expose
  @SerializedName("label")
  public String label;
  @Expose
  @SerializedName("message")
  public String message;

  public String getLabel() {
    return label;
  }

  public String getMessage() {
    return message;
  }

}
