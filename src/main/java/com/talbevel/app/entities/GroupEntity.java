/*
 * Reads the groups stored in course_group for one course and turns each row into a CourseGroup,
 * sorted by group name.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;

import app.model.CourseGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a course (course_group).
 */
public class GroupEntity {

	public Context context;

	public GroupEntity(Context context) {
		this.context = context;
	}

	public List<CourseGroup> getGroupList(String courseServerId) {
		ArrayList<CourseGroup> groups = new ArrayList<CourseGroup>();
		// The column order (local id, server id, name) must match the row.get indexes below; the
		// course id comes from the argument, not from the row.
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, group_server_id, group_name FROM course_group"
				+ " WHERE course_server_id=? ORDER BY group_name", courseServerId)) {
			CourseGroup group = new CourseGroup();
			group.id = row.get(0);
			group.setGroupServerId(row.get(1));
			group.setGroupName(row.get(2));
			group.setCourseServerId(courseServerId);
			groups.add(group);
		}
		return groups;
	}
}
