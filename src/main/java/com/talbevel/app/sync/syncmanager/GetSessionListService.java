/*
 * Requests session detail from a fixed stub JSON path under SERVICE_URL and parses the reply with
 * ResponseParser.parseSessionDetail. Storing the parsed result through setServiceResponse fires
 * worker success, while a null reply or any exception fires worker failure. The instance is
 * flagged for the UI thread.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;

import app.util.text.TextHelpers;
import app.model.CourseListResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class GetSessionListService extends SyncBaseActivity implements
        Runnable {

    public GetSessionListService() {
        // entityClassName is derived from GetCommunityListService, not from this class.
        entityClassName = TextHelpers.getSimpleNameList(GetCommunityListService.class);
        serviceName = "/stubs/getSessionDetail.json";
        setISUIThread(true);
        initializeLogger();

    }

    @Override
    public void createRequestParams() {
        // getEntityDTO must return a CourseListResponse or null, or the cast throws
        // ClassCastException.
        CourseListResponse socialOBJ = (CourseListResponse) getEntityDTO();
        printLog.log("communi", "data check forum list is--> " + dataString);
        HashMap<String, String> requestHashMap = new HashMap<>();
        requestHashMap.put("wsfunction", "/stubs/getSessionDetail.json");
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/stubs/getSessionDetail.json");
        setInputParameters(requestHashMap);
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }

    public void processCommand() {
        final String forumURLString = "/stubs/getSessionDetail.json";
        try {
            SyncState response = getResponseFromServer();
            if (response != null) {
                networkSuccessMessage = forumURLString + serviceURL;
                // Success is fired inside setServiceResponse, so it happens only after parsing
                // returns without an exception.
                setServiceResponse(ResponseParser.getInstance().parseSessionDetail(response));
            } else {
                networkFailedMessage = forumURLString + serviceURL;
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception ex) {
            // A parse exception lands here, so a reply that fails to parse is reported as a worker
            // failure.
            exceptionMessage = ex;
            SyncEventManager.getInstance().fireWorkerFailed(this);
            networkFailedMessage = forumURLString + serviceURL;
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    /**
     * Storing a response always fires worker success, so any caller of this setter also triggers
     * that event.
     */
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireWorkerSucceed(this);
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

}
