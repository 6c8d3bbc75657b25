/*
 * Stores, lists, counts and deletes assignment comments in local SQLite tables through
 * ApplicationUtil helpers, and hands server-side deletions to the sync layer. Adding a comment
 * inserts a row flagged "add" and fills the bean with its local row id and display fields.
 * Deleting flags rows that already have a server id as "delete" and, when an access token and a
 * connection exist, starts an AssignmentCommentDelete task; rows with no server id are removed
 * outright. Listing pages through comments six at a time and inserts day headers. Parameter values
 * reach SQL text only through sqlLiteral.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.Html;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.sync.tasks.AssignmentCommentDelete;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CommentsEntity
{
	public Context context;
	/**
	 * Only the two-argument constructor sets this; the one-argument constructor leaves it null.
	 */
	public AppLogger printLog;
	public String tempDate;
	public Logger MLog;

	public CommentsEntity(Context context) {
		this.context = context;
	}

	/**
	 * Inserts the comment and returns the same bean, now carrying the new row id as both id and
	 * localId, the current user as creator, status "0" and synced flag "N".
	 */
	public AssignmentComment addCommentInDB(AssignmentComment comment) {
		ContentValues cre_session = new ContentValues();
		cre_session.put("assign_id", comment.getAssignId());
		cre_session.put("submit_id", comment.getSubmitId());
		// "add" is the counterpart of the "delete" value the delete methods write into the same
		// column.
		cre_session.put("flag", "add");
		cre_session.put("content", comment.getContent());
		cre_session.put("time_created", comment.getTimeCreated());
		cre_session.put("user_id", ApplicationUtil.userId);
		ApplicationUtil appUtil = ApplicationUtil.getInstance();
		long courseRowPrimaryId = appUtil.saveCourseInDB("assignment_comment",	null, cre_session, context);
		comment.setId(""+courseRowPrimaryId);
		comment.setCreatorId(ApplicationUtil.userId);
		String time = "";
		// A display time in "HH:mm a" is set only when time_created is non-empty; otherwise
		// createdTime stays unset, while timestamp is still copied below.
		if(comment.getTimeCreated()!=null&&!comment.getTimeCreated().isEmpty()){
			time = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(comment.getTimeCreated(), "HH:mm a");
			comment.setCreatedTime(time);
		}
		comment.setTimestamp(comment.getTimeCreated());
		comment.setStatusFlag("0");
		comment.setLocalId(""+courseRowPrimaryId);
		comment.setSyncedFlag("N");
		return comment;
	}

	/*
	 * Marks the current user's comments on an assignment as deleted and syncs the deletions.
	 */
	public void deleteAllComments(String assignmentServerId,
								  String currentOfflineDuedateTime, String courseId,
								  boolean checkOnlineSubmissionType, String studentId, String assignId,
								  Context context2) {
		ArrayList<ArrayList<String>> comentList = null;
		ApplicationUtil appUtil = ApplicationUtil.getInstance();
		String condandParticipantId = "";
		// Selects only rows of this assignment written by the current user, so other users'
		// comments are never touched.
		condandParticipantId = "assign_id=" + sqlLiteral(assignId) + " AND user_id = ";
		condandParticipantId += sqlLiteral(ApplicationUtil.userId);
		// Only server_id is selected, so each inner row holds a single value at index 0.
		comentList = appUtil.uploadListFromDB("assignment_comment",new String[] { "server_id" },condandParticipantId, context2);
		if (comentList != null && comentList.size() > 0) {
			for (int i = 0; i < comentList.size(); i++) {
				String commentServerId = comentList.get(i).get(0);
				long updateFeedBackData;
				// A row with a server id exists on the server and must be flagged and deleted
				// remotely; a row without one was never synced and can simply be removed.
				if (commentServerId != null) {

					ContentValues cre_offline = new ContentValues();
					cre_offline.put("flag", "delete");
					updateFeedBackData = ApplicationUtil.getInstance().updateDataInDB("assignment_comment", cre_offline, context2,
							"  server_id= " + sqlLiteral(commentServerId) + " AND user_id = " + sqlLiteral(ApplicationUtil.userId), null);

					AssignmentComment assignmentComment = new AssignmentComment();
					// Here the server id goes into the bean's id field.
					assignmentComment.setId(commentServerId);

					String token = ApplicationUtil.accessToken;

					// With no token or no connection, no request is made and the row simply stays
					// flagged "delete" locally.
					if (token != null && !token.equals("")) {

						if (ApplicationUtil.checkInternetConn(context2)) {

							INetworkService networkService = SyncManager.getInstance().createService(AssignmentCommentDelete.class);
							if (networkService != null) {
								networkService.setEntityID(commentServerId);
								networkService.setModuleType("deletecomment");
								networkService.setEntityDTO(assignmentComment);
								networkService.setContext(context2);
								networkService.setInput();
							}

							SyncEventManager.getInstance().fireStartNetworkHit(networkService);
						}

					}
				} else {
					// The where clause covers every unsynced row of this assignment and user, so
					// the first null-server-id row clears them all; each further such row repeats
					// the delete and writes another device log entry.
					ApplicationUtil
							.getInstance()
							.deleteRowInTable(
									"assignment_comment",
									" where  assign_id=" + sqlLiteral(assignId) + " AND server_id IS NULL AND user_id = " + sqlLiteral(ApplicationUtil.userId), context2);
					ApplicationUtil.saveDeviceLog(context2,
					ApplicationUtil.getCurrentUnixTime(),
					ApplicationUtil.userId, studentId,
					"\\core\\event\\topicwisecomments_deleted", "deleteAll",
					studentId);
				}
			}
		}

	}

	/*
	 * Marks a single comment as deleted and syncs the deletion.
	 */
	public void deleteComments(AssignmentComment comment, Context context2) {
		ApplicationUtil appUtil = ApplicationUtil.getInstance();
		long updateFeedBackData;
		// The server id picks the branch, while the local row id is what identifies the row in
		// both branches.
		String commID = comment.getServerId();
		String offlineCommentRowId =comment.getLocalId();
		if(commID!=null){

			ContentValues cre_offline = new ContentValues();
			cre_offline.put("flag", "delete");
			updateFeedBackData = ApplicationUtil.getInstance().updateDataInDB("assignment_comment", cre_offline, context2, "id=" + sqlLiteral(offlineCommentRowId), null);
			// The network delete is started only when the local update did not return -1.
			if (updateFeedBackData != -1) {
				AssignmentComment assignmentComment = new AssignmentComment();
				assignmentComment.setServerId(commID);

				String token = ApplicationUtil.accessToken;

				if (token != null && !token.equals(""))
				{

					if (ApplicationUtil.checkInternetConn(context2))
					{

						INetworkService networkService = SyncManager.getInstance().createService(AssignmentCommentDelete.class);
						if (networkService != null) {
							networkService.setEntityID(commID);
							networkService.setModuleType("deletecomment");
							networkService.setEntityDTO(assignmentComment);
							networkService.setContext(context2);
							networkService.setInput();
						}

						SyncEventManager.getInstance().fireStartNetworkHit(networkService);
					}

				}
			}
		} else {
			// Deletes a comment that has not been synced yet.
			appUtil.deleteRowInTable("assignment_comment", " where id=" + sqlLiteral(offlineCommentRowId), context2);
		}
	}

	// Counts the non-deleted messages of an assignment submission.
	public int getAllCommentsConversationCount(Context context,String assignId, String submitId) {

		String sql = "";
		sql = "SELECT count(*) from message_inbox where assign_id = " +
				sqlLiteral(assignId) + " and submit_id = " + sqlLiteral(submitId) + " and is_deleted!='d'";

		ArrayList<ArrayList<String>> totalComententry = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

		// A count query yields one row with one column, so index 0 of row 0 is the total; 0 is
		// returned when the helper gives null or nothing.
		if (totalComententry != null && !totalComententry.isEmpty()) {
			return Integer
					.parseInt(totalComententry.get(0).get(0));
		}
		return 0;
	}


	/**
	 * Counts every assignment_comment row of the assignment, whatever its flag, submission or
	 * author.
	 */
	public int getAllCommentsConversationCountTeacher(Context context,String assignId) {

		String sql = "";
		sql = "SELECT count(*) from assignment_comment where assign_id = " +
				sqlLiteral(assignId);

		ArrayList<ArrayList<String>> totalComententry = ApplicationUtil
				.getInstance()
				.selectListFromQuery(sql, context);

		if (totalComententry != null && !totalComententry.isEmpty()) {
			return Integer
					.parseInt(totalComententry.get(0).get(0));
		}
		return 0;
	}

	/**
	 * Returns one page of at most six comments, newest by time_created, plus day-header entries; a
	 * null or "0" time fetches the latest page, any other value fetches comments created before
	 * it.
	 */
	public ArrayList<MessagesAdapaterEntity> getCommentListing(String assignID, String commentTimeCreated) {
		ArrayList<MessagesAdapaterEntity> commentList = new ArrayList<MessagesAdapaterEntity>();
		String commentQuery = "";
		ArrayList<AssignmentComment> commentsEntryList = new ArrayList<AssignmentComment>();
		if(commentTimeCreated==null||commentTimeCreated.equals("0")){
			// The union joins authors from participant and from participant_admin; the trailing
			// order and limit apply to the whole union, and the outer query then reorders the page
			// by row id, newest id first.
			commentQuery =  "SELECT * FROM ("
					+ "SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status,c.message_type,"
					+ " c.content_server_id, c.uploaded_file_name,p.first_name,p.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					" join participant as p  on (c.user_id = p.participant_server_id)  where c.assign_id = " + sqlLiteral(assignID) +
					" union SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status,c.message_type," +
					" c.content_server_id, c.uploaded_file_name,po.first_name,po.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c " +
					"left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					"join participant_admin as po  on (c.user_id  = po.participant_server_id) where c.assign_id = "+sqlLiteral(assignID)+" order by c. time_created DESC limit ";
			commentQuery = commentQuery + 6 + " )ORDER BY id DESC";
		}else{
			commentQuery =  "SELECT * FROM ("
					+ "SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status,c.message_type,"
					+ " c.content_server_id, c.uploaded_file_name,p.first_name,p.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					" join participant as p  on (c.user_id = p.participant_server_id)  where c.assign_id = " + sqlLiteral(assignID) + " and c.time_created< " + sqlLiteral(commentTimeCreated) +
					"  union SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status,c.message_type," +
					" c.content_server_id, c.uploaded_file_name,po.first_name,po.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c " +
					"left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					"join participant_admin as po  on (c.user_id  = po.participant_server_id) where c.assign_id = ";
			commentQuery = commentQuery + sqlLiteral(assignID) + " and c.time_created< " + sqlLiteral(commentTimeCreated) +
					" order by c. time_created DESC limit " + 6 + " )ORDER BY id DESC";

		}
		ArrayList<ArrayList<String>> queryList = ApplicationUtil.getInstance().selectListFromQuery(commentQuery, context);
		if (queryList != null && queryList.size() > 0) {
			for (int i = 0; i < queryList.size(); i++) {
				// Column 7 is sync_status: "1" maps to "Y", and any other value, null included,
				// maps to "N".
				String syncStatus = queryList.get(i).get(7);
				if(syncStatus!=null&&syncStatus.equals("1")){
					syncStatus = "Y";
				}else{
					syncStatus="N";
				}
				AssignmentComment comment = new AssignmentComment();

				comment.setId(queryList.get(i).get(0));
				comment.setServerId(queryList.get(i).get(1));
				comment.setAssignId(queryList.get(i).get(2));
				comment.setSubmitId(queryList.get(i).get(3));
				// Non-blank content is parsed as HTML and kept as plain text; null or blank
				// content is stored unchanged.
				if(queryList.get(i).get(4)!=null&&!queryList.get(i).get(4).trim().equals("")){
					comment.setContent(Html.fromHtml(queryList.get(i).get(4)).toString());
				}else{
					comment.setContent(queryList.get(i).get(4));
				}
				if(queryList.get(i).get(5)!=null&&!queryList.get(i).get(5).isEmpty()){
					String time = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(queryList.get(i).get(5),"HH:mm a");
					comment.setMessageTime(time);
					// Long.parseLong means a non-numeric time_created throws NumberFormatException
					// and aborts the whole listing.
					comment.setTimestamp(String.valueOf(Long.parseLong(queryList.get(i).get(5))));
				}
				comment.setUserId(queryList.get(i).get(6));
				comment.setSyncStatus(syncStatus);
				if(queryList.get(i).get(8)!=null&&!queryList.get(i).get(8).isEmpty()){
					comment.setMessageType(Integer.parseInt(queryList.get(i).get(8)));
				}
				comment.setContentServerId(queryList.get(i).get(9));
				comment.setUploadedFileName(queryList.get(i).get(10));
				// Java string concatenation turns a missing first or last name into the text
				// "null".
				comment.setUserFullName(queryList.get(i).get(11)+" "+queryList.get(i).get(12));
				comment.setSyncMethod(queryList.get(i).get(13));
				comment.setSyncFileName(queryList.get(i).get(14));
				if(queryList.get(i).get(15)!=null&&!queryList.get(i).get(15).isEmpty()){
					comment.setTotalFileSize(Long.parseLong(queryList.get(i).get(15)));
				}
				comment.setFlag(queryList.get(i).get(16));

				commentList.add(comment);

				// A date header follows the last comment of each day.
				int j = i + 1;
				String strDMY = "";
				String strDMYTwo = "";

				// Compares the "dd MMMM yyyy" day of this row with the next; on a change, a header
				// for this row's day is added after it. Example with days 5 May, 5 May, 4 May:
				// comment, comment, header 5 May, comment, then header 4 May from the last-row
				// step.
				if (j < queryList.size()) {
					strDMY = ApplicationUtil
							.getInstance()
							.getDateTimeFromTimeStamp(
									queryList.get(i).get(5),
									"dd MMMM yyyy");
					strDMYTwo = ApplicationUtil
							.getInstance()
							.getDateTimeFromTimeStamp(
									queryList.get(j).get(5),
									"dd MMMM yyyy");

					if (!strDMY
							.equalsIgnoreCase(strDMYTwo)) {
						AssignmentComment dateHeader = new AssignmentComment();
						strDMY = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(queryList.get(i).get(5),"dd MMMM yyyy");
						dateHeader.setDateHeader(strDMY);
						dateHeader.setTimestamp(queryList.get(i).get(5));
						commentList.add(dateHeader);
					}
				}

				// The final row is always followed by a header for its own day, so the oldest day
				// shown also gets one.
				if (i == queryList.size() - 1) {
					AssignmentComment dateHeader = new AssignmentComment();

					String currentDTExsting = ApplicationUtil
							.getInstance()
							.getDateTimeFromTimeStamp(
									queryList.get(i).get(5),
									"dd MMMM yyyy");

					dateHeader.setDateHeader(currentDTExsting);
					dateHeader.setTimestamp(queryList.get(i).get(5));

					commentList.add(dateHeader);
				}
			}
		}

		return commentList;
	}

	/**
	 * Same as the one-argument constructor, but also keeps the logger.
	 */
	public CommentsEntity(Context context, AppLogger printLog){
		this.context=context;
		this.printLog=printLog;
	}

	/**
	 * String.valueOf runs first, so null becomes the quoted text 'null'; sqlEscapeString wraps the
	 * value in single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
