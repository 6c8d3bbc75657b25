/*
 * Gson-mapped wrapper whose options key fills a list of ConferencePollChoicesDTO entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.ConferencePollChoicesDTO;

import java.util.ArrayList;

public class PollOptions {
  @SerializedName("options")
  public ArrayList<ConferencePollChoicesDTO> options;
}
