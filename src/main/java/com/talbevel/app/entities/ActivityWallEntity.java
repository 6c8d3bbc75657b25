package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.KeyValuePair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local store access for the signed-in user's activity wall (activity_wall, written by
 * ActivitySaver), newest first, a page of at most 20 entries plus the first of the next page.
 */
public class ActivityWallEntity {

	/**
	 * Entries of a page, plus one that tells the reader a next page exists.
	 */
	public static final int PAGE_ROWS = 21;

	public Context context;

	public ActivityWallEntity(Context context) {
		this.context = context;
	}

	/**
	 * The visible wall rows (every activity_wall column, activity_value at 3 and modified_time at
	 * 5) modified at or before lastUpdatedTime, the time of the first entry a page left out; "0"
	 * starts from the newest.
	 */
	public ArrayList<ArrayList<String>> getActivityWallData(String lastUpdatedTime) {
		boolean fromNewest = lastUpdatedTime == null || lastUpdatedTime.equals("0") || lastUpdatedTime.isEmpty();
		return DBAdapter.selectRows("SELECT * FROM activity_wall WHERE user_id=? AND IFNULL(hide_activity, 0)=0"
				+ " AND (? OR CAST(modified_time AS INTEGER) <= CAST(? AS INTEGER))"
				+ " ORDER BY CAST(modified_time AS INTEGER) DESC, id DESC LIMIT " + PAGE_ROWS,
				ApplicationUtil.userId, fromNewest ? "1" : "0", fromNewest ? "0" : lastUpdatedTime);
	}

	/**
	 * The same page for the native wall: key is the entry's top message (its type when the stored
	 * JSON has none), value the entry's text (the messages of its bottom rows, one a line).
	 */
	public ArrayList<KeyValuePair> getNativeActivityWallData(String lastUpdatedTime) {
		ArrayList<KeyValuePair> entries = new ArrayList<KeyValuePair>();
		for (ArrayList<String> row : getActivityWallData(lastUpdatedTime)) {
			KeyValuePair entry = new KeyValuePair();
			entry.key = row.get(2);
			entry.value = "";
			try {
				JSONObject stored = new JSONObject(row.get(3));
				String topMessage = stored.optString("topmessage", "");
				if (!topMessage.isEmpty()) {
					entry.key = topMessage;
				}
				JSONObject bottomRows = stored.optJSONObject("bottommessage");
				for (int i = 0; bottomRows != null && i < bottomRows.length(); i++) {
					entry.value += (i > 0 ? "\n" : "") + new JSONObject(bottomRows.getString("" + i)).optString("message");
				}
			} catch (JSONException | NullPointerException e) {
				ApplicationUtil.loggerInfo(e);
			}
			entries.add(entry);
		}
		return entries;
	}
}
