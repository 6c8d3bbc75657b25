/*
 * Holds a list of ComplianceTab items from "data" and the "totalcount" value kept as text.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountedListResponse {

	@SerializedName("totalcount")
	public String totalCount;

	@SerializedName("data")
	public ArrayList<ComplianceTab> items = null;

	public ArrayList<ComplianceTab> getItems() {
		return items;
	}

}
