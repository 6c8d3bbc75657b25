/*
 * Downloads the user's award list page by page, stores each page through DBAdapter and reports the
 * outcome through SyncEventManager. createRequestParams must run first to build the input map and
 * URL from the login DTO and the count of records already received. fetchAllPages advances the
 * inherited processedRecords and totalRecords counters one page at a time. processCommand, called
 * from run, turns its boolean result into a worker-succeed or network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.ListResponse;
import app.model.Course;

import java.util.HashMap;
import java.util.Map;

public class GetAwardListDetailService extends PageModuleBaseActivity
        implements Runnable {

    public SyncState response = null;


    public GetAwardListDetailService() {

        entityClassName = GetAwardListDetailService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_AWARD_LIST_DETAIL;
        initializeLogger();
        setISUIThread(true);

    }

    @Override
    public void createRequestParams() {
        Map<String, String> aInputParam = new HashMap<>();
        aInputParam.put("wsfunction", ApplicationConstantBase.GET_AWARD_LIST_DETAIL);
        aInputParam.put("userid", lgnDTO.userId);
        String devicetokenValue = lgnDTO.deviceToken;

        aInputParam.put("localdevicetoken", devicetokenValue);

        // client_received carries the processed-record counter, the same counter fetchAllPages
        // advances after each saved page.
        aInputParam.put("client_received", getProcessedRecords() + "");

        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                + "&wstoken="
                + ApplicationUtil.accessToken
                + "&userid=" + lgnDTO.userId
                + "&client_received=" + getProcessedRecords()
                + "&localdevicetoken="
                + devicetokenValue +
                "&moodlewsrestformat=json");

        // tokens are left out of the logged URL
        Log.e("URL Award URL", ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                + "&userid=" + lgnDTO.userId
                + "&client_received=" + getProcessedRecords() +
                "&moodlewsrestformat=json");


        setInputParameters(aInputParam);


    }

    @Override
    public Course getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    /**
     * fetch all pages records from web and finally fetch all details records ;
     * accordingly by page and records limit
     */
    public boolean fetchAllPages() {

        Map<String, String> inputParameters = getInputParameters();
        // A null input map returns true without any request, which dispatchResult reports as
        // success.
        if (inputParameters == null
                || getInputParameters().equals("")) {
            return true;
        }
        boolean isSaved = false;
        try {
            // If the counters already meet on entry, the body never runs, isSaved stays false, and
            // the sync is reported as failed.
            while (processedRecords < totalRecords) {
                response = getResponseFromServer();
                if (response == null) {
                    networkFailedMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                            + serviceURL;
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL
                            + serviceURL;
                }
                // Without a non-empty access token and a live connection, nothing is parsed and
                // the count check further down decides the result.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(context)) {

                    ResponseParser parser = ResponseParser.getInstance();
                    getContext();
                    ListResponse recordsList = parser.parseAwardList(response);
                    if (recordsList == null) {
                        return false;
                    }
                    // Status 1 marks a usable page. The total is replaced on every such reply, so
                    // a reply reporting zero skips the save and returns true.
                    if (recordsList.getStatus() == 1) {
                        totalRecords = recordsList.getTotalCount();

                        // Example: with a total of 30, processedRecords at 0 and a page of 20
                        // items, the counter becomes 20, the page is saved and another is
                        // requested. A second page of 10 brings it to 30 and returns true.
                        processedRecords = (processedRecords + recordsList.getData().size());
                        if (totalRecords > 0) {
                            DBAdapter adpater = DBAdapter.getInstance(context);
                            isSaved = adpater.saveAwardList(recordsList, context);
                            if (totalRecords == processedRecords || processedRecords > totalRecords) {
                                return true;
                            }
                            setProcessedRecords(processedRecords);
                            setTotalRecords(totalRecords);
                            setInput();
                            // This nested call fetches further pages through the same fields, and
                            // its return value is ignored. If it brought processedRecords up to
                            // the total, the while test ends the outer loop, which returns the
                            // first page's save result; if it stopped short, the outer loop
                            // requests again.
                            fetchAllPages();
                            continue;
                        }
                        syncLog.log(" blocks content sync ",
                                " list " + " have Blank Value");
                        return true;
                    }
                    // A non-success reply with a zero total counts as success, with totalRecords
                    // set to -1.
                    if (recordsList.getTotalCount() == 0) {
                        totalRecords = -1;
                        return true;
                    }
                    // A non-success reply with a non-zero count ends the sync as failed.
                    return false;
                }
                // Without a token or connection, unmatched counters mean failure; matched counters
                // return the last save result.
                if (totalRecords != processedRecords) {
                    return false;
                }
                return isSaved;
            }
            return isSaved;
        } catch (Exception e) {
            // Any exception, such as a parse error or a null data list, fails the sync and keeps
            // the exception.
            exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_AWARD_LIST_DETAIL + serviceURL;

            return false;
        }

    }

    public void processCommand() {
        boolean isFetchCommand = fetchAllPages();
        dispatchResult(isFetchCommand);
    }

    /**
     * Every false result is reported as a network failure, whatever its cause.
     */
    public void dispatchResult(boolean isCommandCall) {

        if (isCommandCall) {
            logger.info("award to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("award download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }

    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = TextHelpers.concatPair(" ", serviceURL);

    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;

    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;

    }

}
