/*
 * Fetches the compliance tab list by POST, then parses it, saves each tab, starts a download of
 * each tab's image and launches one ComplianceGraphDataService per tab. The first processCommand
 * call (tabsResponse null) fetches the list and fires a network event; a later call with the
 * stored response processes it. The instance subscribes to internal network events in its
 * constructor, so graph results come back through internalNetworkSucceed and
 * internalNetworkFailed, which save graph data and table headings and count completions in
 * graphsCompleted. The worker succeeds and unsubscribes once that count reaches the tab count of
 * tabGroups[0], at once on a graph failure, or when the list is empty.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import app.model.ComplianceTab;
import app.model.CountedListResponse;
import app.model.GraphResponse;
import app.model.SyncState;
import app.sync.FileDownloadTask;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**Syncs the compliance tabs and starts a graph data download for each tab.
 * 
 */
public class ComplianceTabSyncService extends SyncBaseActivity implements Runnable, OnTaskCompleted,
		ISyncInternalNetworkSubscriber {

	
	/**
	 * Counts graph callbacks that reached internalNetworkSucceed and tabs whose graph service could
	 * not be started. The worker finishes once this reaches the number of tabs in the first group.
	 */
	public int graphsCompleted = 0;

	/**
	 * Raw SyncState returned by the POST; once it is non-null, processCommand switches from
	 * fetching to processing.
	 */
	public Object tabsResponse=null;

	/**
	 * Parsed tab groups; only the first group is read.
	 */
	public CountedListResponse[] tabGroups = null;


	/** 
	 * Constructor 
	 * 
	 */
	public ComplianceTabSyncService(){
		super();
		new ArrayList<>();
		entityClassName = ComplianceTabSyncService.class.getSimpleName();
		serviceName="local_deandashboard_compliance_tabs";
		// Subscribing here means graph callbacks can reach this instance before any graph service
		// is started.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();

	}
	
	/**
	 * Saves the image as the tab name plus ".png"; this instance is the callback, and its
	 * onTaskCompleted is empty, so download results are not tracked.
	 */
	public final void downloadTabImage(ComplianceTab z,String institute) {
		String path = z.getTabName() + ".png";
		String url = ServerSetting.url("https://central.example/device//")+institute+"/"+
				z.getImageName();
		FileDownloadTask downloadTask = new FileDownloadTask(context, url, path,this);
		downloadTask.execute(url);
	}

	/** Hides the access token of a service URL before it is logged. */
	private static String maskToken(String url) {
		if (url == null) {
			return null;
		}
		// Replaces only the exact "wstoken=" plus current token substring with "wstoken=***".
		return url.replace("wstoken=" + ApplicationUtil.accessToken, "wstoken=***");
	}

	/**This method is used for Creating the request parameters
	 * 
	 */
	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_deandashboard_compliance_tabs");
		inputParameters.put("localdevicetoken",lgnDTO.localDeviceToken);
		inputParameters.put("clientreceived", "0");
		
		StringBuilder serviceUrlBuilder = new StringBuilder();
		// In this URL the wsfunction and localdevicetoken values are wrapped in single quotes.
		serviceUrlBuilder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").
		append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction='").
		append("local_deandashboard_compliance_tabs").append("'&localdevicetoken='").
		append(lgnDTO.localDeviceToken).append("'&clientreceived=0");
		
		setServiceURL(serviceUrlBuilder.toString());
		MLog.warn("CompTab service url"+maskToken(serviceURL));
		setInputParameters(inputParameters);
	}

	@Override
	public Object getServiceResponse() {

		return null;
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService iNService){
		try{
			// Only graph service events are handled; events from other services are ignored.
			if(iNService.getServiceName()!=null&&iNService.getServiceName().equals("local_deandashboard_compliance_graph")){
				MLog.warn("CompTabGraph Falied service url"+maskToken(iNService.getServiceURL()));
				networkFailedMessage=iNService.getServiceName()+iNService.getServiceURL();
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				// A single graph failure ends the worker as succeeded without waiting for the
				// remaining tabs.
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}catch (Exception e) {
			networkFailedMessage=iNService.getServiceName()+iNService.getServiceURL();
			// Only an exception while handling the failure makes the worker fail.
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService iNService){
		try{
			if(iNService.getServiceName()!=null&&iNService.getServiceName().equals("local_deandashboard_compliance_graph")){
				// The count rises before saving, so a callback whose save throws is still counted.
				graphsCompleted++;
				MLog.warn("CompTabGraph Success service url"+maskToken(iNService.getServiceURL()));
				GraphResponse gData=((GraphResponse)iNService.getServiceResponse());
				// An empty graph still counts as completed but saves nothing.
				if(gData!=null&&gData.getGraphData().size()>0){
					for (int i = 0; i < gData.getGraphData().size(); i++) {
						DBAdapter.getInstance(context).saveGraphData(gData.getGraphData().get(i), context,gData.getTitle());
						for (int j = 0; j < gData.getGraphData().get(i).getTableHeadings().size(); j++) {
							// Each table heading is saved against its graph and the tab title.
							DBAdapter.getInstance(context).saveGraphTableHeading(gData.getGraphData().get(i), context,gData.getGraphData().get(i).getTableHeadings().get(j),gData.getTitle());
						}

					}
					workerSuccessMessage="local_deandashboard_compliance_graph"+"Success";
				}
				// Example: with 3 tabs, the third success gives 3 < 3 false, so the worker
				// succeeds.
				boolean isSuccess = !(graphsCompleted < tabGroups[0].getItems().size());
				if(isSuccess){
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}

		}catch (Exception e) {
			MLog.warn("Got Exception while saving graph data"+e);
			networkFailedMessage=iNService.getServiceName()+iNService.getServiceURL();
			exceptionMessage = e;
			// A save error is fired again as an internal network failure for this graph service.
			SyncEventManager.getInstance().fireInternalNetworkFailed(iNService);
		}
	}

	@Override
	public void startInternalNetworkHit(INetworkService iNService){
		// Only graph services are passed on to the queue manager to run.
		if(iNService.getServiceName()!=null&&iNService.getServiceName().equals("local_deandashboard_compliance_graph"))
			SyncQueueManager.getInstance().startInternalNetworkHit(iNService);
	}

	public void processTabsResponse() throws Exception {

		// A null result or an empty array throws here, and processCommand then reports a network
		// failure.
		tabGroups = ResponseParser.getInstance().parseComplianceTabs((SyncState)tabsResponse);
		// No tabs means no graph callbacks will arrive, so the worker finishes here.
		if (tabGroups[0].getItems().size() == 0) {
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireWorkerSucceed(this);
			return;
		}
		
		for (int i = 0; i < tabGroups[0].getItems().size(); i++) {
			ComplianceTab z = (ComplianceTab) tabGroups[0].getItems().get(i);
			// A failed save or image download is printed and does not stop the graph launch for
			// that tab.
			try {
				DBAdapter.getInstance(context).saveComplianceTab(z, context);
				downloadTabImage(z,new UniversityEntity(context).getUniversityKeyValue(ApplicationConstantBase.SERVICE_URL, "university_shortname") );
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// The graph service gets the context, the tab and the "compliance" module type,
				// and setInput is called before the start-hit event, which reaches
				// startInternalNetworkHit.
				INetworkService iNService =SyncManager.getInstance().createService(ComplianceGraphDataService.class);
				if (iNService != null) {
					
					iNService.setContext(getContext());
					iNService.setEntityDTO(z);
					iNService.setModuleType("compliance");
					iNService.setInput();
					SyncEventManager.getInstance().fireStartInternalNetworkHit(iNService);
				} else {
					// A graph that could not be started is counted as completed so the count can
					// still reach the tab total.
					countUnstartedGraph();
				}
			}catch (Exception e) {
				exceptionMessage=e;
				networkFailedMessage=serviceName+serviceURL;
				countUnstartedGraph();
			}

		}

	}

	/**
	 * Example: with 2 tabs, one graph succeeded and the second could not start, the count reaches
	 * 2 and the worker succeeds.
	 */
	private synchronized void countUnstartedGraph() {
		graphsCompleted++;
		if (graphsCompleted >= tabGroups[0].getItems().size()) {
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		}
	}

	@Override
	public void onTaskCompleted(
			boolean isSuccess, String from , String receivedPath, boolean isRemoval) {
	}

	/**This method is used for processing the service command
	 * 
	 */
	public void processCommand()  {

		try{
			if(tabsResponse!=null)
				processTabsResponse();
			else{
				Map<String, String> inputs = getInputParameters();
				if(inputs!=null&&!inputs.equals("")){
					// The tab list is fetched by POST; the fired network event decides what runs
					// next.
					tabsResponse = getResponseFromServer("POST");
					if(tabsResponse==null){
						SyncEventManager.getInstance().fireNetworkFailed(this);
					}else{
						networkSuccessMessage=serviceName+"=="+serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				}else{
					// Without input parameters nothing is fetched and the worker succeeds
					// directly.
					networkSuccessMessage=serviceName+"=="+serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}catch (Exception e) {
			// Exceptions from either pass are reported as network failures.
			exceptionMessage=e;
			networkFailedMessage=serviceName+serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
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



	public void setServiceURL(String serviceURL) {
		// Stored unchanged, unlike the other services' setServiceURL, which passes the URL through
		// TextHelpers.concatPair.
		this.serviceURL = serviceURL;
	}

	@Override
	public void updateFileProgress(INetworkService iNService,
			boolean result) {
		
	}

}
