/*
 * Downloads the posts of one chat room, identified by entityId, page by page. Each accepted page
 * is saved through DBAdapter.saveDiscussionPostList together with the course id and the
 * regular-sync flag. The caller sets entityId, entityTime and the course id before setInput, and
 * createRequestParams sends the first two as discussionid and lasttimemodified. run calls
 * processCommand, which downloads and then reports through SyncEventManager's internal network
 * events, so a subscribed parent service learns the outcome. Paging uses the shared
 * processedRecords and totalRecords counters, with one recursive downloadChatPostDetails call per
 * further page.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.Course;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class ChatPostDetailSyncService extends PageModuleBaseActivity implements		Runnable 
{
	public ChatPostDetailSyncService() 
	{
		super();
		// The chat post list service matches on this exact name to accept this service's internal
		// network events.
		serviceName = "local_melimucourse_get_chat_room_posts";
	}

	/**
	 * A true result fires internal network success and false fires internal network failure, not
	 * worker events.
	 */
	public void dispatchChatPostDetailSync(final boolean p_success) {
		if (p_success) {
			logger.info("chat post detail list to download starts process command called");
			SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
		} else {
			logger.info("chat post detail list to download starts process command failed called");
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
		}
	}

	@Override
	public void createRequestParams() {

		// The map and the URL query carry the same parameters, so changing one means changing the
		// other. client_recieved carries the number of posts already processed, so each request
		// asks only for the remainder.
		HashMap<String, String> inputHashMap = new HashMap<String, String>();
		inputHashMap.put("wsfunction",
				"local_melimucourse_get_chat_room_posts");
		inputHashMap.put("discussionid", getEntityId());
		inputHashMap.put("lasttimemodified", getEntityTime());
		inputHashMap.put("client_recieved", "" + getProcessedRecords());
		inputHashMap.put("wsmelimuserviceversion", "v2");
		inputHashMap.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputHashMap.put("timestamp", "" + lgnDTO.timestamp + "");

		StringBuilder urlBuilder = new StringBuilder(
				ApplicationConstantBase.SERVICE_URL
						+ "/webservice/rest/server.php?wsfunction="
						+ "local_melimucourse_get_chat_room_posts"
						+ "&wstoken=" + ApplicationUtil.accessToken
						+ "&discussionid=" + getEntityId()
						+ "&client_recieved=" + getProcessedRecords()
						+ "&timestamp=" + lgnDTO.timestamp
						+ "&localdevicetoken=" + lgnDTO.localDeviceToken
						+ "&moodlewsrestformat=json&lasttimemodified="
						+ getEntityTime() + "&wsmelimuserviceversion=v2");

		setServiceURL(urlBuilder.toString());

		setInputParameters(inputHashMap);

	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

	@Override
	public String getNetworkFailedLog() {
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog() {
		return networkSuccessMessage;
	}

	/**
	 * Returns lgnDTO, whose localDeviceToken and timestamp are sent with every request.
	 */
	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	public boolean downloadChatPostDetails() 
	{
		boolean p_result = false;
		SyncState response = null;
		DiscussionPostListArrayDTOSerialized[] p_list_forum;
		try {
			// No request is made unless processedRecords is below totalRecords on entry.
			while (processedRecords < totalRecords) 
			{
				response = getResponseFromServer();

				if (response == null) 
				{
					networkFailedMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
				} else {
					networkSuccessMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
				}

				if (ApplicationUtil.accessToken != null
						&& !ApplicationUtil.accessToken.equals("")
						&& ApplicationUtil.checkInternetConn(context)) 
				{
					p_list_forum = ResponseParser.getInstance()
							.parseDiscussionPostList(response);

					// A null parse result counts as success with nothing stored.
					if (p_list_forum != null) 
					{
						// A page is accepted only when its status is success and its trimmed local
						// checksum equals the server checksum.
						boolean isCheckSumMatched = false;
						if (p_list_forum[0].getStatus().trim().equals("success"))
						{
							if(p_list_forum[0].getServerDataLocalChecksum()!= null)
							{
								if(p_list_forum[0].getServerDataLocalChecksum().trim().equals(
										p_list_forum[0].getServerChecksum()))
								{
									isCheckSumMatched = true;
								}else
								{
									isCheckSumMatched = false;
								}
							}
						}
						
						
						if (isCheckSumMatched) 
						{
							// Example: with a totalcount of 30 and a page of 20 posts,
							// processedRecords moves from 0 to 20 and the next request asks from
							// offset 20.
							totalRecords = p_list_forum[0].getTotalcount();
							processedRecords = processedRecords	+ p_list_forum[0].getData().size();
							if (totalRecords > 0) 
							{
								DBAdapter dbAdapter = DBAdapter
										.getInstance(context);
								p_result = dbAdapter
										.saveDiscussionPostList(p_list_forum[0],
												context,
												getEntityId(),
												ApplicationConstantBase.isRegularSyc,
												getCourseID());
								// A failed save breaks out with p_result false.
								if (! p_result) 
								{
									break;
								}
								if (totalRecords == processedRecords) {
									break;
								}
								if (totalRecords == processedRecords
										|| processedRecords > totalRecords) {
									break;
								}

								// Request the next page of posts
								setPageOffset(processedRecords);
								setPageId(totalRecords);
								setInput();
								p_result = downloadChatPostDetails();
								if (! p_result) 
								{
									break;
								}
								continue;
							}
							else {
								// A zero totalcount stores nothing and returns true.
								syncLog.log("chat post content sync ", "chat post list  have Blank Value");
								return true;
							}
						}else
						{
							// A non-success page returns true only when the server's totalcount is
							// zero; otherwise it returns false.
							if (p_list_forum[0] == null || p_list_forum[0].getTotalcount() != 0)
							{
								return false;
							}
							totalRecords = -1;
							return true;
						}
						
					}else
					{
						p_result = true;
						syncLog.log("course content sync ", "chat post detail response details list is empty--------");
						break;
					}

				} else {

					// Without a token or a connection the result is false unless every record has
					// already been processed.
					if (totalRecords != processedRecords) {
						return false;
					}

					break;
				}
			}

		} catch (Exception e) {
			// Any exception yields false; the exception is kept in exceptionMessage and the
			// failure message names this URL.
			p_result = false;
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_get_chat_room_posts" + serviceURL;
		}

		return p_result;
	}

	public void processCommand() {

		boolean l_result = downloadChatPostDetails();
		dispatchChatPostDetailSync(l_result);
	}

	@Override
	public void run() {

		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;

	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;

	}

	/**
	 * The leading space separates the URL from the function name in the failure and success
	 * messages.
	 */
	public void setServiceURL(String p_serviceURL) {
		serviceURL = " " + p_serviceURL;

	}

	@Override
	public Exception getException() {
		return null;
	}
}
