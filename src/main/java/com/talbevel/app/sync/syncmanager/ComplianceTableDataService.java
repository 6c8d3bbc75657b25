package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.GraphData;
import app.model.JsonPayload;
import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**Fetches the compliance table data of a graph page by page and stores it.
 * 
 */
public class ComplianceTableDataService extends PageModuleBaseActivity implements Runnable {

	public SyncState serverResponse = null;
	public GraphData tableEntity;
	/**
	 * Counts saved pages; the first page is saved with index 1.
	 */
	public int pageIndex = 0;

	/** 
	 * Constructor 
	 * 
	 */
	public ComplianceTableDataService(){
		super();
		entityClassName = GetAttendanceRecordStudentService.class.getSimpleName();
		serviceName="local_deandashboard_compliance_table";
		initializeLogger();
		setISUIThread(true);
	}
	
	/**
	 * Success ends the worker; failure is reported as a network failure of this service.
	 */
	public void notifyDataResult(boolean isSuccess) {

		if(isSuccess){
			logger.info("Compliance table data succes");
			SyncEventManager.getInstance()
					.fireWorkerSucceed(this);
		}else{
			logger.info("Compliance table data failed");
			SyncEventManager.getInstance()
					.fireNetworkFailed(this);
		}
	}

	/**This method is used for Creating the request parameters
	 * 
	 */
	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParameters = new HashMap<String, String>();
		// The entity must be a GraphData. Its caption is sent as tabname, and its legend fills the
		// timestamp slot of the URL.
		tableEntity = (GraphData) getEntityDTO();
		inputParameters.put("wsfunction", "local_deandashboard_compliance_table");
		inputParameters.put("userid", lgnDTO.userId);
		inputParameters.put("tabname",tableEntity.getCaption());
		inputParameters.put("graphid",tableEntity.getGraphId());
		inputParameters.put("timestamp",TextHelpers.putPairAndNewBuilder(inputParameters, "localdevicetoken", lgnDTO.localDeviceToken).append(tableEntity.getLegend()).append("").toString());
		// clientreceived is the number of records already stored, so each call asks for the rows
		// after them.
		inputParameters.put("clientreceived", "" + getProcessedRecords());
		
		StringBuilder serviceUrlBuilder = new StringBuilder();
		serviceUrlBuilder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").
		append("local_deandashboard_compliance_table").append("&wstoken=").append(ApplicationUtil.accessToken).append("&userid=").append(lgnDTO.userId).append("&tabname=").
		append(tableEntity.getCaption()).append("&graphid=").append(tableEntity.getGraphId()).
		append("&clientreceived=").append(getProcessedRecords()).append("&localdevicetoken=").
		append(lgnDTO.localDeviceToken).append("&timestamp=").append(tableEntity.getLegend()).append("&moodlewsrestformat=json");
		setServiceURL(serviceUrlBuilder.toString());
		// the access token is masked so it never reaches the log
		StringBuilder serviceUrlBuilderNew = new StringBuilder();
		// Keep this builder in step with the one above; the two differ only in the token.
		serviceUrlBuilderNew.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").
				append("local_deandashboard_compliance_table").append("&wstoken=").append("***").append("&userid=").append(lgnDTO.userId).append("&tabname=").
				append(tableEntity.getCaption()).append("&graphid=").append(tableEntity.getGraphId()).
				append("&clientreceived=").append(getProcessedRecords()).append("&localdevicetoken=").
				append(lgnDTO.localDeviceToken).append("&timestamp=").append(tableEntity.getLegend()).append("&moodlewsrestformat=json");
		Log.e("URL Compliance",serviceUrlBuilderNew.toString());
		setInputParameters(inputParameters);
	}
	

	
	/**Returns the name of this service.
	 * 
     */
	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**This method is used for Declaring the service auth parameters
	 * 
	 *@return the login details
	 */
	@Override
	public Course getServiceAuthParams() {

		return lgnDTO;
	}

	/**Fetches the compliance table page by page and stores each page.
	 * 
	 */
	public boolean fetchTablePages()  {

		boolean isCommited = false;

		Map<String, String> inputs = getInputParameters();
		// A Map never equals a String, so only the null check decides whether anything is fetched.
		if(inputs!=null&&!inputs.equals("")){
			try{
				// Runs while fewer records are stored than the server reported. If none remain on
				// entry, the method returns false without a request.
				while((processedRecords<totalRecords)){

					serverResponse = getResponseFromServer();
					if(serverResponse==null){
						networkFailedMessage= "local_deandashboard_compliance_table"+serviceURL;
					}else{
						networkSuccessMessage="local_deandashboard_compliance_table"+serviceURL;
					}

					if(ApplicationUtil.accessToken!=null&&!ApplicationUtil.accessToken.equals("")&&ApplicationUtil.checkInternetConn(context)){

						getContext();
						JsonPayload tabledata = ResponseParser.getInstance().parseComplianceTable(serverResponse);
						if(tabledata!=null){
							if(tabledata.count>0){
								totalRecords=tabledata.count;
								// processedRecords advances by the page's index field. For
								// example, count 50 and index 20 give 20, and the next request
								// sends clientreceived=20.
								processedRecords=processedRecords+tabledata.index;
								if(totalRecords>0){
									pageIndex=pageIndex+1;
									isCommited=DBAdapter.getInstance(context).saveComplianceTable(tabledata, context,tableEntity.getCaption(),pageIndex);
								}

								// Completion is decided by the counts alone, so this returns true
								// whatever the last save returned.
								if((totalRecords==processedRecords)||(totalRecords==processedRecords)||(processedRecords>totalRecords)){
									// all pages fetched
									return true;
								}else{
									// The next page is fetched by this loop, which re-checks
									// processedRecords and totalRecords.
									setPageOffset(processedRecords);
									setPageId(totalRecords);
									setInput();
									continue;
								}

							}else if(tabledata.count==0){	
								// A zero count ends the fetch as success, and -1 keeps the loop
								// condition false on later calls.
								totalRecords=-1;
								return true;
							}
						}else{
							// An unparsable response fails the whole fetch.
							return false;
						}
					}else{
						// Without a token or connection the fetch fails unless every record is
						// already stored.
						if (!(totalRecords==processedRecords)) {
							return false;
						}else {
							break;
						}
					}

				}

			}catch (Exception e) {
				networkFailedMessage= "local_deandashboard_compliance_table"+serviceURL;
				exceptionMessage=e;
				return false;
			}
		}else{
			// Without inputs nothing is fetched and the result counts as success.
			isCommited = true;
		}
		return isCommited;
	}
	/**This method is used for processing the service command
	 * 
	 */
	public void processCommand()  {

		// The result decides which event notifyDataResult fires.
		boolean issuccess = fetchTablePages();
		notifyDataResult(issuccess);
	}

	/**This method is used for the thread of the class
	 * 
     */
	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage=exception;
	}
	/**This method is used for setting the entity id
	 * 
	 *@param id
	 */
	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}
	/**This method is used for setting the service url
	 * 
	 *@param serviceURL the service url
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}


}
