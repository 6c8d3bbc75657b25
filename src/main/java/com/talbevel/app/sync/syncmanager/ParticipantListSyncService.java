/*
 * Downloads a course's participant list from the web service in chunks and stores it in the local
 * participant table. createRequestParams must run first: it reads the course id from a
 * LabelledValue and builds the request parameters and URL. run calls processCommand, which calls
 * syncParticipantChunks and passes its boolean to startSync for reporting through
 * SyncEventManager. For each accepted chunk, syncParticipantChunks saves the rows, starts image
 * downloads, records the chunk's latest enrol date in checksum_users, and recurses for the next
 * chunk. The chunk counters processedRecords and totalRecords are inherited fields that both the
 * loop and the recursive calls update.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.ParticipantDownloader;
import app.model.SyncState;
import app.model.LabelledValue;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Implements Runnable so the whole fetch-and-store cycle can be run on a worker thread; paging
 * state such as processedRecords, totalRecords and the page cursor is inherited, not declared
 * here.
 */
public class ParticipantListSyncService extends PageModuleBaseActivity implements Runnable{

	

	/**
	 * Holds the latest raw reply from getResponseFromServer. Each chunk request overwrites it, and
	 * ResponseParser.parseParticipantList reads it.
	 */
	public SyncState serverResponse = null;

	/**
	 * Set by createRequestParams. Its label is sent as courseid, and its selected flag decides in
	 * saveParticipants whether course ids and roles are merged or replaced.
	 */
	public LabelledValue requestEntity;
	 
	/**
	 * serviceName is the same function constant used in the request and in the checksum_users row,
	 * and the logger is initialized here because startSync logs through it.
	 */
	public ParticipantListSyncService() {
		
		this.entityClassName = ParticipantListSyncService.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL;
		initializeLogger();
	}

	/**
	 * Only stores the id in the inherited field; no code in this class reads entityId.
	 */
	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
		
	}
	
	
	/**
	 * Reports the outcome to SyncEventManager: true fires fireWorkerSucceed, and false fires
	 * fireNetworkFailed. A save error, an exception or a missing connection therefore all reach
	 * listeners as a network failure.
	 */
	public void startSync(boolean result)  {
		if(result){
			logger.info("participant list to download starts process command called");
			SyncEventManager.getInstance().fireWorkerSucceed(ParticipantListSyncService.this);
		}
		else
		{
			logger.info("participant list to download starts process command failed called");
			SyncEventManager.getInstance().fireNetworkFailed(ParticipantListSyncService.this);
	
			
		}
		
	}
	/**
	 * Writes to the same exceptionMessage field that syncParticipantChunks fills when it catches
	 * an exception.
	 */
	@Override
	public void setException(Exception e){
		this.exceptionMessage = e;
	}
	/**
	 * Must run before syncParticipantChunks, because that method returns early when no input
	 * parameters are set. It also needs getEntityDTO to be a LabelledValue, or the cast throws.
	 */
	@Override
	public void createRequestParams() {
		
		requestEntity = (LabelledValue) this.getEntityDTO();
		

		// Returning here leaves the input parameters unset, so a later syncParticipantChunks call
		// returns true without contacting the server.
		if (requestEntity.label==null ||  requestEntity.label.equals("-1")) {
			//if request entity course id value is not proper then no need to process more 
			return;
		}
		// lastenroldate carries the inherited page cursor and clientreceived carries the count of
		// records already stored, so the server can return the chunk that follows them.
		HashMap<String, String> input_params = new HashMap<String, String>();
		input_params.put("wsfunction", ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL);
		input_params.put("courseid",  requestEntity.label);
		input_params.put("lastenroldate",  this.getPageCursor());
		input_params.put("clientreceived", this.getProcessedRecords()+ "");
		input_params.put("wsmelimuserviceversion", "v2");
		input_params.put("localdevicetoken", lgnDTO.deviceToken+"");
		input_params.put("timestamp", lgnDTO.timestamp+"");
		
		
		// The URL repeats the parameters above and adds wstoken from ApplicationUtil.accessToken
		// plus moodlewsrestformat=json; the parser later reads the reply as a JSON participant
		// list.
		this.setServiceURL(		new StringBuilder().append(
				ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wsfunction=")
				.append(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)
				.append("&wstoken=").append(ApplicationUtil.accessToken).append("&courseid=").append(requestEntity.label).append("&lastenroldate=")
				.append(this.getPageCursor()).append("&clientreceived=").append(this.getProcessedRecords())
				.append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.deviceToken)
				.append("&moodlewsrestformat=json&wsmelimuserviceversion=v2").toString());
		
		this.setInputParameters(input_params);
		
	}

	/**
	 * Stores the URL in the inherited serviceURL with a single leading space;
	 * syncParticipantChunks appends this stored value to its success and failure messages.
	 */
	public void setServiceURL(String s) {
		serviceURL = " " + s;
	}


	/**
	 * Always returns null; the fetched reply is kept in the public serverResponse field instead.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}
	/**
	 * Returns true when there is nothing to request, when a chunk was stored (with any later
	 * chunks fetched recursively), or when the server reports no participants. It returns false
	 * when a save fails, the server reports a failure for a non-empty list, the token or
	 * connection is missing, or an exception is thrown.
	 */
	public boolean syncParticipantChunks() {
		
		boolean participantSuccess = false;
		try {
			
			// Keeps the result of the last save; it is returned only when the loop exits through
			// its condition rather than through a return.
			boolean testStatus = false;
			// A null map here means createRequestParams returned before setting parameters, for
			// example for a course label of null or "-1", so the run counts as successful.
			if (this.getInputParameters() == null
					|| this.getInputParameters().equals("")) {
				return true;
			}else {
				// keep requesting chunks while records remain to be fetched
				while (processedRecords < totalRecords) {
				serverResponse = this.getResponseFromServer();
				 // Only the message text differs here; a null reply still continues to the token
				 // and connection check and the parser below.
				 if (serverResponse == null) {
	                    this.networkFailedMessage =  ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL+ this.serviceURL;
	                }
				 else
				 {
					//I the request was successful then only do sucessful message
					 this.networkSuccessMessage =   ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL+ this.serviceURL; 
				 }
				 // The token and connectivity check happens after the request, so an offline
				 // device skips parsing and drops to the check after this block.
				 if (ApplicationUtil.accessToken != null
							&& !(ApplicationUtil.accessToken.equals(""))
							&& ApplicationUtil.checkInternetConn(context)) {
				ParticipantListArrayDTO[] participantArrayDtlArray = ResponseParser.getInstance().parseParticipantList(serverResponse);
				
				if (participantArrayDtlArray != null && participantArrayDtlArray.length > 0) {


					// A chunk is accepted only when its status, after trimming, is "success" and
					// its local checksum equals the server checksum. Any other reply goes to the
					// else branch near the end, which allows only an empty list.
					if ((participantArrayDtlArray[0].getStatus().trim().equals("success") ) && (participantArrayDtlArray[0].getServerDataLocalChecksum() != null && participantArrayDtlArray[0].getServerDataLocalChecksum().trim().equals(participantArrayDtlArray[0].getServerChecksum()))
							) {
					// Example: totalcount 250 and a first chunk of 100 rows give totalRecords 250
					// and processedRecords 100.
					totalRecords = participantArrayDtlArray[0].getTotalcount();
					processedRecords = processedRecords + participantArrayDtlArray[0].getData().size();
					
					if (totalRecords > 0) {
						// When checkApplicationDifferenceKey returns 2, the chunk is saved by this
						// class's saveParticipants; otherwise DBAdapter's version is used. Both
						// receive the same selected flag.
						if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2)
							testStatus = this.saveParticipants(participantArrayDtlArray[0],
									context, requestEntity.selected);
						else
							testStatus = DBAdapter.getInstance(context).saveParticipants(participantArrayDtlArray[0],
									context, requestEntity.selected);

						if (testStatus && totalRecords > 0) {

							ArrayList<ParticipantListDTO> temp = new ArrayList<ParticipantListDTO>();
							
							ArrayList<ParticipantListDTO> arraylist=new ArrayList<ParticipantListDTO>();
							arraylist=participantArrayDtlArray[0].getData();
							
							for (int i = 0; i < arraylist.size(); i++ ){

								// Images are fetched only for rows whose image value is non-blank
								// and is not the literal text "null"; all other rows are skipped.
								if (participantArrayDtlArray[0].getData().get(i).getImageArr() != null && !participantArrayDtlArray[0].getData().get(i).getImageArr().trim().isEmpty() && !participantArrayDtlArray[0].getData().get(i).getImageArr().equalsIgnoreCase("null")) {
									// All participant images share one folder under
									// DBAdapter.storagePath and ApplicationConstant.FOLDER_NAME.
									String path=DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME+ File.separator + "participant" ;
							        
							        // Create the participant image folder if needed and download
							        // the image unless a local copy already exists.
                                    
                                    File audioDir = new File( path );
                                    // mkdir creates only the last directory level, so the
                                    // storagePath and FOLDER_NAME levels must already exist for
                                    // the folder to be created.
                                    if( !audioDir.exists()) {
                                        audioDir.mkdir();
                                      
                                        }
                                    else{
                                    	syncLog.log("output","participant image file already created");
                                    }

							        
							        // The local file name is the participant id followed by the
							        // name that ApplicationUtil.getFileNameWithExt returns for the
							        // image value, so each participant's image stays distinct.
							        File filepath = new File(audioDir, participantArrayDtlArray[0].getData().get(i).getParticipantId()+ApplicationUtil.getFileNameWithExt(participantArrayDtlArray[0].getData().get(i).getImageArr()) );

								
									// A download starts only when no file with that name exists,
									// so an image that is already stored is never fetched again.
									if( !filepath.exists())
								              new  ParticipantDownloader (context, participantArrayDtlArray[0].getData().get(i).getImageArr(), participantArrayDtlArray[0].getData().get(i).getParticipantId()+ApplicationUtil.getFileNameWithExt(participantArrayDtlArray[0].getData().get(i).getImageArr()),null).execute(null,null,null);
									else
											syncLog.log("output","participant image file already created");
									}
								
								}
							}
						
						// A failed save returns false at this point, before the checksum row is
						// written, so the stored enrol date stays at its last successful value.
						if (!testStatus) {
							return testStatus;
							}
					
					participantSuccess = false;
					// The latest enrol date in this chunk is what gets stored as checksum_value
					// for the participant service.
					String servercheckSum=participantArrayDtlArray[0].getMaxenroldateofcurrentchunkdata();
					ContentValues valueaudio = new ContentValues();
					
					valueaudio.put("service_name",
							ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL);
					valueaudio.put("user_id", ApplicationUtil.userId);
					valueaudio.put("checksum_value", servercheckSum);
					valueaudio.put("status", "1");
					
					//Now check in database whether to update
					ArrayList<ArrayList<String>> dataAvailableAudio = ApplicationUtil
							.getInstance().uploadListFromDB(
									"checksum_users",
									new String[] { "checksum_value" },
									"service_name = '" + context.getString(R.string.GET_PARTICIPANT_LIST_DETAIL) + "'", context);

					// checksum_users keeps one row per service name: an existing row is updated in
					// place, and only when none is found is a new row inserted.
					if (dataAvailableAudio != null && !dataAvailableAudio.isEmpty()) {
						
						ApplicationUtil.getInstance()
								.updateDataInDB(
										"checksum_users",
										valueaudio,
										context,
										"service_name = '" + context.getString(R.string.GET_PARTICIPANT_LIST_DETAIL) + "'", null);
						syncLog.log("course content sync " , "participant response details  checksum is in update course---->"
								+ participantArrayDtlArray[0].getServerDataLocalChecksum());

					} else {
						ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, valueaudio, context);
						syncLog.log("course content sync " ,"participant response details  checksum is in save course---->"
								+ participantArrayDtlArray[0].getServerDataLocalChecksum());
						}
					
					// Paging continues only while rows remain. In the 250/100 example the offset
					// becomes 100 and the page id 250, and setInput prepares the next request
					// before the recursive call.
					if(totalRecords != processedRecords && totalRecords != processedRecords && processedRecords <= totalRecords){
					this.setPageOffset(processedRecords);
					this.setPageId(totalRecords);
					this.setInput();  
					// The recursive call fetches and stores the remaining chunks and advances the
					// shared counters. A false result from it aborts the whole run; otherwise
					// continue re-checks the loop condition.
					if (!this.syncParticipantChunks()) {
						return false;
					}
					continue;
					}
					} else {
						syncLog.log("participant content sync " , "participant list  have Blank Value");

					}
							
				}else
				{
					
					// For a rejected reply, a totalcount of 0 means the course has no
					// participants: totalRecords becomes -1 and the method returns true below. Any
					// other count returns false.
					if (participantArrayDtlArray[0] == null
							|| participantArrayDtlArray[0].getTotalcount() != 0) {
						return false;
					}
					totalRecords = -1;
				
				}
			 }
				else{
					
					syncLog.log("course content sync ","participant response details list is empty--------");
				}
				// Any reply that gets past the token and connection check, and is not rejected
				// above, ends the method with true.
				return true;
			 }
				
	
			 // Only the path with no token or no connection reaches this check, and it returns
			 // participantSuccess, which this method only ever sets to false.
			 if (totalRecords != processedRecords){
			 	return participantSuccess;
			 }
			 break;
			}
			return testStatus;
			}
		
		}catch (Exception e) {
			// Exceptions from parsing, saving or the checksum update all end here: the failure
			// message and exception are recorded, and the method returns false.
			participantSuccess = false;			
			this.networkFailedMessage =  ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL + this.serviceURL;
			this.exceptionMessage = e;
			
		}
			
		return participantSuccess;
	}
	
	/**
	 * Runs the whole chunked sync, then reports its single boolean result through startSync.
	 */
	public void processCommand() {
		boolean result = syncParticipantChunks();
		
		this.startSync(result);
		
	}
	

	@Override
	public void run() {
		processCommand();
	}


	/**
	 * Upserts one chunk inside a single transaction: rows whose participant_server_id is already
	 * stored are updated, and all others are inserted. It returns false only for null data and
	 * rethrows any database error. It is synchronized so that two calls on the same instance
	 * cannot interleave their transactions.
	 */
	public synchronized boolean saveParticipants(
			ParticipantListArrayDTO participantArrayDtl, Context appContext, boolean mutliCourse) throws Exception {
		
		ArrayList<ParticipantListDTO> arrParticipant = new ArrayList<ParticipantListDTO>();
		SQLiteStatement insert = null;
		SQLiteStatement update = null;

		
			try {
				arrParticipant = participantArrayDtl.getData();
				if (arrParticipant == null) {
					return false;
				}
				// Falls back to the ApplicationUtil logger so the closing log line still works if
				// initializeLogger left logger unset.
				if (logger == null) {
					logger = Logger.getLogger(ApplicationUtil.class);
				}
				
				// Fetches the stored course ids and roles for only this chunk's participant ids,
				// so the existence check and merging need no per-row query.
				ArrayList<ArrayList<String>> participantDetails = loadParticipantDetails(arrParticipant);
				ArrayList<String> participantServerId = new ArrayList<String>();
				ArrayList<String> courseServerId = new ArrayList<String>();
				ArrayList<String> roleList = new ArrayList<String>();
		
				// Splits the rows into three parallel lists that share an index; pID below uses
				// that index to find a participant's stored course ids and role.
				for (int i = 0; i < participantDetails.size(); i++) {
					ArrayList<String> rec = participantDetails.get(i);
					participantServerId.add(rec.get(0));
					courseServerId.add(rec.get(1));
					roleList.add(rec.get(2));

				}
				
				
			// Both statements are compiled once per chunk and reused for each row, with
			// clearBindings between rows.
			DBAdapter.database.beginTransactionNonExclusive();
			insert = DBAdapter.database
					.compileStatement("INSERT INTO participant ( first_name, last_name, email, phone1, phone2, city, country, course_server_id, role, participant_server_id,facebook_url,twitter_url,linkedin_url,user_detatil,photo_url,interest, organizer_name, designation ) "
							+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?)");
			// The update binds 17 SET values and then the participant id at 18, so its indexes
			// differ from the insert's: for example, photo_url is 14 here and 15 there.
			update = DBAdapter.database
					.compileStatement("UPDATE participant SET first_name = ?, last_name=?, email=?,phone1=?, phone2=?, city=?, country=?, course_server_id=?, role=?,facebook_url=?,twitter_url=?,linkedin_url=?,user_detatil=?,photo_url=?,interest=?, organizer_name=?, designation=? where participant_server_id= ?");
			

			for (int i = 0; i < arrParticipant.size(); i++) {
					
					// The lookup lists are built before the loop and are not refreshed, so an id
					// that appears twice in one chunk but is not yet stored takes the insert path
					// both times.
					if(participantServerId.contains(((ParticipantListDTO) arrParticipant.get(i)).getParticipantId())){
					int pID = participantServerId.indexOf(((ParticipantListDTO) arrParticipant.get(i)).getParticipantId());
					String courseid="",role="";
			

					// When selected is true, the stored role and course ids are combined with the
					// incoming ones; otherwise the incoming values replace them.
					if (mutliCourse) {
						String existingCourseId = courseServerId.get(pID);
						 role = roleList.get(pID);

						 // The incoming role is always appended, even when it equals the stored
						 // one: "student" plus "teacher" gives "student,teacher".
						 role = role + ","	+ ((ParticipantListDTO) arrParticipant.get(i)).getRole(); 
						
						 // Example: stored "3,5" and incoming "5,7". The id 5 is already stored,
						 // so courseid starts as "3,5", and 7 is new, so the result is "3,5,7". An
						 // incoming id that is already stored and comes after courseid is set
						 // changes nothing.
						 String[] roleCourseServerIds = ((ParticipantListDTO) arrParticipant.get(i)).getCourseId().split(",");
						for (int k = 0; k < roleCourseServerIds.length; k++) {
							  String roleCourseServerId =roleCourseServerIds[k];
							if (!Arrays.asList(existingCourseId.split(",")).contains(roleCourseServerId)) {
								if (courseid == null || courseid.equals(""))
									courseid = existingCourseId + "," + roleCourseServerId;
								else
									courseid = courseid + "," + roleCourseServerId;
							} else if (courseid == null || courseid.equals("")) {
								courseid = existingCourseId;
							} else {
								System.out.println("new courseID--- " + courseid);
							}
						}
					} else {
						courseid = ((ParticipantListDTO) arrParticipant.get(i)).getCourseId();
						role = ((ParticipantListDTO) arrParticipant.get(i)).getRole();

					}
						
					
					// Each value is bound only when it is non-null, non-empty and not the literal
					// text "null". An unbound parameter is NULL in SQLite, so the update then
					// writes NULL to that column.
					if (((ParticipantListDTO) arrParticipant.get(i)).getFirstName( ) != null
						    && !((ParticipantListDTO) arrParticipant.get(i)).getFirstName().isEmpty()
						    && !((ParticipantListDTO) arrParticipant.get(i)).getFirstName().equalsIgnoreCase("null"))
						{
						    // Name, email, phone, city and country values are trimmed before
						    // binding; the URL, detail, image, interest, organisation and
						    // designation values are bound as they come.
						    update.bindString(1, "" + ((ParticipantListDTO) arrParticipant.get(i)).getFirstName().trim());
						}

						if (((ParticipantListDTO) arrParticipant.get(i)).getLastName() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getLastName().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getLastName().equalsIgnoreCase("null"))
						{
							update.bindString(2,
									"" + ((ParticipantListDTO) arrParticipant
											.get(i)).getLastName().trim());
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getEmail() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getEmail().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getEmail().equalsIgnoreCase("null"))
						{
							update.bindString(3,
									"" + ((ParticipantListDTO) arrParticipant.get(i)).getEmail().trim());
						}
						
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getPhone1() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone1().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone1().equalsIgnoreCase("null"))
						{
							update.bindString(4,
									"" + ((ParticipantListDTO) arrParticipant.get(i)).getPhone1().trim());
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getPhone2() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone2().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone2().equalsIgnoreCase("null"))
						{
							update.bindString(5,
									"" + ((ParticipantListDTO) arrParticipant.get(i)).getPhone2().trim());
						}
						
						
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getCity() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getCity().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getCity().equalsIgnoreCase("null"))
						{
							update.bindString(6,
									"" + ((ParticipantListDTO) arrParticipant.get(i)).getCity().trim());
						}
						
						
				
				

						if (((ParticipantListDTO) arrParticipant.get(i)).getCountry() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getCountry().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getCountry().equalsIgnoreCase("null"))
						{
							update.bindString(7, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getCountry().trim());
						}
						
						// Binds the merged or replacement course id string from the branch above,
						// not the raw incoming value.
						if (courseid != null
								&& !courseid.isEmpty()
								&& !courseid.equalsIgnoreCase("null"))
						{
							update.bindString(8, "" +courseid);
						}
						
						if (role != null
								&& !role.isEmpty()
								&& !role.equalsIgnoreCase("null"))
						{
							update.bindString(9, "" +role);
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl().equalsIgnoreCase("null"))
						{
							update.bindString(10, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl());
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl().equalsIgnoreCase("null"))
						{
							update.bindString(11, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl());
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl().equalsIgnoreCase("null"))
						{
							update.bindString(12, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl());
						}
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getUserDetail() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getUserDetail().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getUserDetail().equalsIgnoreCase("null"))
						{
							update.bindString(13, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getUserDetail());
						}
						
						
						
						// The image, interest, organisation and designation checks trim the value
						// first, so a value made only of spaces is treated as missing.
						if (((ParticipantListDTO) arrParticipant.get(i)).getImageArr() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getImageArr().trim().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getImageArr().equalsIgnoreCase("null"))

						{
							update.bindString(14,"" + ((ParticipantListDTO) arrParticipant.get(i)).getImageArr()); 

						 }
						
						if (((ParticipantListDTO) arrParticipant.get(i)).getInterest() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getInterest().trim().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getInterest().equalsIgnoreCase("null"))
						{
							update.bindString(15, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getInterest());
						}

						
						if (((ParticipantListDTO) arrParticipant.get(i)).getOrganisation() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getOrganisation().trim().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getOrganisation().equalsIgnoreCase("null"))
						{
							update.bindString(16, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getOrganisation());
						}

						
						if (((ParticipantListDTO) arrParticipant.get(i)).getDesignation() != null
								&& !((ParticipantListDTO) arrParticipant.get(i)).getDesignation().trim().isEmpty()
								&& !((ParticipantListDTO) arrParticipant.get(i)).getDesignation().equalsIgnoreCase("null"))
						{
							update.bindString(17, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getDesignation());
						}

						// WHERE participant_server_id = ?
						update.bindString(18, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getParticipantId());

						// Applies the update to every row with this participant_server_id, then
						// clears all bindings so values from this row cannot carry over to the
						// next one.
						update.execute();
						update.clearBindings();
				  
						
						
				
				}
				else
				{
			
					 // New participants are inserted with the incoming course id and role exactly
					 // as received; no merging happens on this path.
					 if (((ParticipantListDTO) arrParticipant.get(i)).getFirstName( ) != null
							    && !((ParticipantListDTO) arrParticipant.get(i)).getFirstName().isEmpty()
							    && !((ParticipantListDTO) arrParticipant.get(i)).getFirstName().equalsIgnoreCase("null"))
							{
							    insert.bindString(1, "" + ((ParticipantListDTO) arrParticipant.get(i)).getFirstName().trim());
							}

							if (((ParticipantListDTO) arrParticipant.get(i)).getLastName() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getLastName().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getLastName().equalsIgnoreCase("null"))
							{
								insert.bindString(2,
										"" + ((ParticipantListDTO) arrParticipant
												.get(i)).getLastName().trim());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getEmail() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getEmail().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getEmail().equalsIgnoreCase("null"))
							{
								insert.bindString(3,
										"" + ((ParticipantListDTO) arrParticipant.get(i)).getEmail().trim());
							}
							
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getPhone1() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone1().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone1().equalsIgnoreCase("null"))
							{
								insert.bindString(4,
										"" + ((ParticipantListDTO) arrParticipant.get(i)).getPhone1().trim());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getPhone2() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone2().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getPhone2().equalsIgnoreCase("null"))
							{
								insert.bindString(5,
										"" + ((ParticipantListDTO) arrParticipant.get(i)).getPhone2().trim());
							}
							
							
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getCity() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCity().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCity().equalsIgnoreCase("null"))
							{
								insert.bindString(6,
										"" + ((ParticipantListDTO) arrParticipant.get(i)).getCity().trim());
							}
							
							
					
					

							if (((ParticipantListDTO) arrParticipant.get(i)).getCountry() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCountry().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCountry().equalsIgnoreCase("null"))
							{
								insert.bindString(7, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getCountry().trim());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getCourseId() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCourseId().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getCourseId().equalsIgnoreCase("null"))
							{
								insert.bindString(8, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getCourseId());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getRole() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getRole().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getRole().equalsIgnoreCase("null"))
							{
								insert.bindString(9, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getRole());
							}
							
							// The participant id is the key that later chunks and syncs match
							// against; if it is missing, the row is stored with a NULL
							// participant_server_id.
							if (((ParticipantListDTO) arrParticipant.get(i)).getParticipantId() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getParticipantId().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getParticipantId().equalsIgnoreCase("null"))
							{
								insert.bindString(10, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getParticipantId());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl().equalsIgnoreCase("null"))
							{
								insert.bindString(11, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getFacebookUrl());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl().equalsIgnoreCase("null"))
							{
								insert.bindString(12, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getTwitterUrl());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl().equalsIgnoreCase("null"))
							{
								insert.bindString(13, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getLinkedinUrl());
							}
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getUserDetail() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getUserDetail().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getUserDetail().equalsIgnoreCase("null"))
							{
								insert.bindString(14, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getUserDetail());
							}
							
							
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getImageArr() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getImageArr().trim().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getImageArr().equalsIgnoreCase("null"))

							{
								insert.bindString(15,"" + ((ParticipantListDTO) arrParticipant.get(i)).getImageArr()); 

							 }
							
							if (((ParticipantListDTO) arrParticipant.get(i)).getInterest() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getInterest().trim().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getInterest().equalsIgnoreCase("null"))
							{
								insert.bindString(16, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getInterest());
							}

							
							if (((ParticipantListDTO) arrParticipant.get(i)).getOrganisation() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getOrganisation().trim().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getOrganisation().equalsIgnoreCase("null"))
							{
								insert.bindString(17, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getOrganisation());
							}

							
							if (((ParticipantListDTO) arrParticipant.get(i)).getDesignation() != null
									&& !((ParticipantListDTO) arrParticipant.get(i)).getDesignation().trim().isEmpty()
									&& !((ParticipantListDTO) arrParticipant.get(i)).getDesignation().equalsIgnoreCase("null"))
							{
								insert.bindString(18, "" +  ((ParticipantListDTO) arrParticipant.get(i)).getDesignation());
							}

						
						

					// Executes one insert per new participant; clearing the bindings afterward
					// resets every parameter to NULL for the next row.
					insert.execute();
					insert.clearBindings();
				}
				
					}
				// Marks the transaction for commit only after every row is written. If an
				// exception occurs first, endTransaction in the finally block rolls back the whole
				// chunk.
				DBAdapter.database.setTransactionSuccessful();
				
				loadParticipantDetails(arrParticipant);
				
				logger.info("participant going to end--> "+ arrParticipant.size()+ " time is===> "+ ApplicationUtil.getDate());
			} catch (Exception e) {
				// The exception is rethrown to syncParticipantChunks, which catches it and turns
				// it into a false result with the failure message set.
				throw e;
			} finally {
				if (insert != null) {
					insert.close();
				}
				if (update != null) {
					update.close();
				}
				// Ends the transaction in every case, committing only when
				// setTransactionSuccessful was reached.
				DBAdapter.database.endTransaction();
					}

		return true;
	}

	/**
	 * Returns one row per matching stored participant as [participant_server_id, course_server_id,
	 * role], the order saveParticipants reads by index 0, 1 and 2.
	 */
	private ArrayList<ArrayList<String>> loadParticipantDetails(ArrayList<ParticipantListDTO> participants) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		String[] ids = new String[participants.size()];
		// Builds one placeholder per id, so three participants produce "participant_server_id IN
		// (?,?,?)", with the ids passed as selection arguments rather than written into the SQL.
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < participants.size(); i++) {
			ids[i] = String.valueOf(participants.get(i).getParticipantId());
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		Cursor cursor = DBAdapter.database.query("participant",
				new String[] {"participant_server_id", "course_server_id", "role" },
				"participant_server_id IN (" + placeholders + ")", ids, null, null, null);
		try {
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>();
				row.add(cursor.getString(0));
				row.add(cursor.getString(1));
				row.add(cursor.getString(2));
				rows.add(row);
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading a row throws.
			cursor.close();
		}
		return rows;
	}

}
