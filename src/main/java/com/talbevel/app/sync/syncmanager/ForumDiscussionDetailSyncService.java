/*
 * Downloads one forum's discussion list page by page, using entityId as the forum id, saves each
 * verified page through DBAdapter and reports the result as an internal network event.
 * processCommand calls downloadAllPages and passes its boolean to onDownloadFinished, which fires
 * success through setServiceResponse or fires failure. Paging relies on the inherited
 * processedRecords and totalRecords counters. processedRecords is sent as client_received, and
 * each further page rebuilds the request with setInput before a recursive call.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class ForumDiscussionDetailSyncService extends PageModuleBaseActivity implements Runnable
{
	/**
	 * Holds the parsed response of the latest page; only element 0 is read, for its status,
	 * checksums, total count and data.
	 */
	public DiscussionListArrayDTOSerialized[] discussionPages=null;
	/**
	 * ********************************************************************
	 * Constructor
	 * *********************************************************************
	 */
	
	public ForumDiscussionDetailSyncService()
	{
		this.serviceName = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL;
	}

	/**
	 * ********************************************************************
	 * Methods
	 * *********************************************************************
	 */

	@Override
	public void createRequestParams()
	{
		HashMap<String,String> inputParameters = new HashMap<String,String>();
		
		inputParameters.put("wsfunction", ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL);
		inputParameters.put("forumid", this.getEntityId());
		inputParameters.put("lasttimemodified",this.getEntityTime());
		inputParameters.put("client_received", this.getProcessedRecords()+"");
		inputParameters.put("localdevicetoken", this.lgnDTO.deviceToken);

		String auth_token = this.lgnDTO.timestamp + "";

		inputParameters.put("timestamp", auth_token);
		inputParameters.put("wsmelimuserviceversion", "v2");
		
		StringBuilder serviceURL = new StringBuilder();
		serviceURL.append(ApplicationConstantBase.SERVICE_URL);
		serviceURL.append("/webservice/rest/server.php?wsfunction=");
		serviceURL.append(ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL);
		serviceURL.append("&wstoken=" + ApplicationUtil.accessToken + "");
		serviceURL.append("&forumid=" + this.getEntityId() + "");
		serviceURL.append("&client_recieved=" + this.getProcessedRecords() + "");
		serviceURL.append("&timestamp=" + this.lgnDTO.timestamp + "");
		serviceURL.append("&localdevicetoken=" + this.lgnDTO.deviceToken );
		serviceURL.append("&moodlewsrestformat=json");
		serviceURL.append("&lasttimemodified="+this.getEntityTime());
		serviceURL.append("&wsmelimuserviceversion=v2");
		this.setServiceURL(serviceURL.toString());

		this.setInputParameters(inputParameters);
	}
	
	@Override
	public void setException(Exception exception)
	{
		this.exceptionMessage = exception;
	}

	/**
	 * *********************************************************************
	 * setServiceResponse() method reports this worker as succeeded
	 ***********************************************************************
	 */
	@Override
	public void setServiceResponse(Object object)
	{
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}
	
	/**
	 * Either outcome fires an event, so the checksum list service can mark this forum received
	 * whether the download succeeded or failed.
	 */
	public void onDownloadFinished(boolean status)
	{
		if(status)
		{
			logger.info("forum discussion detail list to download starts process command called");
			this.setServiceResponse(this.discussionPages);
			
		}
		else
		{
			logger.info("forum discussion list to download starts process command failed called");
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
		}
	}
	@Override
	public String getEntityId()
	{
		return entityId;
	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;
	}

	@Override
	public String getNetworkFailedLog()
	{
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog()
	{
		return networkSuccessMessage;
	}

	@Override
	public Course getServiceAuthParams()
	{
		return lgnDTO;
	}
	
	@Override
	public String getEntityTime()
	{
		return entityTime;
	}

	@Override
	public String getServiceName()
	{
		return serviceName;
	}

	@Override
	public String getServiceURL()
	{
		return serviceURL;
	}

	/**
	 * *********************************************************************
	 * downloadAllPages() method is used to download all the pages of
	 * records
	 ***********************************************************************
	 */

	public boolean downloadAllPages()
	{
		boolean ret = false;
		try
		{
			SyncState responseDTO;

			while (this.processedRecords < this.totalRecords)
			{
				responseDTO = this.getResponseFromServer();
				if (null == responseDTO)
				{
					this.networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL + this.serviceURL;
				}
				else
				{
					this.networkSuccessMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL + this.serviceURL;
				}
				// The token and connection are checked after the request, so a lost login or
				// network ends the loop with false unless the counts already match.
				if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")|| !ApplicationUtil.checkInternetConn(context))
				{
					if (this.totalRecords != this.processedRecords)
					{
						ret = false;
					}
					break;
				}

				this.discussionPages = ResponseParser.getInstance().parseDiscussionList(responseDTO);
				
				// A null parse result is treated as nothing to download and counts as success.
				if(this.discussionPages == null)
				{
					this.syncLog.log("course content sync ","forum discussion detail response details list is empty--------");
					ret = true;
					break;
				}
				// An empty page array throws here; the catch leaves ret false unless the counts
				// already match.
				if (this.discussionPages != null && this.discussionPages[0].getStatus().trim().equals("success")
					&& this.discussionPages[0].getServerDataLocalChecksum() != null
					&& this.discussionPages[0].getServerDataLocalChecksum().trim().equals(this.discussionPages[0].getServerChecksum()))
				{
					this.totalRecords=this.discussionPages[0].getTotalcount();
					this.processedRecords=this.processedRecords + this.discussionPages[0].getData().size();
					
					if(this.totalRecords > 0)
					{
						ret =DBAdapter.getInstance(context).saveDiscussionList(this.discussionPages[0],context,ApplicationConstantBase.isRegularSyc);
						// For the next page, the request is rebuilt with the new offset and
						// downloaded recursively. The recursive result becomes the result here.
						if (ret && (this.totalRecords != this.processedRecords && this.processedRecords <= this.totalRecords) )
						{
							this.setPageOffset(this.processedRecords);
							this.setPageId(this.totalRecords);
							this.setInput();
							return this.downloadAllPages();
						}
						else if(ret)
						{
							ret = true;
							break;
						}
						else
						{
							return false;
						}
					}
					else
					{
						ret = true;
						this.syncLog.log("participant content sync ","forum discussion list  have Blank Value");
						break;
					}
				}
				else if(this.discussionPages[0] != null && this.discussionPages[0].getTotalcount() == 0)
				{
					// A page that failed the checks but reports a total of 0 counts as success.
					// Setting totalRecords to -1 keeps the while test false on any later call, as
					// long as processedRecords is not below -1.
					this.totalRecords = -1L;
					ret = true;
					break;
				}
				else
				{
					// checksum mismatch: the download stops as failed
					ret = false;
					break;
				}
			}
		}
		catch (Exception e)
		{
			this.exceptionMessage = e;
			this.networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL + this.serviceURL;
		}
		// Whenever the counts match here, including after an exception, the download is reported
		// as success. A failed save or later page has returned false before.
		if(this.totalRecords == this.processedRecords)
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * *********************************************************************
	 * processCommand() method is used to process command by making network
	 * hit to server
	 ***********************************************************************
	 */
	public void processCommand()
	{
		boolean status = this.downloadAllPages();
		this.onDownloadFinished(status);
	}

	@Override
	public void run()
	{
		this.processCommand();
	}

	/**
	 * *********************************************************************
	 * Setter and Getter of the classes
	 ***********************************************************************
	 */

	public void setServiceURL(String serviceURL)
	{
		// The URL is stored with a leading space, and that space also shows in the success and
		// failure messages built from serviceURL.
		this.serviceURL = " " + serviceURL;
	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}

	@Override
	public Exception getException()
	{
		return null;
	}

	@Override
	public Context getContext() 
	{
		return context;
	}
}
