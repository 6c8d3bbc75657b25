/*
 * Deletes a sticky note on the server, then removes the matching local notes row for the current
 * user. During regular sync it also raises a deletion notification when the note was written by a
 * teacher. createRequestParams builds nothing when the note's entity id is already in the shared
 * SendingListManager list under "deletenotes". Otherwise, run() fetches the reply on one pass, and
 * deleteNoteLocally handles it on a later pass once response is set. When no parameters exist,
 * run() reports worker success without a network call.
 */
package app.sync.tasks;

import com.talbevel.app.activitywallactivity.TeacherNoteActivity;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.NotesListSerializedDTO;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.SendingListManager;
import app.model.SyncState;
import app.notification.ActivityNotification;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteStickyNotesSync extends SyncBaseActivity implements Runnable {

	public Object response = null;
	public DeleteStickyNotesSync() {
		this.entityClassName = TextHelpers
				.getSimpleNameList(DeleteStickyNotesSync.class);
		this.serviceName = ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		SendingListManager sendingListManager = SendingListManager.getInstance();
		// A null sending list counts as no duplicate, so the request is built.
		boolean isSendingDataExists = false;
		if (sendingListManager.getSendingList() != null) {
			isSendingDataExists = sendingListManager.isInSendingList(
					"deletenotes",
					getEntityId());
		}
		if (!isSendingDataExists) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			// The entity DTO must be a NotesListDTO; its description is what gets sent as the
			// stickyID.
			NotesListDTO mNotesListDTO = (NotesListDTO) getEntityDTO();
			requestParams.put("wsfunction",
					ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER);
			requestParams.put("stickyID", mNotesListDTO.description);
			requestParams.put("localdevicetoken", lgnDTO.localDeviceToken);
			requestParams.put("timestamp", lgnDTO.timestamp + "");
			this.serviceURL = new StringBuilder()
					.append(ApplicationConstantBase.SERVICE_URL)
					.append("/webservice/rest/server.php?wsfunction=")
					.append(ApplicationConstantBase.DELETE_STICKY_NOTES_SERVER)
					.append("&wstoken=")
					.append(new UserEntity(context).getUserSettings("token", ApplicationUtil.userId))
					.append("&stickyID=")
					.append(mNotesListDTO.description)
					.append("&timestamp=").append(lgnDTO.timestamp)
					.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
					.append("&moodlewsrestformat=json")
					.toString();
			setInputParameters(requestParams);
		}
		
	}

	public void deleteNoteLocally() {
		try {
			if (response != null) {
				// Only a parsed status of "1" deletes anything. Once a response exists, worker
				// success fires either way, so a delete the server rejects keeps the local row and
				// still counts as done.
				if (ResponseParser.getInstance()
						.parseDeleteNote((SyncState) response, "delete").status.equals("1")) {
					// The note must be read for the notification before the local row is deleted
					// below.
					if (ApplicationConstantBase.isRegularSyc) {
						NotesListSerializedDTO notesListSerializedDTO = new NotesListSerializedDTO();
						// The columns come back in this order: course id, topic id, modified time,
						// server id, full name, teacher flag. The index lookups below depend on
						// that order.
						ArrayList<ArrayList<String>> notesListObject = ApplicationUtil
								.getInstance().uploadListFromDB(
										"notes",
										new String[] { "course_id",
												"topic_id", "modified_time",
												"server_id", "fullname",
												"is_teacher" },
										"id='" + getEntityId() + "'"
												+ " AND " + "user_id" + "= '"
												+ ApplicationUtil.userId + "'",
										context);
						if(notesListObject != null && !notesListObject.isEmpty()){
							ArrayList<String> list = notesListObject.get(0);
							// Index 5 is the is_teacher column, so the query must keep all six
							// columns for this lookup to work.
							if(list != null && list.get(5) != null){
								// only notes written by a teacher raise a notification
								if(list.get(5).equalsIgnoreCase("1")){ 
									notesListSerializedDTO.setCourseid(list.get(0));
									notesListSerializedDTO.setTopicid(list.get(1));
									notesListSerializedDTO.setTimemodified(list.get(2));
									// The note's server id becomes the sticky id in the
									// notification data.
									notesListSerializedDTO.setStickyid(list.get(3));
									notesListSerializedDTO.setFullname(list.get(4));
									ActivityNotification mDTOActivity =  ActivitySaver.getInstance().createActivity(TeacherNoteActivity.class);
									if(mDTOActivity != null){
										mDTOActivity.setType("TeacherNoteDeletedActivity");
										mDTOActivity.inputData(notesListSerializedDTO, context);
										mDTOActivity.setShowAsNotification(1);
										mDTOActivity.isSeen(false);
										mDTOActivity.setEventType("topic_sticky_notes_deleted");
									}
									ActivityDispatcher.getInstance().dispatchActivity(mDTOActivity);
								}
							}
						}
					}
					printLog.logValue("course finder high ",
							"update notes delete note is done in server successfully now update it in localDB");
					// The delete is limited to the current user's row with this entity id,
					// matching the filter used for the read above.
					ApplicationUtil.getInstance().deleteRowInTable(
							"notes",
							" where " + "id" + "='"
									+ getEntityId() + "'" + " AND "
									+ "user_id" + "= '"
									+ ApplicationUtil.userId + "'", context);
				}
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	@Override
	public void run() {
		try {
			if (response != null) {
				deleteNoteLocally();
			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// Stores the reply so the next run() call goes to deleteNoteLocally instead of
				// calling the server again.
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void setException(Exception exceptionHandler) {
		this.exceptionMessage = exceptionHandler;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
