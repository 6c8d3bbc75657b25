/*
 * Downloads the user's broadcast messages from the web service one page at a time and stores each
 * accepted page through DBAdapter. It also records the page's max date as this service's checksum
 * row. run calls processCommand, which runs downloadBroadcastList and then reports the result to
 * SyncEventManager as worker success or network failure. Paging state lives in the inherited
 * processedRecords and totalRecords fields, and createRequestParams reads the first of these to
 * tell the server how many records the client already holds. Each further page is fetched by a
 * recursive downloadBroadcastList call after setPageOffset, setPageId and setInput, so every frame
 * shares the same counters.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class BroadcastSyncService extends PageModuleBaseActivity implements
		Runnable 
{

	/**
	 * Holds the last server response; each fetched page overwrites it, and it is also handed to
	 * ApplicationUtil.setHttpResponseDTO.
	 */
	public SyncState response = null;
	
	public BroadcastSyncService() {
		super();
		entityClassName = BroadcastSyncService.class.getSimpleName();
		// serviceName is the same broadcast function constant that is sent as wsfunction in the
		// request.
		serviceName = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL;
		initializeLogger();
	}



	/**
	 * A true result becomes worker success and false becomes network failure. Parse, checksum and
	 * database failures also arrive here as false, so they are reported the same way.
	 */
	public void dispatchBroadcastSync(final boolean p_success) 
	{
		if (p_success) 
		{
			logger.info("broadcast list to download starts process command called");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} 
		else 
		{
			logger.info("broadcast list to download starts process command failed called");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	
	
	@Override
	public void createRequestParams() {

		// The map and the URL query carry the same parameters, so a parameter added to one should
		// be added to the other. client_received carries the count of records already processed,
		// so later pages ask only for the remainder.
		HashMap<String, String> inputHashMap = new HashMap<String, String>();
		inputHashMap.put("wsfunction", ApplicationConstantBase.GET_USER_BROADCAST_DETAIL);
		inputHashMap.put("userID",ApplicationUtil.userId);
		inputHashMap.put("lastmsgtimestamp",getEntityTime());
		inputHashMap.put("client_received", "" + getProcessedRecords());
		inputHashMap.put("wsmelimuserviceversion","v2");
		inputHashMap.put("localdevicetoken", ""+lgnDTO.localDeviceToken);
		inputHashMap.put("timestamp", ""+lgnDTO.timestamp+ "");

		StringBuilder urlBuilder = new StringBuilder(ApplicationConstantBase.SERVICE_URL +
				"/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.GET_USER_BROADCAST_DETAIL+"&wstoken=" +
				ApplicationUtil.accessToken+"&userID="+ApplicationUtil.userId
				+ "&lastmsgtimestamp=" + getEntityTime()
				+ "&timestamp="+ lgnDTO.timestamp
				+ "&localdevicetoken="+ lgnDTO.localDeviceToken
				+ "&client_received=" + getProcessedRecords()
				+ "&moodlewsrestformat=json&wsmelimuserviceversion=v2");

		// setServiceURL stores this URL with a leading space.
		setServiceURL(urlBuilder.toString());

		setInputParameters(inputHashMap);

	}
	

	public boolean downloadBroadcastList() 
	{
		boolean p_result 						= false;
		BroadcastListArraySerializedDTO[] list  = null;
		try 
		{
			// No request is made unless processedRecords is below totalRecords on entry; otherwise
			// the method returns false at once.
			while (processedRecords < totalRecords) 
			{
				response = getResponseFromServer();
				ApplicationUtil.getInstance().setHttpResponseDTO(response);
				if (response == null) 
				{
					networkFailedMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
				} 
				else 
				{
					networkSuccessMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
				}

				// Parsing happens only with a nonempty access token and a live connection. Without
				// them the result is false unless every record has already been processed.
				if (ApplicationUtil.accessToken != null
						&& !ApplicationUtil.accessToken.equals("")
						&& ApplicationUtil.checkInternetConn(context)) 
				{

					logger.warn("parsing broadcast service data");
					list = ResponseParser.getInstance()
							.parseBroadcastList(response);

					// A null or empty parsed array counts as success with nothing to store.
					if (list != null && list.length > 0) 
					{
						// A page is accepted only when its status is success and its trimmed local
						// checksum equals the server checksum. A null local checksum leaves the
						// page rejected.
						boolean isCheckSumMatched = false;
						if (list[0].getStatus().trim().equals("success"))
						{
							if(list[0].getServerDataLocalChecksum()!= null)
							{
								if(list[0].getServerDataLocalChecksum().trim().equals(
										list[0].getServerChecksum()))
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
							// Example: with a totalcount of 25 and a first page of 10 items,
							// processedRecords goes from 0 to 10, the page is saved, and the next
							// request starts at offset 10.
							totalRecords = list[0].getTotalcount();
							processedRecords = processedRecords	
									+ list[0].getData().size();
							if (totalRecords > 0) 
							{
								// A zero totalcount skips storage and returns true after logging.
								DBAdapter dbAdapter = DBAdapter.getInstance(context);

								p_result = dbAdapter.saveBroadcastList(list[0],context);


								 if (p_result)
									{
										// The page's maxdate becomes checksum_value in
										// checksum_users, keyed by service name. The row is
										// inserted when the lookup finds none and updated
										// otherwise, and both the lookup and the update match on
										// service_name only.
										String checkSum = list[0].getMaxdate();
										ContentValues updateChecksumValue = new ContentValues();
										updateChecksumValue.put("service_name", ApplicationConstantBase.GET_USER_BROADCAST_DETAIL);
										updateChecksumValue.put("user_id", ApplicationUtil.userId);
										updateChecksumValue.put(
												"checksum_value", checkSum);
										updateChecksumValue.put("status", "1");
										ArrayList<ArrayList<String>> arrayChecksum = ApplicationUtil
												.getInstance()
												.uploadListFromDB(
														"checksum_users",
														new String[] { "checksum_value" },
														"service_name = '"
																+ ApplicationConstantBase.GET_USER_BROADCAST_DETAIL
																+ "'",
														context);
										if (arrayChecksum == null
												|| arrayChecksum.isEmpty()) {
											// No checksum row yet: insert one
											ApplicationUtil
													.getInstance()
													.saveCourseInDB(
															"checksum_users",
															null,
															updateChecksumValue,
															context);
											syncLog.log("broadcast list",
															"broadcast response details  checksum is in save course---->"+ checkSum);
										} else {
											ApplicationUtil
													.getInstance()
													.updateDataInDB(
															"checksum_users",
															updateChecksumValue,
															context,
															"service_name = '"
																	+ ApplicationConstantBase.GET_USER_BROADCAST_DETAIL
																	+ "'",
															null);
											syncLog.log("broadcast list",
															"broadcast response details  checksum is in update course---->"+ checkSum);
										}

										// Paging stops once processedRecords reaches or passes
										// totalRecords, and this frame returns true.
										if (totalRecords == processedRecords) 
										{
											break;
										}

										if (totalRecords == processedRecords || processedRecords > totalRecords) {
											break;
										}

										// Request the next page of broadcasts
										setPageOffset(processedRecords);
										setPageId(totalRecords);
										setInput();
										if (!downloadBroadcastList())
										{
											return false;
										}
										continue;
									}else
									{
										// A failed save returns false without touching the
										// checksum row.
										return p_result;
									}
								}else 
									{
									syncLog.log("broadcast content sync ",
													"broadcast list  have Blank Value");
									return true;
								}
						}else
						{
							// For a page that is not accepted: "fail" returns false, a nonzero
							// totalcount returns false, and zero sets totalRecords to -1 and
							// returns true.
							if (list[0].getStatus().trim().equals("fail"))
							{
								return false;
							}
							if (list[0] == null || list[0].getTotalcount() != 0)
							{
								return false;
							}
							totalRecords = -1;
							return true;
						}
						
					}else
					{
						p_result = true;
						syncLog.log("course content sync ", "broadcast response details list is empty--------");
						break;
					}

				} else {

					if (totalRecords != processedRecords) {
						return false;
					}

					break;
				}
			}

		} 
		catch (Exception e) 
		{
			// Any exception, including parse or database errors, gives false; the exception is
			// kept in exceptionMessage and the URL is recorded as a failure.
			syncLog.log("broadcast sync ", " exception");
			p_result = false;
			exceptionMessage = e;
			networkFailedMessage = ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + serviceURL;
		}
		
		return p_result;
	}

	
	

	/**
	 * Always returns null; the response is kept only in the public response field.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void processCommand() {

		boolean l_result = downloadBroadcastList();
		dispatchBroadcastSync(l_result);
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
	 * The leading space separates the URL from the function name when the two are joined into
	 * networkFailedMessage or networkSuccessMessage.
	 */
	public void setServiceURL(String p_serviceURL) {
		serviceURL = " " + p_serviceURL;
	}
	
}
