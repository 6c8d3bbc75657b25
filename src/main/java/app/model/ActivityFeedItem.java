/*
 * Holds one activity-feed entry read by Gson. Each field takes the JSON key named in its
 * SerializedName, so "topmessage" fills topMessage, and "bottommessage" is parsed as a nested
 * Reply object rather than as text.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityFeedItem {

	@Expose
	@SerializedName("activityId")
	public String activityId;

	@Expose
	@SerializedName("entityId")
	public String entityId;

	@Expose
	@SerializedName("topmessage")
	public String topMessage;

	@Expose
	@SerializedName("date")
	public String date;

	@Expose
	@SerializedName("symbol")
	public String symbol;

	@Expose
	@SerializedName("entityAction")
	public String entityAction;

	@Expose
	@SerializedName("entityClass")
	public String entityClass;

	@Expose
	@SerializedName("bottommessage")
	public Reply bottomMessage;

	public Reply getBottomMessage() {
		return bottomMessage;
	}

	public String getTopMessage() {
		return topMessage;
	}

}
