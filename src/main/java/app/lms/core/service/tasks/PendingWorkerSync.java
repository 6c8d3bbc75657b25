/*
 * Runs as one sync worker that reads the current user's unsent rows, group by group, and hands
 * each row to SyncManager as its own network service through start; it sends nothing itself. Each
 * started service gets the row id, or a joined id list, as entity id and a DTO filled from the
 * row's columns. Success is reported once the last start call has returned. Any exception reports
 * failure and skips the groups not yet reached.
 */
package app.lms.core.service.tasks;

import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentDTO;
import app.model.FileShareDTO;
import app.model.FourStringRecord;
import app.model.MessageDTO;
import app.model.ProfileDetail;
import app.sync.tasks.AddForumDiscussion;
import app.sync.tasks.AssignmentFileUpload;
import app.sync.tasks.AssignmentGradeSyncTask;
import app.sync.tasks.CommentUploader;
import app.sync.tasks.DeleteStickyNotesSync;
import app.sync.tasks.FileShareUploadTask;
import app.sync.tasks.ForumPostUploader;
import app.sync.tasks.MessageFileUploader;
import app.sync.tasks.NotesSync;
import app.sync.tasks.NotesUpdater;
import app.sync.tasks.PendingAssignmentSyncTask;
import app.sync.tasks.QuizAnswersSync;
import app.sync.tasks.ReadMessageStatus;
import app.sync.tasks.SelectedDeleteListSync;
import app.sync.tasks.SendSyncLog;

import java.util.ArrayList;

/**
 * Sends the work the user did offline. It looks up the rows still waiting to reach the server
 * (new, edited and deleted notes, comments, messages, read and deleted messages, forum
 * discussions and posts, assignment submissions and grades, quiz answers, shared files, sync
 * logs) and starts for each the upload task that sends it and flags its row as synced.
 */
public class PendingWorkerSync extends SyncBaseActivity implements Runnable {

	public PendingWorkerSync() {
		entityClassName = PendingWorkerSync.class.getSimpleName();
		serviceName = "pending_worker_sync";
	}

	/**
	 * Left empty because this worker makes no request of its own.
	 */
	@Override
	public void createRequestParams() {
	}

	@Override
	public void run() {
		try {
			// Read once and used as the filter of every per-user query below. The read-status and
			// deleted-message checks do not filter by user.
			String user = ApplicationUtil.userId;
			sendNotes(user);
			// Comments are message_inbox rows with mod_name 'comment' and no server id yet; a null
			// server_id counts as 0. The bean fields carry other columns by position:
			// attachmentType gets assign_id, senderName submit_id and messageText the text.
			for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, assign_id, submit_id, fullmessage FROM message_inbox"
					+ " WHERE mod_name='comment' AND useridfrom=? AND IFNULL(server_id, 0)=0", user)) {
				MessageChatBean comment = new MessageChatBean();
				comment.attachmentType = row.get(1);
				comment.senderName = row.get(2);
				comment.messageText = row.get(3);
				start(CommentUploader.class, row.get(0), comment);
			}
			sendMessages(user);
			// GROUP_CONCAT joins all matching server ids with commas, e.g. "12,15,20", so one
			// ReadMessageStatus service covers every read flag.
			String readIds = DBAdapter.selectValue("SELECT GROUP_CONCAT(server_id) FROM message_inbox WHERE type='read' AND is_sync='N'"
					+ " AND IFNULL(server_id, 0) != 0");
			if (!readIds.isEmpty()) {
				start(ReadMessageStatus.class, readIds, null);
			}
			// COUNT comes back as text and is compared with "0". Only the presence of deleted
			// messages is checked; no id or DTO is passed.
			if (!DBAdapter.selectValue("SELECT COUNT(*) FROM message_inbox WHERE is_deleted='d' AND mod_name='message'").equals("0")) {
				start(SelectedDeleteListSync.class, null, null);
			}
			sendForums(user);
			sendAssignments(user);
			// DISTINCT makes one service per quiz attempt rather than per answer. firstName
			// carries the quiz id and email the attempt.
			for (ArrayList<String> row : DBAdapter.selectRows("SELECT DISTINCT quiz_id, my_attempt FROM my_answer WHERE user_id=? AND is_upload=0", user)) {
				ProfileDetail quiz = new ProfileDetail();
				quiz.firstName = row.get(0);
				quiz.email = row.get(1);
				start(QuizAnswersSync.class, row.get(0), quiz);
			}
			// shared files exist in the teacher app's schema only
			for (ArrayList<String> row : tableColumns("file_share").isEmpty() ? new ArrayList<ArrayList<String>>() : DBAdapter.selectRows(
					"SELECT id, block_server_id, file_path, submit_id, file_name, topic_id FROM file_share WHERE user_id=? AND IFNULL(status, '0')='0'", user)) {
				FileShareDTO file = new FileShareDTO();
				file.fileId = row.get(0);
				file.blockId = row.get(1);
				file.filePath = row.get(2);
				file.oldServerId = row.get(3);
				file.resourceName = row.get(4);
				file.topicId = row.get(5);
				start(FileShareUploadTask.class, row.get(0), file);
			}
			// Only rows whose success_status is not 0 trigger the log upload.
			if (!DBAdapter.selectValue("SELECT COUNT(*) FROM sync_log WHERE user_id=? AND success_status != 0", user).equals("0")) {
				start(SendSyncLog.class, null, null);
			}
			// Reached only if every group above ran without throwing.
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} catch (Exception e) {
			exceptionMessage = e;
			// The exception text is put in the failure message, e.g. "pending_worker_sync
			// java.lang.NullPointerException".
			networkFailedMessage = serviceName + " " + e;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/** New notes (no server id yet), edited notes and notes deleted on the device. */
	public void sendNotes(String user) {
		// A null flag counts as not 'done', so such notes are examined too.
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, server_id, flag, is_teacher, course_id, block_unique_id, topic_id,"
				+ " description, subject, timestamp, modified_time, note_type, note_video_time, vedio_id FROM notes WHERE user_id=?"
				+ " AND IFNULL(flag, '') != 'done'", user)) {
			// A note is on the server when its server_id is neither null nor "0".
			boolean onServer = row.get(1) != null && !row.get(1).equals("0");
			NotesListDTO note = new NotesListDTO();
			// These three fields go to every branch: description carries the server id, pageNo the
			// description text and content the subject.
			note.description = row.get(1);
			note.pageNo = row.get(7);
			note.content = row.get(8);
			// Delete is checked first, so a deleted note is sent for deletion whether or not it
			// has a server id. A note that has a server id but whose flag is neither 'delete' nor
			// 'edit' starts no service.
			if ("delete".equals(row.get(2))) {
				start(DeleteStickyNotesSync.class, row.get(0), note);
			} else if (onServer && "edit".equals(row.get(2))) {
				// For an edit, courseName carries modified_time.
				note.courseName = row.get(10);
				start(NotesUpdater.class, row.get(0), note);
			} else if (!onServer) {
				note.sharedWith = row.get(3);
				note.ownerName = row.get(4);
				note.extra = row.get(5);
				note.authorId = row.get(6);
				note.courseName = row.get(9);
				note.summary = row.get(11);
				// note_video_time is parsed only when it is all digits: "95" gives 95, while null
				// or "1:35" gives 0.
				note.timestamp = row.get(12) == null || !row.get(12).matches("\\d+") ? 0 : Long.parseLong(row.get(12));
				note.tagList = row.get(13);
				start(NotesSync.class, row.get(0), note);
			}
		}
	}

	/** Messages written on the device, to users or to the administrators, less those deleted before they went. */
	public void sendMessages(String user) {
		// Both tables go through the same query and mapping; only isAdmin tells the uploads apart.
		String[] tables = {"message_inbox", "admin_message_inbox"};
		for (String table : tables) {
			// When a table lacks whiteboard_params, the constant '' takes its place, so column 7
			// exists for both tables. A null mod_name counts as a message, and null is_sync or
			// is_deleted count as unsent and not deleted.
			for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, message_type, subject, useridfrom, useridto, fullmessage, ask_teacher"
					+ (tableColumns(table).contains("whiteboard_params") ? ", whiteboard_params" : ", ''") + " FROM " + table
					+ " WHERE useridfrom=? AND IFNULL(mod_name, 'message') != 'comment' AND IFNULL(is_sync, 'N') != 'Y'"
					+ " AND IFNULL(server_id, 0)=0 AND IFNULL(is_deleted, 'N') != 'd'", user)) {
				MessageDTO message = new MessageDTO();
				// Same digits-only rule as the notes: a null or non-numeric type becomes 0.
				message.messageType = row.get(1) == null || !row.get(1).matches("\\d+") ? 0 : Integer.parseInt(row.get(1));
				message.subject = row.get(2) == null ? "" : row.get(2);
				message.userIdFrom = row.get(3);
				message.userIdTo = row.get(4) == null ? "" : row.get(4);
				message.fullMessage = row.get(5) == null ? "" : row.get(5);
				// ask_teacher goes into courseIds, with "0" when it is null.
				message.courseIds = row.get(6) == null ? "0" : row.get(6);
				message.whiteboardSize = row.get(7);
				message.isAdmin = table.equals("admin_message_inbox");
				start(MessageFileUploader.class, row.get(0), message);
			}
		}
	}

	/**
	 * Discussions started on the device, then posts (not a discussion's first, which the discussion's
	 * upload gives its server id) whose discussion the server already has.
	 */
	public void sendForums(String user) {
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT id, course, forum, name, message, userid FROM forum_discusstion"
				+ " WHERE userid=? AND IFNULL(server_discussion_id, 0)=0", user)) {
			DiscussionListDTO discussion = new DiscussionListDTO();
			discussion.courseId = row.get(1);
			discussion.forumId = row.get(2);
			discussion.subject = row.get(3);
			discussion.message = row.get(4);
			discussion.userId = row.get(5);
			start(AddForumDiscussion.class, row.get(0), discussion);
		}
		// The LEFT JOIN keeps posts whose forum row is missing, with a null course. p.discussion
		// is matched against server_discussion_id, so a post must hold its discussion's server id
		// to qualify. Posts under a discussion that has no server id yet wait for a later run.
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT p.id, f.course, p.discussion, p.uploaded_file_name, p.message_type,"
				+ " p.message, p.parent, p.subject, " + (tableColumns("forum_post").contains("whiteboard_params") ? "p.whiteboard_params" : "''")
				+ " FROM forum_post p LEFT JOIN forum f ON f.server_forum_id = p.forum_id"
				+ " WHERE p.from_user_id=? AND IFNULL(p.sent_status, 0)=0 AND IFNULL(p.server_post_id, 0)=0 AND p.discussion IN"
				+ " (SELECT server_discussion_id FROM forum_discusstion WHERE IFNULL(server_discussion_id, 0) != 0)", user)) {
			DiscussionListDTO post = new DiscussionListDTO();
			post.courseId = row.get(1);
			post.discussionId = row.get(2);
			post.fileName = row.get(3);
			// A non-numeric or null message_type gives a media type of 0.
			post.mediaType = row.get(4) == null || !row.get(4).matches("\\d+") ? 0 : Integer.parseInt(row.get(4));
			post.message = row.get(5);
			post.parentId = row.get(6);
			post.subject = row.get(7);
			post.videoDimensions = row.get(8);
			start(ForumPostUploader.class, row.get(0), post);
		}
	}

	/**
	 * Submissions made offline (not confirmed by the server): with files through the file upload,
	 * text only as a pending submission; a teacher's grades through the grade upload.
	 */
	public void sendAssignments(String user) {
		// Without a grade column, NULL, NULL keeps columns 7 and 8 present but null, so every row
		// falls to the submission branches.
		String grades = tableColumns("assignment_submit").contains("grade") ? "submit_user_id, grade" : "NULL, NULL";
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT server_id, mod_name, text, available_time, file_name, topic_id, type, "
				+ grades + " FROM assignment_submit WHERE user_id=? AND (status IS NULL OR status != '1')", user)) {
			// A row with both a grade user and a grade is treated as a teacher's grade. When
			// checkApplicationPackage returns false, that row starts no service at all.
			if (row.get(7) != null && row.get(8) != null) {
				if (ApplicationUtil.checkApplicationPackage(getContext())) {
					AssignmentDTO grade = new AssignmentDTO();
					grade.serverId = row.get(0);
					grade.topicServerId = row.get(5);
					grade.modName = row.get(1);
					start(AssignmentGradeSyncTask.class, row.get(0), grade);
				}
			} else if (row.get(4) != null && !row.get(4).isEmpty()) {
				AssignmentDTO submission = new AssignmentDTO();
				submission.assignmentId = row.get(0);
				submission.moduleName = row.get(1);
				submission.onlineText = row.get(2);
				submission.submissionTime = row.get(3);
				submission.filePaths = row.get(4);
				submission.topicServerId = row.get(5);
				submission.type = row.get(6);
				start(AssignmentFileUpload.class, row.get(0), submission);
			} else {
				// The record's positions are fixed: first is the module name, second the server
				// id, third the text ("" for null) and fourth available_time.
				FourStringRecord submission = new FourStringRecord();
				submission.first = row.get(1);
				submission.second = row.get(0);
				submission.third = row.get(2) == null ? "" : row.get(2);
				submission.fourth = row.get(3);
				start(PendingAssignmentSyncTask.class, row.get(0), submission);
			}
		}
	}

	/** Starts one upload task for the row: it posts the row and flags it once the server has it. */
	public void start(Class<?> task, String entityId, Object dto) {
		// createService can return null; the row then starts nothing and, still unsent, is found
		// again on the next run.
		INetworkService service = SyncManager.getInstance().createService(task);
		if (service != null) {
			service.setContext(getContext());
			service.setEntityID(entityId);
			service.setEntityDTO(dto);
			// setInput runs only after the context, entity id and DTO are set, and the service is
			// fired after that.
			service.setInput();
			SyncEventManager.getInstance().fireStartNetworkHit(service);
		}
	}
}
