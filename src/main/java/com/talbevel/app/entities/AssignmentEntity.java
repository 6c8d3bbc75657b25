package com.talbevel.app.entities;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The assignments of one topic.
 */
public class AssignmentEntity {

	public String topicId;

	public AssignmentEntity(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * How many visible assignments of the topic the signed-in user has.
	 */
	public String getAssignmentCount() {
		return DBAdapter.selectValue("SELECT COUNT(DISTINCT a.server_id) FROM activities a"
				+ " JOIN activities_users au ON au.server_id = a.server_id AND au.user_id = ?"
				+ " WHERE a.topic_server_id=? AND a.visible != 0", ApplicationUtil.userId, topicId);
	}
}
