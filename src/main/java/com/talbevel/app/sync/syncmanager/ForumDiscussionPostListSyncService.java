/*
 * Syncs the forum discussion posts of the sync user's courses in two passes. The first pass sends
 * each local discussion's id and checksum to the checksum web service and stores the raw response.
 * The next pass parses that response and starts one detail sync service per returned discussion.
 * This instance listens for those detail services and reports the worker finished only once every
 * returned discussion has a detail. `createRequestParams` must run before the fetching
 * `processCommand` call, because it fills the parameters that `processCommand` tests.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumDiscussionPostListSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber
{
	
	/**
	 * Holds the server reply from the fetch pass; once it is non-null, `processCommand` takes the
	 * parse path instead of fetching again.
	 */
	public Object response = null;
	/**
	 * Parsed checksum entries; `processed` is set to "true" on each entry whose detail service
	 * succeeds, and completion is judged from these flags.
	 */
	public ArrayList<CentralServerDTO> entries = null;
	
	
	public ForumDiscussionPostListSyncService()
	{
		this.entityClassName = ForumDiscussionPostListSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_get_discussions_post_checksum";
		// Subscribed at construction so detail-service events reach this instance; it unsubscribes
		// once a detail succeeds or fails, or when there are no posts to fetch.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}
	
	@Override
	public void createRequestParams()
	{
		// An empty checksum string leaves the parameters and URL unset, so `processCommand`
		// reports the worker as a blank success instead of calling the server.
		String data = getChecksumData();
		if (data != null && (!data.isEmpty()))
		{
			printLog.log("forum disucssion post list detail", "data check forum list is--> "+data);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", "local_melimucourse_get_discussions_post_checksum");
			params.put("data", data);
			// The URL carries the same values as query parameters: access token, json format,
			// wsfunction, data, local device token and timestamp.
			StringBuilder urlBuilder = TextHelpers.putPairAndNewBuilder(params, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
			urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
			urlBuilder.append("/webservice/rest/server.php?wstoken=");
			TextHelpers.appendFourStr2(urlBuilder, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "local_melimucourse_get_discussions_post_checksum", "&data=");
			urlBuilder.append(data).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("");
			setServiceURL(urlBuilder.toString());
			setInputParameters(params);
		}
		
	}
	
	@Override
	public void updateFileProgress(INetworkService service, boolean isComplete)
	{
		
	}
	
	@Override
	public void startInternalNetworkHit(INetworkService service)
	{
		// Only services named GET_FORUM_DISCUSSION_POST_DETAIL are queued; start events for any
		// other service are ignored by this instance.
		if (service.getServiceName() == null || !service.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL))
			return;
		SyncQueueManager.getInstance().startInternalNetworkHit(service);
	}
	
	@Override
	public synchronized void internalNetworkFailed(INetworkService service)
	{
		try
		{
			if ((service.getServiceName() != null) && (service.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL)))
			{
				// A single failed discussion detail fails the whole worker; detail failures are
				// not retried here.
				networkFailedMessage = service.getServiceName() + service.getServiceURL();
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		}
		catch (Exception e)
		{
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
	
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service)
	{
		try
		{
			// Each successful detail marks its discussion; once every listed discussion has its
			// detail, this instance unsubscribes and reports success.
			if ((service.getServiceName() != null) && (service.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL)))
			{
				if (entries == null)
					return;
				// Every entry whose entityId equals the service's entity id is flagged, so
				// duplicate ids are all marked by one response.
				for (CentralServerDTO entry : entries)
				{
					if (entry.entityId != null && entry.entityId.equals(service.getEntityId()))
						entry.processed = "true";
				}
				// Example: with entries for discussions 10 and 11, the detail for 10 flags it and
				// returns here because 11 is still unset; the detail for 11 then lets the loop
				// finish and report success.
				for (CentralServerDTO entry : entries)
				{
					if (!"true".equals(entry.processed))
						return;
				}
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
				return;
			}
		}
		catch (Exception e)
		{
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			// A failure while handling a success is passed back as an internal network failure of
			// the same service, which leads to `internalNetworkFailed` if that event reaches this
			// instance.
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}
	
	public String getChecksumData()
	{
		String query;
		
		// Lists the server ids of the courses the current sync user is enrolled in; each id then
		// selects that course's rows from forum_discusstion.
		query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + DBAdapter.syncUserId(context) + "'";
		printLog.log("forum discussion post course content sync ", "topic forum discussion post course query for course id is---->" + query);
		ArrayList<ArrayList<String>> localTopicIds = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		String result = "";
		if ((localTopicIds != null) && (!localTopicIds.isEmpty()))
		{
			// These shared counters expose the course count and the current 1-based course
			// position, presumably for progress display elsewhere.
			ApplicationUtil.totalDataSize = localTopicIds.size();
			String data = "";
			String checksums = "";
			for (int i = 0; i < localTopicIds.size(); i++)
			{
				ApplicationUtil.currentDownloadIndex = (i + 1);
				String courseId = localTopicIds.get(i).get(0);
				ArrayList<ArrayList<String>> forumList = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", new String[]
				{
						"server_discussion_id", "forum_discussion_post_checksum"
				}, TextHelpers.concatTriple("course='", courseId, "'"), context);
				if (forumList == null || forumList.size() <= 0)
				{
					printLog.log("forum discussion post course content sync ", "there are no forum discussions");
					
				}
				else
				{
					for (int j = 0; j < forumList.size(); j++)
					{
						ArrayList<String> localForum = forumList.get(j);
						String discussionId = localForum.get(0);
						String checksum = localForum.get(1);
						checksums = TextHelpers.concatTriple(checksums, checksum, "");
						// Each discussion adds "id,checksum|||"; for example, discussions (10,
						// abc) and (11, def) give "10,abc|||11,def|||", trimmed below to
						// "10,abc|||11,def".
						data = TextHelpers.concatFive(data, discussionId, ",", checksum, "|||");
					}
				}
			}
			result = data;
			// drop the trailing "|||" separator
			if (result != null && result.length() > 3)
				result = TextHelpers.substringTrimmed(result, 3, 0);
		}
		return result;
	}
	
	public void syncDiscussionPosts() throws Exception
	{
		try
		{
			entries = ResponseParser.getInstance().parseDiscussionPostChecksums((SyncState) response);
			// An empty or unparsable reply means there is nothing to fetch, so the worker ends as
			// a blank success.
			if (entries == null || entries.isEmpty())
			{
				printLog.log("forum discussion post list", "data check course list is blank for forum");
				SyncEventManager eventManager = SyncEventManager.getInstance();
				eventManager.unsubscribeInternalNetworkSubscriber(this);
				setModuleType("isBlank");
				eventManager.fireWorkerSucceed(this);
			}
			else if (entries != null && (!entries.isEmpty()))
			{
				for (int i = 0; i < entries.size(); i++)
				{
					String entityId = entries.get(i).entityId;
					printLog.log("forum discussion post list", "data check forum list value in response is--> " + entityId);
					// An entity id of "-1" marks a list that does not exist on the server; the
					// worker is reported as succeeded, and the loop still goes on to the remaining
					// entries.
					if (entityId != null && entityId.equals("-1"))
					{
						printLog.log("forum discussion post list", "forum list not exist on server for entityId===> "+entityId);
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					
					}
					else
					{
						String entityTime = entries.get(i).entityTime;
						try{
						// Each detail service gets the discussion id and the checksum entry's
						// time, then is announced so that subscribers can queue it.
						INetworkService detailService = SyncManager.getInstance().createService(ForumDiscussionPostDetailSyncService.class);
						if(detailService != null){
							detailService.setEntityID(entityId);
							detailService.setEntityTime(entityTime);
							detailService.setContext(getContext());
							detailService.setInput();
						}
						SyncEventManager.getInstance().fireStartInternalNetworkHit(detailService);
						}catch(Exception e){
							exceptionMessage = e;
							networkFailedMessage = serviceName + serviceURL;
							// Rethrowing sends the error to the outer catch and then to
							// `processCommand`, which reports a network failure for this worker.
							throw e;
						}
					}
				}
				
			}
			else
			{
				printLog.log("forum discussion post list", "data check survey list is blank this course does not have survey");
				return;
			}
			
		}
		catch (Exception ex)
		{
			networkFailedMessage = serviceName + serviceURL;
			throw ex;
		}
	}
	
	public void processCommand()
	{
		try
		{
			// A second run after a successful fetch arrives here with the stored response and only
			// parses it.
			if (response != null)
			{
				syncDiscussionPosts();
				return;
			}
			if (getInputParameters() != null && (!getInputParameters().equals("")))
			{
				// The first run stores the reply and fires network success. It does not parse in
				// the same call, so parsing waits for the later run that takes the branch above.
				response = getResponseFromServer("POST");
				if (response == null)
				{
					SyncEventManager.getInstance().fireNetworkFailed(this);
					return;
				}
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireNetworkSucceed(this);
				return;
			}
			else
			{
				// No parameters means no local discussions, so the worker ends as "isBlank"
				// without a request.
				setModuleType("isBlank");
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
		catch (Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	
	@Override
	public void run()
	{
		processCommand();
	}
	
	@Override
	public void setException(Exception exception)
	{
		exceptionMessage = exception;
		
	}
	
	public void setServiceURL(String url)
	{
		serviceURL = url;
	}
	
	@Override
	public Object getServiceResponse()
	{
		return null;
	}
	
	
	
}
