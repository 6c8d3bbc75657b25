/*
 * Holds one course group with its local id, its server-side group id, its name and the server id
 * of its course, all strings from the keys in each SerializedName. Setters let code fill the same
 * fields without JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CourseGroup {

	@SerializedName("id")
	public String id;
	
	@SerializedName("group_server_id")
	public String groupServerId;
	
	
	@SerializedName("group_name")
	public String groupName;
	
	@SerializedName("course_server_id")
	public String courseServerId;

	public String getGroupName() {
		return groupName;
	}
	

	public String getGroupServerId() {
		return groupServerId;
	}
	public void setGroupServerId(String groupServerId) {
		this.groupServerId = groupServerId;
	}

	public void setCourseServerId(String string) {
		this.courseServerId = string;
	}

	public void setGroupName(String string) {
		this.groupName = string;
	}
	
	
}
