/*
 * Syncs page data for the enrolled courses. createRequestParams sends the stored page list of each
 * course, or a pushed data string, to the page list web service. processCommand then runs in two
 * passes: the first stores the server reply in response and fires network success, and a later
 * pass parses it in handleResponse. From the parsed entries it starts a module lock sync and a
 * page detail sync. Because the constructor subscribes this instance to SyncEventManager, it also
 * receives internal events from those child services, and those events decide when the worker
 * succeeds or fails.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.CentralServerDTO;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the page list of the enrolled courses and starts the module lock
 * and page detail syncs for the returned pages.
 */
public class TopicPagesSyncService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber {
	/**
	 * Holds the raw server reply once fetched; while null, processCommand makes a request, and
	 * once set, processCommand parses it instead.
	 */
	public Object response =  null;
    public ArrayList<CentralServerDTO> pageEntries = null;
    /**
     * Passed to the module lock service as its page offset; only its initial value of zero is set
     * here.
     */
    public long dataVersion = 0;
			
	public TopicPagesSyncService() {
		super();
		entityClassName = TopicPagesSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_pages_List";
        // Registers for internal network events before any child service starts, so the start,
        // success and failure callbacks below receive the module lock and page detail events.
        SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
        initializeLogger();
	}
	@Override
    public void createRequestParams() {
        // With no enrolled course and no push this is an empty string, and then no parameters or
        // URL are set.
        String data = buildPageSyncData();
        if (data != null && !data.isEmpty()) {
            this.printLog.log("page list detail","data check Survey list is--> " + data);
            HashMap<String, String> inputs = new HashMap();
            inputs.put("wsfunction", "local_melimucourse_get_pages_List");
            inputs.put("data", data);
            // The input map ends up with wsfunction, data, localdevicetoken and timestamp, and the
            // URL built below carries the same values, quoted, after the access token.
            StringBuilder whereClause = TextHelpers.putPairAndNewBuilder(inputs, "timestamp",
                    TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputs, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
            whereClause.append(ApplicationConstantBase.SERVICE_URL);
            whereClause.append("/webservice/rest/server.php?wstoken=");
            TextHelpers.appendFourStr2(whereClause,  ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction='", "local_melimucourse_get_pages_List", "'&data='");
            this.setServiceURL(whereClause.append(data).append("'&localdevicetoken='").append(lgnDTO.localDeviceToken).append("'&timestamp='")
                    .append(lgnDTO.timestamp).append("'").toString());
            this.setInputParameters(inputs);
        }
    }

    /**
     * Builds the "courseId,pageId,modifiedTime|||..." list of locally stored pages,
     * or returns the pushed data when triggered by a push.
     */
    public String buildPageSyncData() {
        // A push supplies its data string ready made, so the local database is not read.
        if (this.isFromPush) {
            return this.pushDataString;
        } else {
            CoursesEntity entityClass = new CoursesEntity( context);
            // Each inner list is one enrolled course, with the course id as its first element.
            ArrayList<ArrayList<String>> enrolmentList = entityClass.getCourseAsPerEnrollment();
            String courseList = "";

            if (enrolmentList != null && !enrolmentList.isEmpty()) {
                for(int k = 0; k < enrolmentList.size(); ++k) {
                    String courseId = enrolmentList.get(k).get(0);
                    // Reads page id and modified time for every stored page of this course from
                    // the page_list table.
                    ArrayList<ArrayList<String>> testedList = (ArrayList)ApplicationUtil.getInstance().uploadListFromDB("page_list", new String[]{"page_id, modified_time"}, TextHelpers.concatTriple("course_id ='", courseId, "'"), context);
                    if (testedList != null && !testedList.isEmpty()) {
                        printLog.log("survey list", "page module modified is not blank");

                        for(int m = 0; m < testedList.size(); ++m) {
                            ArrayList<String> softwareNameList = (ArrayList)testedList.get(m);
                            String entityModuleId = softwareNameList.get(0);
                            String entityModuleTime = softwareNameList.get(1);
                            this.printLog.log("page module list", TextHelpers.concatFour("page module modified entityModuleId is--> ", entityModuleId, " entityModuleTime---> ", entityModuleTime));
                            StringBuilder nvs = new StringBuilder();
                            nvs.append(courseList);
                            nvs.append(courseId);
                            // With course 12 holding pages 5 (time 100) and 6 (time 200), two
                            // passes produce "12,5,100|||12,6,200|||".
                            TextHelpers.appendFourStr2(nvs, ",", entityModuleId, ",", entityModuleTime);
                            nvs.append("|||");
                            courseList = nvs.toString();
                        }
                    } else {
                        printLog.log("page module list", "page module modified there are no page in this course");
                        // A course without stored pages is still sent, with 0 as both page id and
                        // time, e.g. "13,0,0|||".
                        courseList = courseList + courseId + ",0,0|||";
                    }
                }
            }

            // The length guard skips the trim for an empty list and for any string of three
            // characters or fewer.
            if (courseList != null && courseList.length() > 3) {
                courseList = TextHelpers.substringTrimmed(courseList, 3, 0);
            }

            return courseList;
        }
    }

	public void handleResponse() throws Exception {
		try{
			// Parses the stored SyncState reply into one CentralServerDTO per page; a null or
			// empty result ends the worker as a success on the outer else branch.
			pageEntries = ResponseParser.getInstance().parsePageList(((SyncState)response));
			if (pageEntries != null && !pageEntries.isEmpty()) {
				if (pageEntries != null && !pageEntries.isEmpty()) {
					String cid;
                    int nodeCount2;

					try {
                        String entityModuleId = this.pageEntries.get(0).id;
                        // The module lock sync for type "page" is started before the page detail
                        // sync and gets the whole parsed page list as its lock data.
                        IModuleLockNetworkService moduleService = (IModuleLockNetworkService) SyncManager.getInstance().createService(ModuleLockSyncService.class);
                        if (moduleService != null) {
                            moduleService.setContext(this.getContext());
                            moduleService.setLockToken("page");
                            moduleService.setModuleType("page");
                            moduleService.setLockData(this.pageEntries);
                            moduleService.setPageOffset(this.dataVersion);
                            moduleService.setPageId(1L);
                            moduleService.setInput();
                        }

                        // Hands the module lock service to the event manager;
                        // startInternalNetworkHit below then forwards it to SyncQueueManager.
                        SyncEventManager.getInstance().fireStartInternalNetworkHit(moduleService);
                        cid = "";
                        nodeCount2 = 0;
                    } catch (Exception exception) {
                        this.exceptionMessage = exception;
                        this.networkFailedMessage = this.serviceName + this.serviceURL;
                        throw exception;
                    }

                    while (nodeCount2 < this.pageEntries.size()) {
                        // Records a 1-based progress index, so after the loop it equals the number
                        // of pages.
                        ApplicationUtil.currentDownloadIndex = nodeCount2 + 1;
                        String entityModuleId = this.pageEntries.get(nodeCount2).id;
                        // Joins the page ids with commas; ids "7" and "9" give "7,9," and the trim
                        // below turns that into "7,9".
                        cid = cid + entityModuleId + ",";
                        this.printLog.log("page list", "data check survey list value in response is--> " + entityModuleId);

                        ++nodeCount2;
                    }

                    if (cid != null && cid.length() > 1) {
                        cid = cid.substring(0, cid.length() - 1);
                    }

                    // An id list of just "-1" means the server has no pages for these courses, so
                    // the worker ends as a success without asking for page details.
                    if (cid != null && cid.equals("-1")) {
                        SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                        this.printLog.log("page list", "survey list not exist on server for entityId===> " + this.entityId);
                        SyncEventManager.getInstance().fireWorkerSucceed(this);
                    } else {
                        try {
                            // All page ids go into one page detail request as its entity id,
                            // starting at offset 0.
                            IPageNetworkService pageService = (IPageNetworkService) SyncManager.getInstance().createService(PageDetailSyncService.class);
                            if (pageService != null) {
                                pageService.setEntityID(cid);
                                pageService.setContext(this.context);
                                pageService.setPageOffset(0L);
                                pageService.setPageId(1L);
                                pageService.setInput();
                            }

                            SyncEventManager.getInstance().fireStartInternalNetworkHit(pageService);
                        } catch (Exception exception) {
                            this.exceptionMessage = exception;
                            this.networkFailedMessage = this.serviceName + this.serviceURL;
                            throw exception;
                        }
                    }
				}
				else{
					printLog.log("page list", "data check survey list is blank this course does not have page");
				}
			}
			else{
				printLog.log("page list", "data check course list is blank for page");
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
		catch (Exception e) {
			// Records which service and URL failed before rethrowing to processCommand, which
			// fires network failure.
			networkFailedMessage = serviceName+serviceURL;
			throw e;
		}
	}

	/**
	 * The first call fetches and stores the reply; a later call, after response is set, goes to
	 * handleResponse.
	 */
	public void processCommand() {
		try {
			if (response != null) {
				this.handleResponse();
			} else if(this.getInputParameters() == null || this.getInputParameters().equals("")) {
				networkSuccessMessage = serviceName+"=="+serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
			else{
				// A null reply fires network failure and leaves response null, so a later call
				// requests again.
				response = getResponseFromServer();
				if(response==null){
					
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
				else{
					networkSuccessMessage = serviceName+"=="+serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception exception) {
			// Any exception, including one rethrown from handleResponse, is reported as a network
			// failure of this worker.
			exceptionMessage = exception;
			networkFailedMessage = serviceName+serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	@Override
	public void run() {
		processCommand();
	}
	@Override
	public void updateFileProgress(INetworkService networkService, boolean status) {
		
	}
	@Override
	public Object getServiceResponse() {
		return null;
	}
	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception; 
		
	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		// This subscriber receives internal events from every service, so only page detail
		// services and module lock services of type "page" are queued here.
		if(networkService.getServiceName()!=null && (networkService.getServiceName().equals("local_melimucourse_get_page_detail") ||
				(networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && 
						networkService.getModuleType().equals("page")))){
			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}
		
	}
	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService) {
		// A failed page detail request fails this worker. A failed page module lock only records
		// its message and does not end this worker.
		if(networkService.getServiceName()!=null && networkService.getServiceName().equals("local_melimucourse_get_page_detail")){
			networkFailedMessage = serviceName+networkService.getServiceURL();
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
		if(networkService.getServiceName()!=null && networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions")
				&& networkService.getModuleType().equals("page")){
			networkFailedMessage = networkService.getServiceName()+networkService.getServiceURL();
		}
		
	}
    @Override
    public synchronized void internalNetworkSucceed(INetworkService networkService) {
        try {
            // Page detail success is the normal end of this worker. The unsubscribe comes first so
            // later internal events are not handled. The page module lock's success is only
            // recorded, unless the server has no pages.
            if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_get_page_detail")) {
                SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            }

            if (networkService.getServiceName() != null && networkService.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && networkService.getModuleType().equals("page")) {
                IModuleLockNetworkService service = (IModuleLockNetworkService)networkService;
                if (service.getModuleLockKey().equals("page")) {
                    workerSuccessMessage = "local_melimucourse_get_module_locking_conditions " + service.getModuleLockKey();
                }

                // Uses the first parsed entry, so it depends on handleResponse having filled
                // pageEntries; an id of "-1" means the lock reply is the last step of the worker.
                String temp = ((CentralServerDTO)this.pageEntries.get(0)).id;
                if (temp != null && temp.equals("-1")) {
                    SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                }
            }
        } catch (Exception exception) {
            // An error while handling success is turned into an internal failure event for the
            // same child service, which reaches internalNetworkFailed above.
            this.networkFailedMessage = networkService.getServiceName() + networkService.getServiceURL();
            this.exceptionMessage = exception;
            SyncEventManager.getInstance().fireInternalNetworkFailed(networkService);
        }

    }
	
	public void setServiceURL(String url) {
		serviceURL = url;
		
	}
}
