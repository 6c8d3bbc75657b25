/*
 * Builds a list of the forum discussion checksums stored on the device for each enrolled course
 * and posts it to the server. For each forum entry the server returns, other than the "-1" marker,
 * it asks SyncEventManager to start a ForumDiscussionDetailSyncService worker. While
 * serverResponse is null, processCommand makes the POST and fires a network event; when
 * processCommand is called again with serverResponse set, processResponse parses the reply and
 * starts the detail workers. The constructor subscribes the instance to internal network events,
 * so each detail worker's outcome reaches internalNetworkSucceed or internalNetworkFailed, which
 * mark the matching checksumList entry. When every entry is marked, the worker unsubscribes and
 * fires its own success, so checksumList is the state shared between parsing and these
 * synchronized callbacks.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.LabelledValue;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumDiscussionChecksumListSyncService extends SyncBaseActivity implements ISyncInternalNetworkSubscriber, Runnable
{
	/**
	 * Holds the raw reply of the checksum request; processResponse casts it to SyncState. While it
	 * is null, processCommand makes the request; once it is set, the next processCommand call
	 * parses it, so this field selects which pass runs.
	 */
	public Object serverResponse = null;
	
	/**
	 * Has one entry per forum the server reported and is null until processResponse fills it. Each
	 * entry's synced field becomes "true" when that forum's detail worker reports back, and
	 * allEntriesReceived reads these flags to decide completion.
	 */
	public ArrayList<CentralServerDTO> checksumList=null;
	
	/**
	 * *********************************************************************
	 * Constructor
	 ***********************************************************************
	 */
	public ForumDiscussionChecksumListSyncService()
	{
		entityClassName = ForumDiscussionChecksumListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_forum_discussions_checksum";
		// Subscribing here lets the detail workers' internal network events reach this instance.
		// It unsubscribes when all entries are received, when the server answers "-1", when
		// there is nothing to wait for, or when the request fails.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		this.initializeLogger();
	}

	/**
	 * *********************************************************************
	 * Methods
	 ***********************************************************************
	 */
	
	public final int markEntryReceived(INetworkService networkService)
	{
		int ret = -1;
		for (int i = 0; i < this.checksumList.size(); i++)
		{
			CentralServerDTO temp = this.checksumList.get(i);
			if (networkService.getEntityId().equals(temp.entityId))
			{
				this.checksumList.get(i).synced = "true";
				ret = i;
				break;
			}
		}
		return ret;
	}

	@Override
	public void createRequestParams()
	{
		// An empty string means no enrolled course has a forum row. In that case neither the URL
		// nor the input parameters are set, and processCommand decides from whatever input
		// parameters the instance already holds.
		String data = buildChecksumData();
		if(data !=null && !data.isEmpty())
		{
			printLog.log("forum list detail","data check forum list is--> "+data);
			HashMap<String, String> inputParameters = new HashMap<String, String>();
			inputParameters.put("wsfunction", "local_melimucourse_get_forum_discussions_checksum");
			inputParameters.put("data", data);
			// The web service function, device token and timestamp are sent both in the POST body
			// and in the query string built below.
			inputParameters.put("localdevicetoken", this.lgnDTO.deviceToken);
			String auth_token = this.lgnDTO.timestamp + "";
			inputParameters.put("timestamp", auth_token);
			
			MLog.warn("What is the service url ="+ApplicationConstantBase.SERVICE_URL);
			StringBuilder serviceURL = new StringBuilder();
			serviceURL.append(ApplicationConstantBase.SERVICE_URL);
			serviceURL.append("/webservice/rest/");
			serviceURL.append("server.php?" + "wstoken=");
			serviceURL.append(ApplicationUtil.accessToken);
			serviceURL.append("&moodlewsrestformat=json&wsfunction=");
			serviceURL.append("local_melimucourse_get_forum_discussions_checksum");
			serviceURL.append("&localdevicetoken=" + this.lgnDTO.deviceToken);
			serviceURL.append("&timestamp=" + this.lgnDTO.timestamp + "");
			this.setServiceURL(serviceURL.toString());

			this.setInputParameters(inputParameters);
		}

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService)
	{
		try
		{
			// Only failures from forum discussion detail workers are handled; failures of any
			// other service that pass through SyncEventManager are ignored here.
			if(networkService.getServiceName() != null && networkService.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL))
			{
				this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
				// A failed detail worker still counts as received, so one failing forum does not
				// leave this worker waiting. The checksum worker still reports success once every
				// entry is marked, and only the latest failure stays in networkFailedMessage.
				this.markEntryReceived(networkService);
				if (this.allEntriesReceived())
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}
		catch(Exception e)
		{
			// Any exception here reports the whole worker as failed, including the
			// NullPointerException from markEntryReceived when checksumList is still null. In this
			// path the worker stays subscribed.
			this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService networkService)
	{
		try
		{
			if(networkService.getServiceName() != null && networkService.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL))
			{
				// Events that arrive before processResponse has filled checksumList, or while it
				// is empty, are ignored.
				if (this.checksumList != null && this.checksumList.size() > 0)
				{
					// mark entry received
					this.markEntryReceived(networkService);
					if (this.allEntriesReceived())
					{
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}
					else
					{
						printLog.log("course sync detail sync ","else network succeed forum dis checksum");
					}
				}
			}
		}
		catch(Exception e)
		{
			// An exception while marking the entry is turned into an internal failure event for
			// the same detail worker, so the failure path can still count it.
			this.networkFailedMessage =  networkService.getServiceName() + networkService.getServiceURL();
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(networkService);
		}
		
	}

	/**
	 * Returns true only when every entry's synced value is "true"; the loop stops at the first
	 * entry that is not. An empty list returns false because the loop never runs. Example: the
	 * flags ["true", null, "true"] stop the loop at index 1 and return false.
	 */
	public final boolean allEntriesReceived()
	{
		boolean ret = false;
		for (int i = 0; i < this.checksumList.size(); i++)
		{
			String synced = this.checksumList.get(i).synced;
			if (synced != null && synced.equals("true"))
			{
				ret = true;
			}
			else
			{
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Builds the payload as "forumId,checksum" pairs joined by "|||" across all enrolled courses.
	 * The course id comes from the first column of each enrollment row, and the forum's server id
	 * and checksum come from the local forum table. Example: forum 12 with checksum abc and forum
	 * 15 with checksum def give "12,abc|||15,def". Returns an empty string when there are no
	 * enrolled courses or no forum rows.
	 */
	public String buildChecksumData()
	{
    	String rctChecksumData = "";
    	String allChecksums = "";
    	  
    	ArrayList<ArrayList<String>> enrolledCourseList =  new CoursesEntity(context).getCourseAsPerEnrollment();
    	 if(enrolledCourseList != null && !enrolledCourseList.isEmpty())
    	 {
    		 for (int i = 0; i < enrolledCourseList.size(); i++)
   			 {
    			 //course id whose forum checksums are collected
   				 ArrayList<String> courseSurveyVal = enrolledCourseList.get(i);
   				 String courseId=courseSurveyVal.get(0);
   				 String whereFilter="course='" + courseId+"'";
   				 
   				 ArrayList<ArrayList<String>> surveyListAsPerCourse = ApplicationUtil.getInstance().uploadListFromDB("forum", new String[] { "server_forum_id", "forum_discussion_checksum" }, 
   						whereFilter, context);//return all forum checksum for this course
   				
	   			 if (surveyListAsPerCourse != null) 
	   			 {
	   				 for (int k = 0; k < surveyListAsPerCourse.size(); k++) 
	   				 {
	   					ArrayList<String> serverSurveyChk = surveyListAsPerCourse.get(k);
	   					String serverId=serverSurveyChk.get(0);
	   					String serverChksum=serverSurveyChk.get(1);
	   					allChecksums=allChecksums+serverChksum+"";
	   					rctChecksumData=rctChecksumData+serverId+","+serverChksum+"|||";
	   				}
	   			 }
   			}
   		}
    	 // Any non-empty result holds at least a comma and "|||", so this test only skips the
    	 // empty string.
    	 if(rctChecksumData!=null && rctChecksumData.length()>3){
    		 // drop the trailing "|||" separator
    		 rctChecksumData=rctChecksumData.substring(0, rctChecksumData.length()-3);
    	 }
    	return rctChecksumData;
	}

	/**
	 * *********************************************************************
	 * processResponse() method is used to process response received
	 ***********************************************************************
	 */
	public void processResponse() throws Exception
	{
		// Parses serverResponse into checksumList and starts one detail worker per returned forum.
		// Each worker gets the forum's id, its entityTime, a LabelledValue carrying label, hint
		// and unit "forum", and this worker's context. An entry with id "-1" makes the worker
		// unsubscribe and report success, but the loop still continues over the remaining entries.
		// A null or empty list also reports success at once, because no detail worker will report
		// back.
		try
		{
			ResponseParser rep = ResponseParser.getInstance();

			this.checksumList = rep.parseChecksumList((SyncState)this.serverResponse);
			LabelledValue labelledValue = new LabelledValue();
			String reportTime=null;
			if(checksumList!=null && !checksumList.isEmpty())
			{
				if (this.checksumList != null && !this.checksumList.isEmpty())
				{
					for (int i = 0; i < this.checksumList.size(); i++)
					{
						String entityId=this.checksumList.get(i).entityId;
						printLog.log("forum list","data check forum list value in response is--> "+entityId);
						if(entityId!=null && entityId.equals("-1"))
						{
							printLog.log("forum list","forum list not exist on server for entityId===> "+entityId);
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						}
						else
						{
							try
							{
								reportTime = this.checksumList.get(i).entityTime;
								String reportName = this.checksumList.get(i).label;
								String reportDescription = this.checksumList.get(i).hint;
								
								labelledValue.label = reportName;
								labelledValue.hint = reportDescription;
								labelledValue.unit = "forum";
								
								// The detail worker comes from SyncManager, and setInput prepares
								// it after the entity id and time have been set on it.
								INetworkService networkService = SyncManager.getInstance().createService(ForumDiscussionDetailSyncService.class);

								if(networkService != null)
								{
									networkService.setEntityID(entityId);
									networkService.setEntityTime(reportTime);
									networkService.setEntityDTO(labelledValue);
									networkService.setContext(this.getContext());
									networkService.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(networkService);

							}
							catch (Exception e)
							{
								this.exceptionMessage = e;
								this.networkFailedMessage = this.serviceName + this.serviceURL;
								
								// The exception goes to the outer catch and then to
								// processCommand, which unsubscribes and reports a network
								// failure. Detail workers that were already started are not
								// stopped here.
								throw e;
							}
						}
					}
				}
				else
				{
					printLog.log("forum list","data check survey list is blank this course does not have survey");
				}
			}
			else
			{
				printLog.log("forum list","data check course list is blank for forum");
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
		catch (Exception e)
		{
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			throw e;
		}
	}

	/**
	 * *********************************************************************
	 * processCommand() method is used to process command by making network
	 * hit to server
	 ***********************************************************************
	 */
	public void processCommand()
	{
		// On the first call, serverResponse is null and input parameters are set, so the request
		// is posted. A null reply unsubscribes and fires network failed; a non-null reply is kept
		// and fires network succeed, so the next call parses it. With no input parameters there is
		// nothing to compare, so the worker unsubscribes and reports success directly.
		try
		{
			if (this.serverResponse != null)
			{
				this.processResponse();
			}
			else if (this.getInputParameters() != null && !this.getInputParameters().equals(""))
			{
				this.serverResponse = this.getResponseFromServer("POST");
				if (this.serverResponse == null)
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
				else
				{
					this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
			else
			{
				this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
		catch (Exception e)
		{
			// Exceptions from parsing or from starting detail workers end here as a network
			// failure. The worker unsubscribes first, so no further detail events reach this
			// instance.
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run()
	{
		this.processCommand();
	}

	@Override
	public void updateFileProgress(INetworkService networkService, boolean status)
	{

	}

	/**
	 * *********************************************************************
	 * Setter and Getter of the classes
	 ***********************************************************************
	 */

	@Override
	public void setException(Exception exception)
	{
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceURL)
	{
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}

	/**
	 * Only forum discussion detail workers are passed on to SyncQueueManager; start requests for
	 * other services are ignored.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService networkService)
	{
		if(networkService.getServiceName() != null && networkService.getServiceName().equals(ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL))
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}
	}
}
