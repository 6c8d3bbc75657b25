package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Local store access for the signed-in user's sticky notes (notes). flag tells the upload what is
 * pending: "edit" for a changed note, "delete" for a note removed on the device, "done" once the
 * server has it.
 */
public class NotesEntity {

	public Context context;

	public NotesEntity(Context context) {
		this.context = context;
	}

	/**
	 * The notes of the course selection.id (all courses when it is null), of one topic unless
	 * topicId is "0", newest first, leaving out those waiting for deletion.
	 */
	public ArrayList<MessagesAdapaterEntity> getNotesListing(NotesListDTO selection, String topicId) {
		boolean allCourses = selection.id == null || selection.id.isEmpty();
		boolean allTopics = topicId == null || topicId.equals("0");
		ArrayList<MessagesAdapaterEntity> notes = new ArrayList<MessagesAdapaterEntity>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, server_id, description, subject, timestamp, modified_time,"
				+ " fullname, message_type, created_by_id, uploaded_file_name, content_server_id, note_type, flag, course_id, topic_id"
				+ " FROM notes WHERE user_id=? AND IFNULL(flag, '') != 'delete' AND (? OR course_id=?) AND (? OR topic_id=?)"
				+ " ORDER BY CAST(timestamp AS INTEGER) DESC",
				ApplicationUtil.userId, allCourses ? "1" : "0", allCourses ? "" : selection.id, allTopics ? "1" : "0", allTopics ? "" : topicId)) {
			NotesListDTO note = new NotesListDTO();
			note.preview = row.get(0);
			note.id = row.get(1);
			note.parentId = row.get(1);
			note.description = row.get(2);
			note.content = row.get(2);
			note.uuid = row.get(2);
			note.title = row.get(3);
			note.createdDate = row.get(4);
			note.modifiedDate = row.get(5);
			note.creatorName = row.get(6);
			note.count = row.get(7) == null ? 0 : Integer.parseInt(row.get(7));
			note.filePath = row.get(8);
			note.draftText = row.get(9);
			note.revision = row.get(10);
			note.location = row.get(11);
			note.category = row.get(12);
			note.courseName = row.get(13);
			note.tags = row.get(14);
			notes.add(note);
		}
		return notes;
	}

	/**
	 * Changes a note's text and subject and marks it for upload.
	 */
	public void editNote(String description, String subject, int id, Context context, long timestamp) {
		ContentValues values = new ContentValues();
		values.put("description", description);
		values.put("subject", subject);
		values.put("modified_time", timestamp);
		values.put("flag", "edit");
		DBAdapter.update("notes", values, "id=?", String.valueOf(id));
	}

	/**
	 * A note the server never had is removed; one it has waits for its deletion to be uploaded.
	 */
	public void deleteNote(String id) {
		if (DBAdapter.getDatabase().delete("notes", "id=? AND IFNULL(server_id, 0) = 0", DBAdapter.bindArgs(id)) == 0) {
			ContentValues values = new ContentValues();
			values.put("flag", "delete");
			DBAdapter.update("notes", values, "id=?", id);
		}
	}
}
