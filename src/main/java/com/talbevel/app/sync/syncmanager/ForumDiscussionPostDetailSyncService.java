/*
 * Downloads the posts of one forum discussion page by page, using entityId as the discussion id.
 * Each verified page is saved through DBAdapter.savePostList under that id, and the outcome is
 * reported as an internal network success or failure event. processCommand calls downloadAllPages
 * and hands the boolean to onDownloadFinished. Paging relies on the inherited processedRecords and
 * totalRecords counters. processedRecords is sent as client_received, and the request is rebuilt
 * by setInput before each recursive call for the next page.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

	/**
	 * Fires its events directly from onDownloadFinished and passes each parsed page to the
	 * inherited setServiceResponse.
	 */
	public class ForumDiscussionPostDetailSyncService extends PageModuleBaseActivity implements Runnable
	{
    	/**
		 * ********************************************************************
		 * Constructor
		 * *********************************************************************
		 */
		
		public ForumDiscussionPostDetailSyncService()
		{
			this.serviceName = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL;
		}

		/**
		 * ********************************************************************
		 * Methods
		 * *********************************************************************
		 */

		@Override
		public void createRequestParams()
		{
			// Builds the request for one page of posts. discussionid and lasttimemodified come
			// from the entity set by the creator, client_received carries processedRecords as the
			// offset, and the query string repeats the body's values.
			HashMap<String,String> inputParameters = new HashMap<String,String>();
			
			inputParameters.put("wsfunction", ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL);
			inputParameters.put("discussionid", this.getEntityId());
			inputParameters.put("lasttimemodified",this.getEntityTime());
			inputParameters.put("client_received", this.getProcessedRecords()+"");
			inputParameters.put("localdevicetoken", this.lgnDTO.deviceToken);

			String auth_token = this.lgnDTO.timestamp + "";

			inputParameters.put("timestamp", auth_token);
			inputParameters.put("wsmelimuserviceversion", "v2");
			
			StringBuilder serviceURL = new StringBuilder();
			serviceURL.append(ApplicationConstantBase.SERVICE_URL);
			serviceURL.append("/webservice/rest/server.php?wsfunction=");
			serviceURL.append(ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL);
			serviceURL.append("&wstoken=" + ApplicationUtil.accessToken + "");
			serviceURL.append("&discussionid=" + this.getEntityId() + "");
			serviceURL.append("&client_received=" + this.getProcessedRecords() + "");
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
		
		public void onDownloadFinished(boolean status)
		{
			// If firing an event throws, the exception is only logged, so processCommand and run
			// still return normally.
			try
			{
				if(status)
				{
					logger.info("forum discussion post detail list to download starts process command called");
					SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
				}
				else
				{
					logger.info("forum discussion post detail list to download starts process command failed called");
					SyncEventManager.getInstance().fireInternalNetworkFailed(this);
				}
			}
			catch(Exception e)
			{
				ApplicationUtil.loggerInfo(e);
			}	
			
		}
		@Override
		public String getEntityId()
		{
			return this.entityId;
		}

		@Override
		public void setEntityID(String entityId)
		{
			this.entityId = entityId;
		}

		@Override
		public String getNetworkFailedLog()
		{
			return this.networkFailedMessage;
		}

		@Override
		public String getNetworkSuccessLog()
		{
			return this.networkSuccessMessage;
		}

		@Override
		public Course getServiceAuthParams()
		{
			return this.lgnDTO;
		}
		
		@Override
		public String getEntityTime()
		{
			return entityTime;
		}

		@Override
		public String getServiceName()
		{
			return this.serviceName;
		}

		@Override
		public String getServiceURL()
		{
			return this.serviceURL;
		}

		/**
		 * *********************************************************************
		 * downloadAllPages() method is used to download all the pages of
		 * records
		 ***********************************************************************
		 */

		public boolean downloadAllPages()
		{
			// Each pass requests a page. A page whose status is "success" and whose local checksum
			// equals the server checksum updates the counters and is saved. Example: with
			// totalcount 30 and pages of 20 and 10, the first page gives processedRecords 20, is
			// saved, sets offset 20 and recurses. The recursive call saves the last 10 and returns
			// true; back here the while test sees that 30 is not below 30, and the final check
			// returns true. A failed save or a failed recursion returns false, and a checksum
			// mismatch breaks with false.
			boolean ret = false;
			try
			{
				SyncState responseDTO=null;

				while (this.processedRecords < this.totalRecords)
				{
					responseDTO = this.getResponseFromServer();
					if (null == responseDTO)
					{
						this.networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL + this.serviceURL;
					}
					else
					{
						this.networkSuccessMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_POST_DETAIL + this.serviceURL;
					}
					// The token and connection are checked after the request, so a missing token
					// or connection ends the loop with false unless the counts already match.
					if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")|| !ApplicationUtil.checkInternetConn(context))
					{
						if (this.totalRecords != this.processedRecords)
						{
							ret = false;
						}
						break;
					}

					DiscussionPostListArrayDTOSerialized[] discussionPostPages = ResponseParser.getInstance().parsePostList(responseDTO);
					
					if(discussionPostPages!=null)
					{
						// The parsed pages go to setServiceResponse before the status and checksum
						// are checked, so even a page rejected below is handed over.
						this.setServiceResponse(discussionPostPages);
						
						// An empty array throws here; the catch keeps ret false unless the counts
						// match.
						if (discussionPostPages[0].getStatus().trim().equals("success")
								&& discussionPostPages[0].getServerDataLocalChecksum() != null
								&& discussionPostPages[0].getServerDataLocalChecksum().trim().equals(discussionPostPages[0].getServerChecksum()))
							{
								this.totalRecords=discussionPostPages[0].getTotalcount();
								this.processedRecords=this.processedRecords + discussionPostPages[0].getData().size();
								if(this.totalRecords > 0)
								{
									ret =DBAdapter.getInstance(context).savePostList(discussionPostPages[0],context,this.getEntityId(),ApplicationConstantBase.isRegularSyc);
									if (ret && (this.totalRecords != this.processedRecords && this.processedRecords<this.totalRecords ))
									{
										this.setPageOffset(this.processedRecords);
										this.setPageId(this.totalRecords);
										this.setInput();
										// A successful recursion does not return at once. The loop
										// re-tests processedRecords against totalRecords, which
										// the recursion has already advanced on this same
										// instance.
										ret = this.downloadAllPages();
										if (!ret)
										{
											return false;
										}
									}
									else if(ret)
									{
										if(this.totalRecords != this.processedRecords)
										{
											this.syncLog.log("forum discussion post content sync ", "forum discussion list total value is now saved");
										}
										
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
									this.syncLog.log("forum discussion post content sync ","forum discussion list  have Blank Value");
									break;
								}
							}
							else if(discussionPostPages[0] != null && discussionPostPages[0].getTotalcount() == 0)
							{
								// A rejected page that reports a total of 0 counts as success.
								// Setting totalRecords to -1 keeps the while test false on later
								// calls, as long as processedRecords is not below -1.
								this.totalRecords = -1L;
								ret = true;
								break;
							}
							else
							{
								// checksum mismatch: stop and report failure
								ret = false;
								break;
							}
					}
					else
					{
						// A null parse result is treated as no posts to download and counts as
						// success.
						this.syncLog.log("course content sync ","forum discussion post detail response details list is empty--------");
						ret = true;
						break;
					}
				}
			}
			catch (Exception e)
			{
				this.exceptionMessage = e;
				this.networkFailedMessage = ApplicationConstantBase.GET_FORUM_DISCUSSION_DETAIL + this.serviceURL;
			}
			// Matching counts here report success even when an exception ended the loop. A failed
			// save or later page has returned false before.
			if(this.processedRecords == this.totalRecords)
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
			// The URL is stored with a leading space, and that space also shows in the messages
			// built from serviceURL.
			this.serviceURL = " " + serviceURL;
		}

		@Override
		public Exception getException()
		{
			return null;
		}

	}
