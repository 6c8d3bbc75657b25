/*
 * Syncs the list of topic resources and URLs for the user's enrolled courses, then fetches and
 * stores the details of each one. createRequestParams builds a data string from local course,
 * topic and content rows. processCommand POSTs it, keeps the raw reply in entityData, and on a
 * later call with entityData set runs processResourceList. That method parses the reply into
 * topicResources, starts lock-condition services and one detail service per visible entry, and
 * saves hidden entries directly. Detail results come back through the SyncEventManager
 * subscription to internalNetworkSucceed or internalNetworkFailed, which mark entries synced and
 * save them; the worker reports success once every entry is marked.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AttachmentActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.KeyStoreSocketFactory;
import app.sync.KeyStoreTrustManager;
import app.sync.TlsSocketFactory;
import app.model.CentralServerDTO;
import app.model.ForumPage;
import app.model.LabelledValue;
import app.model.Location2;
import app.model.SyncState;
import app.shared.core.model.TopicModuleDTO;
import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TopicResourceListSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber
{
	/**
	 * Parsed resource list, one entry per resource or url. An entry's synced field becomes "true"
	 * when its detail result arrives (success or failure) or when it is hidden, and
	 * allResourcesSynced reads these flags to decide completion.
	 */
	public ArrayList<CentralServerDTO> topicResources = null;
	/**
	 * Raw server reply from getResponseFromServer. processCommand uses null here to choose between
	 * sending the list request and processing an earlier reply; processResourceList casts it to
	 * SyncState.
	 */
	public Object entityData = null;
	/**
	 * Passed as the page offset of every lock-condition service; it starts at 0 and this class
	 * never changes it.
	 */
	public long lockId = 0;
	public TopicResourceListSyncService()
	{
		new ArrayList<>();
		entityClassName = TopicResourceListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_topic_resources_List";

		// Subscribing at construction lets detail and lock results started later by
		// processResourceList reach this worker. Only the completion and "-1" paths unsubscribe it
		// again.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/** function called when internal network succeed notification received */
	@Override
	 public  synchronized void internalNetworkSucceed(INetworkService service)
	{
		// Acts only on detail and lock-condition results whose module type is "resource" or "url";
		// other service names or types pass both checks without effect. A null module type throws
		// inside the try and is handled by the catch below.
		try
		{
			if (service.getServiceName() != null && service.getServiceName().equals("local_melimucourse_course_topic_resource_detail") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url")))
			{
				// The detail response is cast before the list checks, so a result arriving while
				// topicResources is null or empty is read but ignored.
				TopicModuleDTO moduleDTO = (TopicModuleDTO) service.getServiceResponse();
					if (topicResources != null && topicResources.size() > 0 )
					{
						// The entry is marked synced before the checksum check, so it counts as
						// done even when its data is not saved below.
						int index = markResourceDone(service);
						if (index > -1)
						{
							// Course, topic, sequence and visibility come from the list entry
							// matched by markResourceDone, not from the detail response.
							String topicModifiedTime = topicResources.get(index).timestamp;
							String parentId = topicResources.get(index).parentId;
							String topicId = topicResources.get(index).topicId;
							String sequence = topicResources.get(index).sequence;
							String moduleId = topicResources.get(index).resourceId;
							String visible = topicResources.get(index).visible;
							
							// Saves only when the status is "success" and the trimmed checksum
							// equals expectedChecksum; otherwise only the worker message changes.
							if (moduleDTO != null && moduleDTO.status.trim().equals("success") && moduleDTO.checksum != null && moduleDTO.checksum.trim().equals(moduleDTO.expectedChecksum))
							{
								printLog.log("course content sync ", "topic resource list values save course is called is---status is--->" + moduleDTO.status);
								saveTopicResources(moduleDTO,parentId,topicId,topicModifiedTime,sequence,visible);
								workerSuccessMessage = "local_melimucourse_course_topic_resource_detail " + topicModifiedTime;
							}  
							else
							{
								printLog.log("course content sync ", "topic resource list values save course is not  called ");
								workerSuccessMessage = "local_melimucourse_course_topic_resource_detail " + topicModifiedTime + " checksum save topic is not  called log message";
							}
							// The last outstanding entry triggers completion: the worker
							// unsubscribes so it stops getting these events, then reports success
							// once.
							if(allResourcesSynced())
							{
								SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
								SyncEventManager.getInstance().fireWorkerSucceed(this);
							}
							else
							{
								printLog.log("course sync detail sync ", "else network succeed");
							}
						}
					
					}
				
			}
			
			// Lock-condition results only set a log message; they never touch topicResources or
			// completion. Success here means totalRecords reads "success" and the forum title
			// equals the forum id.
			if (service.getServiceName() != null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url")))
			{
				ForumPage forumDTO = (ForumPage) ((IPageNetworkService) service).getServiceResponse();
					if (forumDTO != null  )
					{
							if (forumDTO.getTotalRecords().trim().equals("success") && forumDTO.getForumTitle() != null && forumDTO.getForumTitle().trim().equals(forumDTO.getForumId()))
							{
								printLog.log("Entity Id ", "Entity Id -----> "+ entityId);
								workerSuccessMessage = "local_melimucourse_get_module_locking_conditions " + forumDTO;
							}

							else
							{
								printLog.log("topic resource list", "topic resource list values save course is not  called ");
								workerSuccessMessage = "local_melimucourse_course_topic_resource_detail ==== " + forumDTO + " topic resource checksum called log message";
							}
					}
					
			}
		}
		catch (Exception e)
		{
			// Any exception while handling a result is recorded and raised again as an internal
			// network failure for the same service.
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}
	
	/**
	 * Returns true only when the list is non-empty and every entry's synced is "true"; the loop
	 * stops at the first other value. For flags "true", "true", null the third sets b back to
	 * false and the result is false. A null or empty list gives false.
	 */
	public final boolean allResourcesSynced() {
		boolean b = false;
		
		if (topicResources != null && topicResources.isEmpty()==false) {
			for(int i=0;i<topicResources.size();i++) {
				String synced = topicResources.get(i).synced;
				b = false;
				if (synced!= null && synced.equals("true")) {
					b = true;
				} else {
					break;
				}
			}
		}
		
		return b;
	}
	
	
	/**
	 * Finds the first entry whose resourceId equals the service's entity id and whose moduleType
	 * equals its module type, sets its synced flag and returns its index, or -1 when none match.
	 * Comparing the type too keeps resource 42 and url 42 apart.
	 */
	public final int markResourceDone(INetworkService service)
	{
		int index = -1;
		
		if(topicResources != null)
		{
			for(int i=0;i<topicResources.size();i++)
			{
				CentralServerDTO dto = topicResources.get(i);
				
				if(service.getEntityId().equals(dto.resourceId) && service.getModuleType().equals(dto.moduleType))
				{
					topicResources.get(i).synced = "true";
					index = i;
					break;
				}
			}}
		
		return index;
		
		
	}
	/** function called for internal network failed notification received */
	@Override
	 public  synchronized void internalNetworkFailed(INetworkService service)
	{
		// A failed detail request still marks its entry done, so one failure does not keep the
		// worker waiting; it reports success once all entries are accounted for.
		try
		{
			if (service.getServiceName() != null && service.getServiceName().equals("local_melimucourse_course_topic_resource_detail") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url")))
			{
				networkFailedMessage = service.getServiceName() + service.getServiceURL();
				int index = markResourceDone(service);
				
				if(allResourcesSynced())
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
				
			}
			
			// Lock-condition failures only record the message and do not affect completion.
			if (service.getServiceName() != null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url")))
			{
				networkFailedMessage = service.getServiceName() + service.getServiceURL();

			}
		}
		catch (Exception e)
		{
			
			// An exception while handling a failure ends the whole worker as failed instead of
			// re-raising the single service.
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/** function called to retrieve the service response */
	@Override
	 public Object getServiceResponse()
	{
		// This worker returns no response object; its results are written to the database tables.
		return null;
	}

	/** function called to set any exception occurred during the process */
	@Override
	 public void setException(Exception exception)
	{
		exceptionMessage = exception;
	}

	/** function called to Run the worker thread */
	@Override
	public  void run()
	{
		processCommand();
	}

	@Override
	 public void startInternalNetworkHit(INetworkService service)
	{
		// Forwards to the queue only detail or lock-condition services for "resource" or "url";
		// any other service passed here is ignored.
		if (service.getServiceName() != null)
		{
			if ((service.getServiceName().equals("local_melimucourse_course_topic_resource_detail") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url"))) || (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") &&  (service.getModuleType().equals("resource") || service.getModuleType().equals("url")) ))
			{
			
				SyncQueueManager.getInstance().startInternalNetworkHit(service);
				
			}
		}
	}
	
	/** function called to create request parameters */
	@Override
	public void createRequestParams()
	{
		// When the data string is null or empty, neither the URL nor the input parameters are set
		// here.
		String data = buildResourceRequestData();

		if (data != null && !data.isEmpty())
		{
			printLog.log("topic resource list detail", "data check list is--> "+ data);
			HashMap<String, String> input = new HashMap<String, String>();
			// The same values are sent twice: once in the POST input map and once in the query
			// string of the service URL.
			input.put("wsfunction", "local_melimucourse_get_topic_resources_List");
			input.put("timestamp", lgnDTO.timestamp + "");
			input.put("wsmelimuserviceversion", "v2");
			input.put("data", data);
			input.put("localdevicetoken", lgnDTO.deviceToken);
			StringBuilder url = new StringBuilder();
			url.append(ApplicationConstantBase.SERVICE_URL);
			url.append("/webservice/rest/server.php?wstoken=");
			url.append(ApplicationUtil.accessToken);
			url.append("&moodlewsrestformat=json&wsfunction=");
			url.append("local_melimucourse_get_topic_resources_List");
			url.append("&data=");
			// The data string goes into the query as built, with its commas and ||| separators.
			setServiceURL(url.append(data).append("&localdevicetoken=").append(lgnDTO.deviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("&wsmelimuserviceversion=v2").toString());
			setInputParameters(input);
		}
	}
	
	/**
	 * Builds records of "course,resource,timestamp,modname" joined by "|||". For example, course 7
	 * with topic 3 holding resource 11 modified at 100 and url 12 modified at 200 gives
	 * "7,11,100,resource|||7,12,200,url". A push-triggered run sends pushDataString unchanged
	 * instead.
	 */
	public String buildResourceRequestData()
	{
		String data = "";
		if(!isFromPush)
		{
			CoursesEntity courseEntity = (CoursesEntity) new CoursesEntity(context);

            ArrayList<ArrayList<String>> coursesListId = courseEntity.getCourseAsPerEnrollment();

			if (coursesListId != null && !coursesListId.isEmpty())
			{
				for (int k = 0; k < coursesListId.size(); k++)
				{
					ArrayList<String> courseAtPosition = coursesListId.get(k);
					// The first column of each enrollment row is used as the course id.
					String courseIDForTopic = courseAtPosition.get(0);

					String[] columns = { "topic_server_id" };
					StringBuilder condition = new StringBuilder();
					condition.append("course_server_id=");
					// sqlLiteral quotes and escapes the id before it is placed in the WHERE text.
					condition.append(sqlLiteral(courseIDForTopic));
					ArrayList<ArrayList<String>> topicList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("topic", columns, condition.toString(), context);

					if (topicList != null && topicList.size() > 0)
					{
						for (int m = 0; m < topicList.size(); m++)
						{
							ArrayList<String> topicAtPositionM = topicList.get(m);
							String topicId = topicAtPositionM.get(0);
							printLog.log("course content sync ","topic resource topicId is--> " + " "+topicId + " courseIDForTopic is--> " + courseIDForTopic );

							// --------------- get entity list from db
							String[] FieldName = { "server_id","modified_time","mod_name"};
							// Reads server id, modified time and module name for every content row
							// of the topic, in that column order.
							ArrayList<ArrayList<String>> resourceList = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("content",FieldName, "topic_id=" + sqlLiteral(topicId), context);

							if (resourceList != null && !resourceList.isEmpty())
							{
								printLog.log("course content sync ","topic resource list is not blank so size--> " + resourceList.size());
								for (int n = 0; n < resourceList.size(); n++)
								{
									ArrayList<String> settDTOList = resourceList.get(n);
									String resourceId = settDTOList.get(0);
									String timestamp = settDTOList.get(1);
									String modulename= settDTOList.get(2);
									// Every record ends in "|||"; the trailing separator is cut
									// off after all courses are processed.
									data = data + courseIDForTopic + "," + resourceId + "," + timestamp + "," + modulename+ "|||";
									printLog.log("course content sync ","topic resource inside inner loop dataString is-->  " + data); 
								}
							}
							else
							{
								//no resources under topic so pass 0 
								printLog.log("course content sync ","topic resource list is blank");
								
								// A topic with no content rows sends two placeholder records with
								// the topic id in the resource slot and timestamp 0, one per type:
								// course 7, topic 3 gives "7,3,0,resource|||7,3,0,url|||".
								data =data + courseIDForTopic + "," + topicId + "," + "0" +","+"resource" + "|||" + courseIDForTopic + "," + topicId + "," + "0" +","+"url" + "|||" ;
								
							}
						}
					}
					else
					{
						printLog.log("course content sync ","topic resource topic list is blank for course");
						// A course with no topics sends the same two placeholders with 0 for both
						// ids.
						data = data + courseIDForTopic + "," + "0" + "," + "0" +","+"resource" + "|||" + courseIDForTopic + "," + "0" + "," + "0" +","+"url" + "|||";
					}
				}

				// Drops the final "|||": "7,11,100,resource|||" becomes "7,11,100,resource". The
				// length check skips strings too short to hold a separator.
				if (data != null && data.length() > 3)
				{
					String sort = data;
					data = sort.substring(0, sort.length() - 3);
				}
			}
		}
		
		else
		{
			data = pushDataString;
		}
		
		return data;

		
	}
		

	/**
	 * Parses the reply, starts lock-condition requests, then starts one detail request per visible
	 * entry and saves hidden entries directly. Success is reported at once when nothing was
	 * started or the entity id is "attach_resource"; otherwise the result callbacks report it.
	 * Exceptions are rethrown to processCommand.
	 */
	public void processResourceList() throws Exception
	{
		try
		{
			// entityData must hold a SyncState here; any other type fails the cast.
			topicResources = (ArrayList<CentralServerDTO>) ResponseParser.getInstance().parseTopicResources((SyncState) entityData);
			LabelledValue label = new LabelledValue();
			if (topicResources != null && !topicResources.isEmpty())
			{
				if (topicResources != null && !topicResources.isEmpty())
				{
					// totalDataSize and currentDownloadIndex are static progress values shared
					// through ApplicationUtil.
					ApplicationUtil.totalDataSize = topicResources.size();
					// lock conditions calls

					ArrayList<String> locked_urls = new ArrayList<>();
					ArrayList<String> locked_resources = new ArrayList<>();


					try {
						if (topicResources != null &&topicResources.isEmpty() == false) {

							// Splits resource ids by module type; entries with any other type get
							// no lock request.
							for (int i = 0; i < topicResources.size(); i++) {
								String type = topicResources.get(i).moduleType;
								String shortname = topicResources.get(i).resourceId;

								if (type != null && type.equals("resource")) {
									locked_resources.add(shortname);

								} else if (type != null && type.equals("url")) {
									locked_urls.add(shortname);
								}


							}

							if(locked_resources.isEmpty() == false) {
								// One lock-condition service per type carries all ids of that
								// type, with page id 1 and lockId as offset.
								IModuleLockNetworkService service = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);
								if (service != null) {
									service.setContext(getContext());
									service.setLockToken("resource");
									service.setModuleType("resource");
									service.setLockedModules(locked_resources);
									service.setPageOffset(lockId);
									service.setPageId(1L);
									service.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(service);//push service to start internal network hit
							}
							if(locked_urls.isEmpty() == false) {
								IModuleLockNetworkService service = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);
								if (service != null) {
									service.setContext(getContext());
									service.setLockToken("url");
									service.setModuleType("url");
									service.setLockedModules(locked_urls);
									service.setPageOffset(lockId);
									service.setPageId(1L);
									service.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(service);//push service to start internal network hit

							}
						}
					}catch (Exception e){
						exceptionMessage = e;
						networkFailedMessage = serviceName + serviceURL;
						throw e;
					}

					boolean isResourceFound = false;
					// Both result callbacks synchronize on this object, so they cannot run until
					// every entry has been started or marked hidden. Otherwise allResourcesSynced
					// could report success from a half-processed list.
					synchronized (this) {
					for (int i = 0; i < topicResources.size(); i++)
					{
						// Progress index is one-based, so the first entry reports 1.
						ApplicationUtil.currentDownloadIndex = i + 1;
						String moduleLinkId = topicResources.get(i).resourceId;
						String courseId = topicResources.get(i).parentId;
						String topicId = topicResources.get(i).topicId;

						// The label carries the course id as label and the topic id as hint to the
						// detail service.
						label.label = courseId;
						label.hint = topicId;

						printLog.log("topic resource list", "data check list value in response is--> " + moduleLinkId);

						// An id of "-1" is logged as the list not existing on the server. It
						// unsubscribes this worker and reports success, and no further entries
						// are processed.
						if (moduleLinkId != null && moduleLinkId.equals("-1"))
						{
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							printLog.log("topic resource list", "list not exist on server for entityId===> "+ moduleLinkId);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
							return;
						}
						else
						{   
							try
							{
								String visible = topicResources.get(i).visible;
								// Only "1" gets a detail request; any other value is treated as
								// hidden. A null visible throws, and the catch rethrows it.
								if (visible.equals("1"))
								{
									
									INetworkService service = (INetworkService) SyncManager.getInstance().createService(TopicResourceDetailSyncService.class);
									if (service != null)
									{
										//set these data in service which are required in network operation
										service.setModuleType(topicResources.get(i).moduleType);
										service.setEntityID(moduleLinkId);
										service.setEntityDTO(label);
										service.setContext(getContext());
										service.setInput();
									}
									SyncEventManager.getInstance().fireStartInternalNetworkHit(service);//push service to start internal network hit
									isResourceFound = true;

								}
								
								else
								{
									// Hidden entries are marked synced here because no detail
									// result will ever arrive for them.
									topicResources.get(i).synced = "true";
									String timestamp = topicResources.get(i).timestamp;
									String parentId = topicResources.get(i).parentId;
									String resourceTopicId = topicResources.get(i).topicId;
									String sequence = topicResources.get(i).sequence;
									String moduleId = topicResources.get(i).resourceId;
									String resModName = topicResources.get(i).moduleType;
									
									printLog.log("course content sync ", "topic resources attachment is not visible---> "+ visible + "savedEntityId is--->" +moduleId);
									// Only updates the visible flag of a content row that already
									// exists.
									saveHiddenResource(visible, moduleId,resModName); 
								}
							}
							catch (Exception e)
							{
								exceptionMessage = e;
								networkFailedMessage = serviceName + serviceURL;
								throw e;
							}
						}
					}
					}
					// At least one detail request is pending, so success normally waits for the
					// callbacks; the "attach_resource" entity id reports success right away
					// instead.
					if (isResourceFound)
					{
						if (getEntityId() != null && getEntityId().equals("attach_resource"))
						{
							MLog.info("worker succeed called for topic resource detail not hit ");
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						}
						else
						{
							MLog.info("worker succeed need not be called for topic resource ");
						}
					}
					else
					{
						// No detail request was started, so no callback will finish the worker;
						// success is reported here.
						MLog.info("worker succeed called for topic resource detail not hit ");
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}
				}
				else
				{
					printLog.log("topic resource list", "data list is blank this course does not have" );
				}
			}
			else
			{
				// An empty or unparsable list leaves nothing to fetch, so the worker succeeds
				// directly.
				printLog.log("topic resource list", "data check course list is blank" );
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
		catch (Exception e)
		{
			// Records the failure text and rethrows so processCommand's catch reports a network
			// failure.
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}
	/** function called to process command */

	public void processCommand()
	{
		try
		{
			// Two phases share this entry point: without entityData the list is fetched; with it
			// the stored reply is processed.
			if (entityData != null)
			{
				processResourceList();
			}
			else
			{	
				// No input parameters means createRequestParams found nothing to send, so the
				// worker succeeds without a request.
				if (getInputParameters() != null && !getInputParameters().equals(""))
				{
					
					
					// A null reply fails the worker. A non-null one is kept in entityData and
					// network success is fired; processing happens on a later call.
					entityData = getResponseFromServer("POST");
					if (entityData == null)
					{
						SyncEventManager.getInstance().fireNetworkFailed(this);
					}
					else
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				}
				else
				{    
					
					networkSuccessMessage = serviceName + "==" + serviceURL ;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
				
			}
	
		}
		catch (Exception e)
		{
			// Any exception from either phase, including those rethrown by processResourceList,
			// ends as a network failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	/**
	 * This worker tracks no file progress, so the callback does nothing.
	 */
	@Override
	 public void updateFileProgress(INetworkService service,boolean syncToCloud)
	{
	}

	
	 /**
	  * Stores the base class serviceURL, which the success and failure messages quote.
	  */
	 public void setServiceURL(String string) {
		serviceURL = string;		
	}
	
	/** function called to save module of the course to device */
	public synchronized void saveTopicResources(TopicModuleDTO module, String parentId,String topicId,String topicModifiedTime,String sequence,String visible) throws Exception
	{
		// values, values1 and videoValues are created once per call, so keys set for one content
		// entry stay in place when the next entry is written.
		ContentValues values = new ContentValues();
		ContentValues values1 = new ContentValues();
		ContentValues videoValues = new ContentValues();

		String modName = module.getModName();
        ArrayList<LabelledValue> stemDtos = new ArrayList<LabelledValue>();

		// getContents may be null; the loop condition then skips all work.
		List<Location2> contentList = module.getContents();

		if (contentList != null)
		{
			printLog.log("course content sync ", "topic resources content size1------- " + contentList.size());
			printLog.log("course content sync ", "module content size " + contentList.size());
		}
		else
		{
			printLog.log("course content sync ", "topic resources content size1------- " + "zero");
			printLog.log("course content sync ", "module content size " + "zero");
		}

		// cleared once the response of each download is closed
		InputStream inputStream = null;

		for (int i = 0; contentList != null && i < contentList.size(); i++){
			// Contents with a real module name other than "video" go to the video mapping table.
			// Video entries and those with a null or literal "null" name go to the content table
			// path below.
			if (contentList.get(i).getModuleName() != null && !contentList.get(i).getModuleName().equals("null") && !contentList.get(i).getModuleName().equals("video"))
			{

                ContentValues valuesVideo = new ContentValues();
                valuesVideo.put("topic_id",topicId);
                valuesVideo.put("file_name", contentList.get(i).getFileName());
                valuesVideo.put("file_type",contentList.get(i).getModuleName());
                valuesVideo.put("file_url", contentList.get(i).getFileUrl());
                valuesVideo.put("file_size", contentList.get(i).getFileSize());
                valuesVideo.put("mapping", contentList.get(i).getModuleName());
                valuesVideo.put("name_of_language", contentList.get(i).getLanguageName());
                String[] cols = {"server_id"};
                // Upsert keyed on server id plus file name: update when a row matches, otherwise
                // insert with server_id added.
                ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().uploadListFromDB("content_video_mapping", cols, "server_id=" + sqlLiteral(module.getServerId()) + " and file_name = " + sqlLiteral(contentList.get(i).getFileName()), context);printLog.log("course content sync ", "video sync_table data server_id='" + module.getServerId() + "'");

                if (contentDataList != null && contentDataList.isEmpty() == false)
                {
                    printLog.log("course content sync ", "sync_table data update video");
                    ApplicationUtil.getInstance().updateDataInDB("content_video_mapping", valuesVideo, context, "server_id=" + sqlLiteral(module.getServerId()) + " and file_name = " + sqlLiteral(contentList.get(i).getFileName()), null);
                } 
                else 
                {
                    valuesVideo.put("server_id", module.getServerId());
                    ApplicationUtil.getInstance().saveCourseInDB("content_video_mapping", null, valuesVideo, context);
                }
				// Resource modules also get a download entry in sync_table, marked "D". Its status
				// is 1 when the file already exists in the local content folder and 0 otherwise.
				if (modName.equals("resource"))
				{
					ContentValues valuesSyncTable = new ContentValues();

					File localFile = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator, contentList.get(i).getFileName());
					if (localFile.exists())
					{
						valuesSyncTable.put("status","1");
					}
					else{
						valuesSyncTable.put("status","0");
					}
					
					valuesSyncTable.put("method",contentList.get(i).getFileUrl());
					valuesSyncTable.put("name", contentList.get(i).getFileName());
					valuesSyncTable.put("is_upload","D");
					// Stamps the entry with the current Unix time.
					valuesSyncTable.put("time_stamp", Long.valueOf(com.talbevel.app.util.ApplicationUtil.getCurrentUnixTime()));
					valuesSyncTable.put("total_file_size", contentList.get(i).getFileSize());

					String[] syncCols = null;
					ArrayList<ArrayList<String>> syncDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_table", syncCols, "server_id=" + sqlLiteral(module.getServerId()) + " and name = " + sqlLiteral(contentList.get(i).getFileName()), context);printLog.log("course content sync ", "video sync_table data server_id='" + module.getServerId() + "'");

					if (syncDataList != null && syncDataList.isEmpty() == false)
					{
						printLog.log("course content sync ", "sync_table data update video");
						ApplicationUtil.getInstance().updateDataInDB("sync_table", valuesSyncTable, context, "server_id=" + sqlLiteral(module.getServerId()) + " and name = " + sqlLiteral(contentList.get(i).getFileName()), null);
					} 
					else 
					{
						valuesSyncTable.put("server_id", module.getServerId());
						valuesSyncTable.put("module_name", contentList.get(i).getModuleName());
						ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, valuesSyncTable, context);
					}
				}
			}
			
			else
			{

				// These keys are written with single quotes inside the column name, unlike the
				// other keys.
				videoValues.put("'video_server_id'", module.getServerId());
				videoValues.put("'video_name'", ApplicationUtil.updateHtmltxt(module.getName()));
				videoValues.put("training_server_id", module.getLinkId());
		
				videoValues.put("streaming_url", contentList.get(i).getFileUrl());
				videoValues.put("download_url", contentList.get(i).getFileUrl());
				videoValues.put("timestamp", topicModifiedTime);
				videoValues.put("video_creation_time", contentList.get(i).getCreationTime());
				videoValues.put("video_size", contentList.get(i).getFileSize());
				videoValues.put("visible", visible);
				videoValues.put("courseId", courseId);
				videoValues.put("is_Downloaded", "no");
				videoValues.put("file_name", contentList.get(i).getFileName());

				values.put("topic_id", topicId);
				values.put("summary",module.getSummary());
				values.put("mod_url",module.getModUrl());
				values.put("name",ApplicationUtil.updateHtmltxt(module.getName()));
				values.put("server_id",module.getServerId());
			
				values.put("mod_type",module.getModType());
				values.put("file_type", contentList.get(i).getFileType());
				values.put("file_name", contentList.get(i).getFileName());
				values.put("file_path", contentList.get(i).getFilePath());
				values.put("file_size", contentList.get(i).getFileSize());
			
				values.put("file_url",contentList.get(i).getFileUrl());
				values.put("time_created", contentList.get(i).getCreationTime());
				values.put("modified_time",topicModifiedTime);
				values.put("user_id",contentList.get(i).getUserId());
				values.put("author",contentList.get(i).getAuthor());
				values.put("sequence", sequence);
				values.put("visible", visible);
				values.put("mod_name",modName);
				values.put("link_moduletype", module.getLinkModuleType());
				values.put("link_moduleid", module.getLinkId());
				// file_ext is set only when checkApplicationPackage is false; ".mp4" or ".mp3"
				// anywhere in the URL marks it "video", anything else "none".
				if (!ApplicationUtil.checkApplicationPackage(context))
				{
				if (contentList.get(i).getFileUrl().contains(".mp4")||contentList.get(i).getFileUrl().contains(".mp3"))
				{
					values.put("file_ext","video");
				}
				else{
					values.put("file_ext","none");
				}
				}
				// values1 links the server id to the current user and the file URL for
				// content_user.
				values1.put("server_id",module.getServerId());
				values1.put("user_id",ApplicationUtil.userId);
				values1.put("file_url",contentList.get(i).getFileUrl());

				//check status of resource

				ContentValues valuesSyncTable = new ContentValues();
				// An empty or null file name skips both the app and the status handling, but the
				// content row is still written below.
				if (contentList.get(i).getFileName() != null && !contentList.get(i).getFileName().equals("")){
					// A file extension containing "androidapp" marks an app package. Its row gets
					// status 1 and mod_name "app", and its name, local URL and file name are read
					// from the server.
					if (contentList.get(i).getFileName() != null && contentList.get(i).getFileName().contains(".") && ApplicationUtil.getFileExt(contentList.get(i).getFileName()).contains("androidapp"))
					{
						String fileExt= ApplicationUtil.getFileExt(contentList.get(i).getFileName());
						if(fileExt.contains("androidapp")) {
							valuesSyncTable.put("status", "1");
							values.put("status", "1");
							values.put("mod_name", "app");
							URL url = null;
							Response response = null;
							OkHttpClient client = null;
							try {
								try {

									// The access token is appended with "&token=", so the file URL
									// is expected to already carry a query string.
									url = new URL(contentList.get(i).getFileUrl() + "&token=" + ApplicationUtil.accessToken);
									// An empty key store loaded from null backs the trust manager;
									// TlsSocketFactory supplies the sockets.
									KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
									keyStore.load(null, null);
									new KeyStoreSocketFactory(keyStore);
									KeyStoreTrustManager trustManager = new KeyStoreTrustManager(keyStore);
									client = new OkHttpClient.
											Builder().
											connectTimeout(60000L, TimeUnit.MILLISECONDS).
											sslSocketFactory(new TlsSocketFactory(), trustManager).
											build();
									// The request is a POST with an empty form-encoded body.
									Request request = new Request.Builder().
											url(url).
											method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""))
											.build();
									response = client.newCall(request).execute();
									inputStream = response.body().byteStream();
									if (inputStream!= null) {

										BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
										String data = null;
										// Each line is split on commas: token 0 is the name, token
										// 1 the local URL and token 2 the file name, with double
										// quotes removed. The last line read wins. A line with
										// fewer than three tokens throws and goes to the catch
										// below.
										while ((data = reader.readLine()) != null) {

											//tokenize the line and store its values
											String[] tokens = data.split(",");

											System.out.println("Country [code= " + tokens[0] + " , name=" + tokens[1] + "]");
											values.put("file_url_local", tokens[1].replace("\"", ""));
											values.put("name", tokens[0].replace("\"", ""));
											values.put("file_name", tokens[2].replace("\"", ""));

										}
										String checksum = response.header("checksum");
										inputStream.close();
									}
								} catch (Exception e) {
									// Download errors are logged and swallowed, so the content row
									// is still saved with the status and mod_name set above.
									ApplicationUtil.loggerInfo(e);
								}
							} finally {
								// The response is closed whether or not the download succeeded,
								// and inputStream is cleared.
								boolean isHttps = ApplicationConstantBase.SITE_URL_IS_HTTPS;
								if (isHttps) {
									client = null;

								} else {
									url = null;
								}
								if (response != null) {
									response.close();
								}
								inputStream = null;
							}

							if (inputStream != null) {
							BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
							String data = null;
							while ((data = reader.readLine()) != null) {

								//tokenize the line and store its values
								String[] tokens = data.split(",");

								System.out.println("Country [code= " + tokens[0] + " , name=" + tokens[1] + "]");
								values.put("file_url_local", tokens[1].replace("\"", ""));
								values.put("name", tokens[0].replace("\"", ""));
								values.put("file_name", tokens[2].replace("\"", ""));

							}
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							inputStream.close();
							}
						}
					}
					else {
						// This branch runs for every non-empty file name that is not an app package.
						values.put("mod_name",module.getModName());
						// For resources, an existing local file sets status 1, both through a
						// direct UPDATE on the content row and in the values written below.
						// "assignfile" modules get 0 and every other module type gets 1.
						if (modName.equals("resource"))
						{
						
							File localFile = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator, contentList.get(i).getFileName());

							if (localFile.exists())
							{
								printLog.log("course content sync ", "Fileeee-->checkFileStatus-----> update to 1");
								String query = "UPDATE content SET status ='1' WHERE server_id =" + sqlLiteral(module.getServerId()) + " AND file_name = " + sqlLiteral(contentList.get(i).getFileName());
								ApplicationUtil.getInstance().executeQuery(query,context);
								values.put("status", "1");
								valuesSyncTable.put("status", "1");
							}
							else{
								printLog.log("course content sync ", "Fileeee-->checkFileStatus-----> update to 0");
								values.put("status", "0");
								valuesSyncTable.put("status", "0");
							}
						}
						else if (modName.equals("assignfile"))
						{
							values.put("status", "0");
						}
						else {
							values.put("status", "1");
						}

					}

                    String[] cols = {"server_id"};
					// Upsert keyed on server id and the module's own mod name. The lookup uses
					// modName even when values now hold "app".
					ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().uploadListFromDB("content", cols, "server_id=" + sqlLiteral(module.getServerId()) + " and mod_name=" + sqlLiteral(modName), context);
					if (contentDataList != null && contentDataList.isEmpty() == false)
					{
						// Live class recordings also update the recording row from videoValues.
						if (module.getLinkModuleType().equalsIgnoreCase(ApplicationConstantBase.LIVE_CLASS_TYPE)) {
							ApplicationUtil.getInstance().updateDataInDB("liveclass_recording", videoValues, context, "video_server_id=" + sqlLiteral(module.getServerId()), null);
						}
						ApplicationUtil.getInstance().updateDataInDB("content", values, context, "server_id=" + sqlLiteral(module.getServerId()) + " and mod_name=" + sqlLiteral(modName), null);
						ApplicationUtil.getInstance().updateDataInDB("content_user", values1, context, "server_id=" + sqlLiteral(module.getServerId()), null);

						// Resource updates dispatch an "AttachmentUpdatedActivity" shown in the
						// summary but not as a notification. The module is given parent, topic and
						// timestamp values before inputData reads it.
						if (modName.equals("resource")) {

							module.setParentId(parentId);
							module.setTimestamp(topicModifiedTime);
							module.setTopicId(topicId);
							ActivityNotification activity = (ActivityNotification) ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
							if (activity != null) {
								activity.setType("AttachmentUpdatedActivity");
								activity.inputData(module, context);
								activity.setShowAsNotification(0);
								activity.setShowAsSummary(1);
								activity.isSeen(false);
								activity.setEventType("topic_attachment_update");
							}
							ActivityDispatcher.getInstance().dispatchActivity(activity);

						}


					}
					else
					{
						// cmid is written only when the row is first inserted.
						values.put("cmid", module.getCmid());
						if (module.getLinkModuleType().equalsIgnoreCase(ApplicationConstantBase.LIVE_CLASS_TYPE)) {
							ApplicationUtil.getInstance().saveCourseInDB("liveclass_recording", null, videoValues, context);
						}
						ApplicationUtil.getInstance().saveCourseInDB("content", null, values, context);
						ApplicationUtil.getInstance().saveCourseInDB("content_user", null, values1, context);

						// A newly inserted resource dispatches an "AttachmentAddedActivity" with
						// the same summary-only settings as the update case.
						if (modName.equals("resource")) {

							module.setParentId(parentId);
							module.setTimestamp(topicModifiedTime);
							module.setTopicId(topicId);
							ActivityNotification activity = (ActivityNotification) ActivitySaver.getInstance().createActivity(AttachmentActivity.class);
							if (activity != null) {
								activity.setType("AttachmentAddedActivity");
								activity.inputData(module, context);
								activity.setShowAsNotification(0);
								activity.setShowAsSummary(1);
								activity.isSeen(false);
								activity.setEventType("topic_attachment_added");
							}
							ActivityDispatcher.getInstance().dispatchActivity(activity);

						}

					}

					// This sync_table upsert is keyed on server id alone, while the one for mapped
					// files also matches the file name.
					if (modName.equals("resource"))
					{
						valuesSyncTable.put("method", contentList.get(i).getFileUrl());
						valuesSyncTable.put("name", contentList.get(i).getFileName());
						valuesSyncTable.put("is_upload", "D");
						valuesSyncTable.put("time_stamp", Long.valueOf(com.talbevel.app.util.ApplicationUtil.getCurrentUnixTime()));
						valuesSyncTable.put("total_file_size", contentList.get(i).getFileSize());

						String[] cols1 = null;
						ArrayList<ArrayList<String>> syncDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_table", cols1, "server_id=" + sqlLiteral(module.getServerId()), context);
						printLog.log("course content sync ", "sync_table data server_id='" + module.getServerId() + "'");
						if (syncDataList != null && syncDataList.isEmpty() == false) {
							printLog.log("course content sync ", "sync_table data update");
							ApplicationUtil.getInstance().updateDataInDB("sync_table", valuesSyncTable, context, "server_id=" + sqlLiteral(module.getServerId()), null);
						} else {
							valuesSyncTable.put("server_id", module.getServerId());
							ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, valuesSyncTable, context);
						}
					}
				}
		}
	}
	}
	
	/**
	 * Only changes the visible flag of a content row that already matches the server id and module
	 * name. A hidden resource with no local row is logged and not inserted.
	 */
	public final synchronized void saveHiddenResource(String visible, String serverId, String resourseModName)
	{
		ContentValues values = new ContentValues();
		values.put("visible", visible);
		
		printLog.log("course content sync ", "topic resources saveTopicHideResourse fun is called--->" + serverId);
		
		
			String[] coulmns = { "server_id" };
			ArrayList<ArrayList<String>> list = (ArrayList<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("content", coulmns, "server_id=" + sqlLiteral(serverId) + " and mod_name=" + sqlLiteral(resourseModName), context);
			
			if (list != null && !list.isEmpty())//already exists
			{
				
				ApplicationUtil.getInstance().updateDataInDB("content", values, context, "server_id=" + sqlLiteral(serverId) + " and mod_name=" + sqlLiteral(resourseModName), null);
				printLog.log("course content sync ", "topic resources saveTopicHideResourse fun is saved--->" + serverId);
			}
		else
		{
			//not saved;
			printLog.log("course content sync ", "topic resources saveTopicHideResourse fun is not  saved- " + serverId);
		}
	}

	/**
	 * Converts the value with String.valueOf, then wraps it in single quotes with inner quotes
	 * doubled, so it's becomes 'it''s'. A null value becomes the quoted text 'null'.
	 */
	private static String sqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
}
