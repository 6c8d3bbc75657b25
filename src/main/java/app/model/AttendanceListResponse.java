/*
 * Wraps one reply listing attendance status records: "data" fills records, and "totalrecords"
 * fills totalRecords as text. pageMessage has no SerializedName, so Gson would match it by field
 * name, and setPageMessage lets callers set it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceListResponse {

	@SerializedName("totalrecords")
	public String totalRecords;

	public String pageMessage;

	public void setPageMessage(String pageMessage) {
		this.pageMessage = pageMessage;
	}

	public String getPageMessage() {
		return pageMessage;
	}

	@SerializedName("data")
	public ArrayList<AttendanceStatusRecord> records = null;

	public String getTotalRecords() {
		return totalRecords;
	}

	public ArrayList<AttendanceStatusRecord> getRecords() {
		return records;
	}

	public void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}

}
