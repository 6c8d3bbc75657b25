/*
 * Requests the compliance graph of one ComplianceTab from the local_deandashboard_compliance_graph
 * service, parses it into a GraphResponse titled with the tab name, and reports through
 * internal-network events of SyncEventManager rather than worker events. tabEntity is assigned
 * only in createRequestParams, which processCommand depends on. A subscriber reads the result
 * through getServiceResponse after the success event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.ComplianceTab;
import app.model.GraphResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**Fetches the compliance graph data of a single compliance tab.
 * 
 */
public class ComplianceGraphDataService extends SyncNetworkBaseActivity implements Runnable, INetworkService{

	/**
	 * Tab being requested; its name is sent as tabname and becomes the graph title.
	 */
	public ComplianceTab tabEntity;
	
	/**
	 * Stays null until a response is parsed.
	 */
	public GraphResponse graphData;

	/** 
	 * Constructor 
	 * 
	 */
	public ComplianceGraphDataService(){
		super();
		serviceName="local_deandashboard_compliance_graph";
	}
	
	/**This method is used for Creating the request parameters
	 * 
	 */
	@Override
	public void createRequestParams() {
		tabEntity = (ComplianceTab) getEntityDTO();
		HashMap<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_deandashboard_compliance_graph");
		inputParameters.put("userid", ApplicationUtil.userId);
		inputParameters.put("localdevicetoken",lgnDTO.localDeviceToken);
		inputParameters.put("tabname", tabEntity.getTabName());
		// The timestamp is always 0, both in the map and in the URL.
		inputParameters.put("timestamp", "0");
		
		StringBuilder serviceUrlBuilder = new StringBuilder();
		serviceUrlBuilder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").
		append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=").
		append("local_deandashboard_compliance_graph").append("&userid=").append(ApplicationUtil.userId).append("&localdevicetoken=").
		append(lgnDTO.localDeviceToken).append("&timestamp=0&tabname=").append(tabEntity.getTabName()).append("");
		setServiceURL(serviceUrlBuilder.toString());
		setInputParameters(inputParameters);
	}
	

	/**This method is used for Getting the service response
	 * 
	 */
	@Override
	public Object getServiceResponse() {
		
		return graphData;
	}

	

	public void notifySuccess() {

		// Subscribers read graphData through getServiceResponse when this event arrives.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	public void processCommand() {

		try{
			SyncState it = getResponseFromServer();
			if(it!=null){
				networkSuccessMessage="local_deandashboard_compliance_graph"+serviceURL;
				graphData = ResponseParser.getInstance().parseComplianceGraph(it);
				// If the parser returns null, this call throws and the catch reports the failure.
				graphData.setTitle(tabEntity.getTabName());
				notifySuccess();
			}else{
				networkFailedMessage="local_deandashboard_compliance_graph"+serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);

			}
		}catch (Exception e) {
			exceptionMessage=e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage="local_deandashboard_compliance_graph"+serviceURL;
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage=exception;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

}
