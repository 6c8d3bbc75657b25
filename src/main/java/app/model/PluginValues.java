/*
 * Gson-mapped plugin name with its list of PollChoice values, read from the plugin and values
 * keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PluginValues {
  @SerializedName("plugin")
  public String plugin;
  @SerializedName("values")
  public ArrayList<PollChoice> values;

  public String getPlugin() {
    return plugin;
  }

  public ArrayList<PollChoice> getValues() {
    return values;
  }
  
}
