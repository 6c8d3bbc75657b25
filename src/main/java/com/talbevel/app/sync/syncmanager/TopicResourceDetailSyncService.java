/*
 * Fetches the detail of one module in a course topic and hands it back as an internal network
 * event. createRequestParams takes the course id from the entity's label, the topic id from its
 * hint, the module id from the entity id and the module name from the module type, and builds both
 * an input map and a GET-style URL. processCommand parses a reply into resourceDetail, which
 * getServiceResponse returns, and fires internal success; a missing reply or an exception fires
 * internal failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.LabelledValue;
import app.shared.core.model.TopicModuleDTO;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class TopicResourceDetailSyncService extends SyncNetworkBaseActivity implements Runnable,INetworkService{
	/**
	 * Stays null until a reply has been parsed, so getServiceResponse returns null before a
	 * successful run or after a failed one.
	 */
	public TopicModuleDTO resourceDetail = null;
	public TopicResourceDetailSyncService() {
		super();
		serviceName = "local_melimucourse_course_topic_resource_detail";
	}
	@Override
    public void createRequestParams() {
        HashMap<String, String> map = new HashMap();
        // The entity must be a LabelledValue; any other entity type makes this cast throw.
        LabelledValue keyVal = (LabelledValue)this.getEntityDTO();
        map.put("wsfunction", "local_melimucourse_course_topic_resource_detail");
        map.put("modname", this.getModuleType());
        map.put("courseid", keyVal.label);
        map.put("topicid", keyVal.hint);
        map.put("moduleid", this.getEntityId());
        // Adds localdevicetoken, timestamp and the service version v2 to the map, so it matches
        // the query built below.
        StringBuilder whereClause = TextHelpers.putTwoPairs(map, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(map, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""), "wsmelimuserviceversion", "v2");
        TextHelpers.appendFourStr2( whereClause, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=", "local_melimucourse_course_topic_resource_detail", "&wstoken=");
        whereClause.append(ApplicationUtil.accessToken);
        whereClause.append("&courseid=").append(keyVal.label).append("&modname=").append(this.getModuleType()).append("&topicid=").append(keyVal.hint).append("&moduleid=");
        this.setServiceURL(whereClause.append(this.getEntityId()).append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&moodlewsrestformat=json&wsmelimuserviceversion=v2").toString());
        this.setInputParameters(map);
    }
	/**
	 * Fires internal success instead of removing a subscription; processCommand calls it only
	 * after resourceDetail is set.
	 */
	public void unsubscribe() {
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	public void processCommand() {
		try {
            // A null state is treated as a failed request.
            SyncState connection = this.getResponseFromServer();
			
			if (connection != null) {
				networkSuccessMessage = "local_melimucourse_course_topic_resource_detail"+serviceURL;
                
                ResponseParser responseParser = ResponseParser.getInstance();
                this.getContext();
                this.resourceDetail =  responseParser.parseTopicResourceDetail(connection);
				unsubscribe();
			}
			else{
				
				networkFailedMessage = "local_melimucourse_course_topic_resource_detail"+serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
			
		} catch (Exception exception) {
			exceptionMessage = exception;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_course_topic_resource_detail"+serviceURL;
		}
	}
	
	@Override
	public void run() {
		processCommand();
		 
	}
	
	@Override
	public void setException(Exception exception) {
		exceptionMessage = exception;
		
	}

	public void setServiceURL(String url) {
		this.serviceURL = TextHelpers.concatPair(" ", url);
		
	}
	@Override
	public Object getServiceResponse() {
		// Returns the parsed module detail for subscribers of the success event.
		return resourceDetail;
	}
	@Override
	public void setEntityID(String entityID) {
		entityId = entityID;
		
	}
}
