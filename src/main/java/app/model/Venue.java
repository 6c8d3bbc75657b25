/*
 * Gson-mapped location: longitude from the key long, latitude from lat, plus address and gcode,
 * all strings that getters return unchanged.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Venue {
  @SerializedName("long")
  public String longitude;
  @SerializedName("lat")
  public String latitude;
  @SerializedName("address")
  public String address;
  @SerializedName("gcode")
  public String gcode;
  public String getLongitude() {
    return longitude;
  }
  public String getAddress() {
    return address;
  }
  public String getLatitude() {
    return latitude;
  }
  public String getGcode() {
    return gcode;
  }

}
