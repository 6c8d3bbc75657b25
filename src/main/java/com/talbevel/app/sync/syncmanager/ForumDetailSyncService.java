/*
 * Requests the detail of one activity module. createRequestParams reads the module name, course
 * and topic from the LabelledValue entity DTO and the module id from entityId, then builds the
 * input map and a matching URL. processCommand, started by run, fetches the response and parses it
 * into forumDetail. It then fires an internal network success, or an internal network failure on a
 * null response or any exception. getServiceResponse returns forumDetail, which only
 * processCommand assigns in this class.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentDTO;
import app.model.LabelledValue;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ForumDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {

    /**
     * Parsed forum detail response
     */
	
	public AssignmentDTO forumDetail;

    public ForumDetailSyncService() {
        /** Store service name in serviceName global variable to get the name at every point of communication */
        serviceName = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST;
    }

	@Override
	public void createRequestParams() {
		Map<String, String> inputParam = new HashMap<>();
		// The entity DTO must be a LabelledValue. Another type throws ClassCastException, and a
		// null DTO throws NullPointerException at the first field read; neither is caught in this
		// method.
		LabelledValue label =(LabelledValue)getEntityDTO();

		inputParam.put("wsfunction", ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST);
		// unit is sent as modname, label as courseid and hint as topicid, in both the map and the
		// URL.
		inputParam.put("modname", label.unit);
		inputParam.put("courseid", label.label);
		inputParam.put("topicid", label.hint);
        // moduleid is whatever setEntityID last stored, so it must be set before this method runs.
        inputParam.put("moduleid", entityId);
		inputParam.put("timestamp", lgnDTO.timeStamp+"");
		inputParam.put("localdevicetoken", lgnDTO.localDeviceToken);
		
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append(ApplicationConstantBase.SERVICE_URL);
		stringBuilder.append("/webservice/rest/server.php?wsfunction=");
		stringBuilder.append(ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST);
		stringBuilder.append("&wstoken=");
		stringBuilder.append(ApplicationUtil.accessToken);
		stringBuilder.append("&courseid=");
		stringBuilder.append(label.label);
		stringBuilder.append("&modname=");
		stringBuilder.append(label.unit);
		stringBuilder.append("&topicid=");
		stringBuilder.append(label.hint);
		stringBuilder.append("&moduleid=");
		stringBuilder.append(entityId);
		stringBuilder.append("&timestamp=");
		stringBuilder.append(lgnDTO.timeStamp);
		stringBuilder.append("&localdevicetoken=");
		stringBuilder.append(lgnDTO.localDeviceToken);
		stringBuilder.append("&moodlewsrestformat=json");

		setServiceURL(stringBuilder.toString());

		setInputParameters(inputParam);
	}
	@Override
	public void setEntityID(String id) {
		entityId= id;
	}

	public void setServiceURL(String serviceURL) {
		// The stored URL starts with a space, which separates it from the service name in the
		// network messages.
		this.serviceURL = " " + serviceURL;
	}

	@Override
	public void setException(Exception ex) {
		exceptionMessage = ex;
	}

	@Override
	public Object getServiceResponse() {
		return forumDetail;
	}

	public void notifyResultReady() {
		
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
		
	}

	public void processCommand() {

		try {
			
			SyncState response = getResponseFromServer();
			
			if(response !=null) {
				
				/** Store Network true message in global variable to log on database */
				networkSuccessMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + serviceURL;
				
				/** Parse the forum detail from the response */
				forumDetail =  ResponseParser.getInstance().parseActivityDetail(response);
				// Fired only after forumDetail is assigned, so getServiceResponse already returns
				// the parsed detail when the success is reported.
				notifyResultReady();
			} else {
				/** Store Network false message in global variable to log on database */
				networkFailedMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + serviceURL;
				
				/** Notify the sync event manager that the request failed */
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
			
		} catch(Exception ex)
		{
			// Parse errors land here too, so a response that arrives but cannot be parsed is
			// reported as an internal network failure.
			exceptionMessage = ex;
			
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			/** Store Network false message in global variable to log on database */
			networkFailedMessage = ApplicationConstantBase.GET_ACTIVITY_ASSIGNMENT_DETAIL_LIST + serviceURL;
		}
		
	}

	@Override
	public void run() {

		processCommand();
	}
}
