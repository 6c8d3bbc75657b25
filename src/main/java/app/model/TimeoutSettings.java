/*
 * Gson-mapped timeout pair. time and logout_time both stay at 900 (15*60) when their keys are
 * absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TimeoutSettings {
  @SerializedName("time")
  public int time = 15*60;
  @SerializedName("logout_time")
  public int logout_time = 15*60;

  public int getTime() {
    return time;
  }
}
