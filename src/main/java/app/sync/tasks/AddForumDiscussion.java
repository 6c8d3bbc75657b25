/*
 * Uploads a forum discussion created on the device. Once the server accepts it, the task rewrites
 * the local rows to use the server's ids. The work takes two calls to run: createRequestParams
 * builds the request from the discussion DTO, the first run fetches and stores serverResponse, and
 * a later run with serverResponse set calls processForumResponse. That method updates the
 * discussion row and moves the replies and the first post onto the server discussion id. It then
 * broadcasts the new id locally and reports the outcome through SyncEventManager.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.content.Intent;

import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SendingListManager;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * This class is responsible for creating the new forum discussion.
 */
public class AddForumDiscussion extends SyncBaseActivity implements Runnable {

	/** The serverResponse. */
	public Object serverResponse = null;

	/**
	 * Instantiates a new add discussion transaction.
	 * 
	 */
	public AddForumDiscussion() {
		entityClassName = AddForumDiscussion.class.getSimpleName();
		serviceName = ApplicationConstantBase.ADD_FORUM_DISCUSSION;
		initializeLogger();
		setIsPrior(true);
	}

	/**
	 * This is a overriding method responsible for creating request parameters
	 * to send to the server.
	 */
	@Override
	public void createRequestParams() {
		// If this entity id is already in the sending list under "adddiscussion", nothing is built
		// and this call sets no input parameters. A null sending list counts as not listed.
		SendingListManager qm = SendingListManager.getInstance();
		boolean isSynced = false;
		if (qm.getSendingList() != null) {
			isSynced = qm.isInSendingList("adddiscussion", getEntityId());
		}
		if (!isSynced) {

			// getEntityDTO must hold a DiscussionListDTO here; any other type throws
			// ClassCastException, which this method does not catch.
			DiscussionListDTO DiscussionListDTO = (DiscussionListDTO) getEntityDTO();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", ApplicationConstantBase.ADD_FORUM_DISCUSSION);
			params.put("userid", ApplicationUtil.userId);
			params.put("courseid", DiscussionListDTO.courseId);
			params.put("forumid", DiscussionListDTO.forumId);
			params.put("subject", DiscussionListDTO.subject);
			params.put("message", DiscussionListDTO.message);
			params.put("localdevicetoken", lgnDTO.localDeviceToken);
			params.put("timestamp", lgnDTO.timestamp + "");

			serviceURL = new StringBuilder()
							.append(ApplicationConstantBase.SERVICE_URL)
							.append("/webservice/rest/server.php?wstoken=")
							.append(ApplicationUtil.accessToken)
							.append("&moodlewsrestformat=json&wsfunction='")
							.append(ApplicationConstantBase.ADD_FORUM_DISCUSSION)
							.append("'&userid='")
							.append(DiscussionListDTO.userId)
							.append("'&localdevicetoken='")
							.append(lgnDTO.localDeviceToken)
							.append("'&timestamp='")
							.append(lgnDTO.timestamp)
							.append("'&courseid=")
							.append(DiscussionListDTO.courseId)
							.append("&forumid=")
							.append(DiscussionListDTO.forumId)
							.append("&&subject=")
							.append(DiscussionListDTO.subject)
							.append("&message=")
							.append(DiscussionListDTO.message)
							.toString();
					
			setInputParameters(params);
		}
	}

	/**
	 * This method is responsible for handling the parsed response
	 * received from server.
	 */
	public void processForumResponse() {
		try {
			if (serverResponse != null) {

				DiscussionListDTO outboxDto = ResponseParser.getInstance()
											.parseAddDiscussionResponse((SyncState) serverResponse);
				// Only status "1" counts as accepted. Any other value fires fireWorkerFailed and
				// leaves every local row untouched.
				if (outboxDto.status.equals("1")) {

					printLog.log("course finder high ", "forum discussion post send successfully to server now to delete from local database");
					ContentValues cv = new ContentValues();
					cv.put("server_discussion_id", outboxDto.discussionId);

					ApplicationUtil.getInstance().updateDataInDB(
							"forum_discusstion", cv,
							context, " id='" + getEntityId() + "'", null);

					// Replies written before the upload (the posts after the first) move to the
					// server discussion unsent, for PendingWorkerSync to send.
					ContentValues replies = new ContentValues();
					replies.put("discussion", outboxDto.discussionId);
					// Example: local discussion "L5" has forum_post rows 7, 8 and 9, and the
					// server discussion is "120". Rows 8 and 9 are above MIN(id)=7, so they get
					// discussion "120" here while row 7 still points at "L5".
					for (String table : new String[]{"forum_post", "forum_post_Virtual"}) {
						ApplicationUtil.getInstance().updateDataInDB(table, replies, context,
								"discussion=? AND id>(SELECT MIN(id) FROM forum_post WHERE discussion=?)", new String[]{getEntityId(), getEntityId()});
					}

					// The first post, still pointing at the local id, is moved to the server discussion id.
					// Once updated it no longer matches this filter, so the update applies once.
					ContentValues cv1 = new ContentValues();
					// This step must come after the reply move. If it ran first, its discussion
					// filter would also match rows 8 and 9, and the replies would get the first
					// post's server_post_id.
					cv1.put("server_post_id", outboxDto.postId);
					cv1.put("discussion", outboxDto.discussionId);

					ApplicationUtil.getInstance().updateDataInDB(
							"forum_post", cv1,
							context, " discussion='" + getEntityId()	+ "'", null);

					ApplicationUtil.getInstance().updateDataInDB(
							"forum_post_Virtual",
							cv1, context, " discussion='" + getEntityId()
									+ "'", null);

					String newForumId = outboxDto.discussionId;

					// Receivers registered for "com.course.forum.screen" get the server discussion
					// id under "newdisID" through the in-process LocalBroadcastManager.
					Intent intent = new Intent(
							"com.course.forum.screen");
					intent.putExtra("newdisID", newForumId);
					intent.setAction("com.course.forum.screen");
					LocalBroadcastManager
							.getInstance(context)
							.sendBroadcast(intent);

					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {

					SyncEventManager.getInstance().fireWorkerFailed(this);
				}

			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * This is a overriding method responsible for monitoring receiving response
	 * from the server.
	 */
	@Override
	public void run() {
		// On the first call serverResponse is null, so the request is sent and the response is
		// stored. A later call to run with that response set goes straight to
		// processForumResponse.
		try {
			if (serverResponse != null) {
				processForumResponse();
			} else {
				// Without input parameters, for example when createRequestParams found the entity
				// already in the sending list, no request is sent and the worker is reported as
				// succeeded.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {

					serverResponse = getResponseFromServer();

					// A null response is a network failure and serverResponse stays null, so a
					// later run sends the request again.
					if (serverResponse == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				} else {

					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

	@Override
	public void setException(Exception message) {
		this.exceptionMessage = message;

	}

	/**
	 * Always returns null; the fetched response is kept in serverResponse.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

}
