/*
 * Syncs the forum lists of the user's enrolled courses. It sends each local forum's id and
 * modified time per course to the forum list web service, then parses the reply into entries. For
 * those entries it starts one module-lock service and, for each entry, a forum detail service. As
 * detail responses return, each forum is inserted or updated in the local forum table when its
 * checksum matches, and an activity notification is dispatched. The worker reports success once
 * every entry has had a detail response, whether or not that forum was saved. `processCommand`
 * fetches on one run and parses on a later run, using the stored `response`.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.ForumCreationActivity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.AssignmentDTO;
import app.model.CentralServerDTO;
import app.model.ForumPage;
import app.model.LabelledValue;
import app.model.SyncState;
import app.notification.ActivityNotification;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumListSyncService extends SyncBaseActivity implements java.lang.Runnable, ISyncInternalNetworkSubscriber
{
	
	/**
	 * Stored server reply; when it is non-null, `processCommand` parses it instead of fetching.
	 */
	public Object response = null;
	/**
	 * Parsed forum list entries; detail responses are matched to them by entityId, and their
	 * `processed` flags decide completion.
	 */
	public ArrayList<CentralServerDTO> entries = null;
    /**
     * Passed to the module-lock service as its page offset; it stays 0 unless set from outside
     * before parsing.
     */
    public long courseId = 0;
    
	
	public ForumListSyncService()
	{
		this.entityClassName = ForumListSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_get_forums_List";
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}
	
	/**
	 * Through the call in `internalNetworkSucceed`, the parameter `time` is the entry's
	 * lastModified and goes to modified_time, `timemodified` is the entry's sequence and goes to
	 * sequence, and `uservisible` is the entry's visible and goes to visible.
	 */
	public synchronized void saveForum(final AssignmentDTO assignmentDTO, String time, final String parent, final String timemodified, final String uservisible) throws Exception
	{
		
		ContentValues forumValues = new ContentValues();
		try
		{
			forumValues.put("cmid", assignmentDTO.cmid);
			forumValues.put("url", assignmentDTO.url);
			forumValues.put("course", parent);
			forumValues.put("type", assignmentDTO.type);
			forumValues.put("name", ApplicationUtil.updateHtmltxt(assignmentDTO.name));
			forumValues.put("intro", "");
			forumValues.put("modified_time", time);
			forumValues.put("sequence", timemodified);
			forumValues.put("visible", uservisible);
			
			// The server forum id is escaped as a SQL literal and used both to find an existing
			// row and as the update's where clause.
			String forumWhere = "server_forum_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(assignmentDTO.serverId));
			ArrayList<ArrayList<String>> forumList = ApplicationUtil.getInstance().uploadListFromDB("forum", null, forumWhere, context);
			printLog.log("course content sync ", "inside forum saving MESSAGE DETAIL SIZE " + forumList);
			// The course and modified time are copied onto the DTO so that the notification built
			// from it below carries them.
			assignmentDTO.course = parent;
			assignmentDTO.modifiedTime = time;
			ActivityNotification activityNotification = ActivitySaver.getInstance().createActivity(ForumCreationActivity.class);
			// An existing row is updated and announced as an update; otherwise a new row is
			// inserted with `server_forum_id` added, and announced as a creation.
			if (forumList != null && (!forumList.isEmpty()))
            {
				activityNotification.setType("ForumUpdateActivity");
				ApplicationUtil.getInstance().updateDataInDB("forum", forumValues, context, forumWhere, null);
			}
			else
			{
				activityNotification.setType("ForumCreationActivity");
				forumValues.put("server_forum_id", assignmentDTO.serverId);
				ApplicationUtil.getInstance().saveCourseInDB("forum", null, forumValues, context);
			}
			if(activityNotification != null){
				// The activity is recorded as unseen and shown in the summary, not as a
				// notification.
				activityNotification.setShowAsNotification(0);
				activityNotification.setShowAsSummary(1);
				activityNotification.isSeen(false);
				activityNotification.setEventType("forum_created_at_server");
				activityNotification.inputData(assignmentDTO, context);
				ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
			}
			
		}
		
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	@Override
	public void createRequestParams()
	{
		String data = getChecksumData();
		if (data != null && (!data.isEmpty()))
		{
			printLog.log("forum list detail", "data check forum list is--> "+data);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", "local_melimucourse_get_forums_List");
			params.put("data", data);
			// Unlike the discussion checksum request, this one also sends
			// wsmelimuserviceversion=v2, and the same value ends the URL.
			StringBuilder urlBuilder = TextHelpers.putTwoPairs(params, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""), "wsmelimuserviceversion", "v2");
			urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
			urlBuilder.append("/webservice/rest/server.php?wstoken=");
			TextHelpers.appendFourStr2(urlBuilder, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "local_melimucourse_get_forums_List", "&localdevicetoken=");
			urlBuilder.append(lgnDTO.localDeviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("&data=").append(data).append("&wsmelimuserviceversion=v2");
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
		// The nested checks let a service through only when it is either the
		// assignment-detail-list service or the module-locking-conditions service, and its module
		// type is "forum"; any other service returns without being queued.
		if ((service.getServiceName() == null) || ((!service.getServiceName().equals(ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST)) || (!service.getModuleType().equals("forum"))))
			if ((service.getServiceName() == null) || (!service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")) || (!service.getModuleType().equals("forum")))
				return;
		SyncQueueManager.getInstance().startInternalNetworkHit(service);
	}
	
	@Override
	public synchronized void internalNetworkFailed(INetworkService service)
	{
		try
		{
			if ((service.getServiceName() != null) && (service.getServiceName().equals(ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST)) && (service.getModuleType().equals("forum")))
			{
				networkFailedMessage = service.getServiceName() + service.getServiceURL();
				// A failed forum detail still counts as processed, so one failed detail does not
				// fail the worker. The worker succeeds once all entries have a response.
				markEntryProcessed(service);
				if (allEntriesProcessed())
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
			if ((service.getServiceName() != null) && (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")) && (service.getModuleType().equals("forum")))
			{
				// A failed module-lock request only records a message; it neither marks entries
				// nor ends the worker.
				networkFailedMessage = service.getServiceName() + service.getServiceURL();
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
			if ((service.getServiceName() != null) && (service.getServiceName().equals(ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST)) && (service.getModuleType().equals("forum")))
			{
				AssignmentDTO assignmentDTO = (AssignmentDTO) service.getServiceResponse();
				
				if (entries != null && entries.size() > 0)
				{
					// The entry is flagged before validation, so a response that fails validation
					// below still counts toward completion.
					int idx = markEntryProcessed(service);
					if (idx > -1)
					{
						String timemodified = entries.get(idx).lastModified;
						String uservisible = entries.get(idx).timeModified;
						String parent = entries.get(idx).courseId;
						String time = entries.get(idx).time;
						String sequence = entries.get(idx).sequence;
						String visible = entries.get(idx).visible;
						
						// The forum is saved only when the DTO exists, its trimmed status is
						// "success", and its trimmed checksum equals serverChecksum; otherwise
						// only the message records the skip.
						if (assignmentDTO == null || (!assignmentDTO.status.trim().equals("success")) || (assignmentDTO.checksum == null) || (!assignmentDTO.checksum.trim().equals(assignmentDTO.serverChecksum)))
						{
							printLog.log("course content sync ", "forum list values save course is not  called ");
							workerSuccessMessage = "local_melimucourse_get_forums_List " + timemodified + " forum checksum save topic is not  called log message";
						}
						else
						{
							printLog.log("course content sync ", "forum list values save course is called is---status is--->" + assignmentDTO.status);
							// Passes lastModified as the stored modified time and the entry's
							// sequence and visible values; see saveForum for the parameter
							// mapping.
							saveForum(assignmentDTO, timemodified, parent, sequence, visible);
							workerSuccessMessage = "local_melimucourse_get_forums_List " + timemodified;
						}
						
						if (allEntriesProcessed())
						{
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
							
						}
						else
							printLog.log("course sync detail sync ", "else network succeed forum list sync");
					}
					else if (idx == -1)
					{
						// An index of -1 means no entry has this service's entity id, and the
						// whole worker is failed.
						MLog.warn("forum list response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
				}
			}
			if ((service.getServiceName() != null) && (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")) && (service.getModuleType().equals("forum")))
			{
				ForumPage forumPage = (ForumPage) ((IPageNetworkService) service).getServiceResponse();
				if (forumPage != null)
				{
					// The lock reply is only checked and logged here; neither outcome changes
					// entries or stored data.
					if ((forumPage.getTotalRecords().trim().equals("success")) && (forumPage.getForumTitle() != null) && (forumPage.getForumTitle().trim().equals(forumPage.getForumId())))
					{
						printLog.log("Entity Id ","Entity Id -----> "+entityId);
						workerSuccessMessage = "local_melimucourse_get_module_locking_conditions " + forumPage;
					}
					else
					{
						printLog.log("forum list", "forum list values save course is not  called ");
						workerSuccessMessage = "local_melimucourse_get_forums_List ==== " + forumPage + " forum checksum called log message";
					}
				}
				// Only the first entry is checked: a "-1" entity id means the server has no forum
				// list, so the worker ends as succeeded when the lock reply arrives.
				String forumId = entries.get(0).entityId;
				if (forumId != null && forumId.equals("-1"))
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}
		catch (Exception e)
		{
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}
	
	/**
	 * Flags the first entry whose entityId equals the service's entity id and returns its index,
	 * or -1 when there is no match or entries is null.
	 */
	public final int markEntryProcessed(INetworkService service)
	{
		int result = -1;
		if (entries != null)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				CentralServerDTO entry = entries.get(i);
				if (service.getEntityId().equals(entry.entityId))
				{
					entries.get(i).processed = "true";
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns false for null or empty entries, so an empty list never counts as complete here.
	 */
	public final boolean allEntriesProcessed()
	{
		boolean result = false;
		if (entries != null && (!entries.isEmpty()))
		{
			for (int i = 0; i < entries.size(); i++)
			{
				String processed = entries.get(i).processed;
				if (processed != null && processed.equals("true")) continue;
				return false;
			}
			result = true;
		}
		return result;
	}
	
	public String getChecksumData()
	{
		String result = "";
        ArrayList<ArrayList<String>> courses = null;
        // Course rows come from CoursesEntity by enrollment, with the course server id in the
        // first column of each row.
        courses = new CoursesEntity(context).getCourseAsPerEnrollment();


		if ((courses != null) && (!courses.isEmpty()))
		{
			String data = "";
			String checksums = "";
			for (int j = 0; j < courses.size(); j++)
			{
				String courseServerId = courses.get(j).get(0);
				ArrayList<ArrayList<String>> forumList = ApplicationUtil.getInstance().uploadListFromDB("forum", new String[]
				{
						"server_forum_id", "modified_time"
				}, TextHelpers.concatTriple("course='", courseServerId, "'"), context);
				if (forumList == null || forumList.isEmpty())
				{
					printLog.log("course content sync ", "topic forum list no in database");
					// A course with no local forums is sent as "courseId,0,0|||" so the server
					// still returns its forums.
					data = data + courseServerId + "," + 0 + "," + 0 + "|||";
				}
				else
				{
					for (int k = 0; k < forumList.size(); k++)
					{
						ArrayList<String> localForum = forumList.get(k);
						String forumId = localForum.get(0);
						String modifiedTime = localForum.get(1);
						checksums = TextHelpers.concatTriple(checksums, modifiedTime, "");
						// Each local forum adds "courseId,forumId,modifiedTime|||". Example:
						// course 5 with forum 9 modified at 123, plus course 7 with no forums,
						// gives "5,9,123|||7,0,0|||", trimmed below to "5,9,123|||7,0,0".
						data = TextHelpers.appendTwoStrings(TextHelpers.builderFiveStrings(data, courseServerId, ",", forumId, ","), modifiedTime, "|||");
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
	
	public void syncForumDetails() throws Exception
	{
		try
		{
			this.entries = ResponseParser.getInstance().parseForumList((SyncState) response);
			// A single LabelledValue is reused: it is overwritten on each pass of the loop, and
			// the same object is handed to every detail service.
			LabelledValue labelledValue = new LabelledValue();
			if (entries == null || entries.isEmpty())
			{
				printLog.log("forum list", "data check course list is blank for forum");
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
			else{
			if (entries != null && (!entries.isEmpty()))
			{
				try
				{
					String firstEntityId = entries.get(0).entityId;
					// One module-lock request covers the whole parsed list. It receives all
					// entries as lock data, `courseId` as page offset and page 1, and is announced
					// before any detail service.
					IModuleLockNetworkService moduleLockService = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);
					if (moduleLockService != null)
					{
						moduleLockService.setContext(getContext());
						moduleLockService.setLockToken("forum");
						moduleLockService.setModuleType("forum");
						moduleLockService.setLockData((Object) entries);
						moduleLockService.setPageOffset(courseId);
						moduleLockService.setPageId(1L);
						moduleLockService.setInput();
					}
					SyncEventManager.getInstance().fireStartInternalNetworkHit(moduleLockService);
				}
				catch (Exception lockException)
				{
					exceptionMessage = lockException;
					networkFailedMessage = serviceName + serviceURL;
					throw lockException;
				}
				for (int i = 0; i < entries.size(); i++)
				{
					String entityId = entries.get(i).entityId;
					String parentId = entries.get(i).courseId;
					String timeModified = entries.get(i).timeModified;
					
					labelledValue.label = parentId;
					labelledValue.timeModified = timeModified;
					labelledValue.unit = "forum";
					
					printLog.log("forum list", "data check forum list value in response is--> " + entityId);
					// "-1" means the server has no forum list; the worker is reported as
					// succeeded, and the loop continues with the remaining entries.
					if (entityId != null && entityId.equals("-1"))
					{
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						printLog.log("forum list", "forum list not exist on server for entityId===> "+entityId);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					
					}
					else
					{
						try {
							// Each forum entry gets its own detail service, tagged with module
							// type "forum" so that this class's filters accept its events.
							INetworkService detailService = SyncManager.getInstance().createService(ForumDetailSyncService.class);
							if (detailService != null) {
								detailService.setEntityID(entityId);
								detailService.setModuleType("forum");
								detailService.setEntityDTO(labelledValue);
								detailService.setContext(getContext());
								detailService.setInput();
							}
							SyncEventManager.getInstance().fireStartInternalNetworkHit(detailService);
						} catch (Exception ex) {
							exceptionMessage = ex;
							networkFailedMessage = serviceName + serviceURL;
							// Rethrowing reaches the outer catch and then `processCommand`, which
							// fires network failure for this worker.
							throw ex;
						}
					}
				}
				
			}
			else
			{
				printLog.log("forum list", "data check survey list is blank this course does not have survey");
				return;
			}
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
			if (response != null)
			{
				syncForumDetails();
			}
			else 
				if (getInputParameters() != null && (!getInputParameters().equals("")))
				{
					// The reply is stored and network success fired; parsing happens on a later
					// run, when `response` is non-null.
					response = getResponseFromServer("POST");
					if (response == null)
					{
						SyncEventManager.getInstance().fireNetworkFailed(this);
					}
					else
					{	networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				}
				else
				{
					// With no parameters, which means no enrolled courses, the worker succeeds
					// without a request. Unlike the discussion post service, it does not
					// unsubscribe or set "isBlank" here.
					networkSuccessMessage = serviceName + "==" + serviceURL;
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
