/*
 * Gson-mapped list of AttemptSummary entries from data, plus an unannotated key field exposed
 * through setKey and getKey.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyResult {
  @SerializedName("data")
  public List<AttemptSummary> items;
  public String key;

  public void setKey(String key) {
    this.key = key;
  }
  public String getKey() {
    return key;
  }
  public List<AttemptSummary> getItems() {
    return items;
  }

}
