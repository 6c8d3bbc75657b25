/*
 * Sends an analytics record for the entity id to the server with type TOPIC and hands the reply to
 * ResponseParser. createRequestParams fills a parameter map and a query URL with the same fields.
 * run fetches and reports the network result, and a later run with the reply kept calls
 * processResponse, which reports the worker result.
 */
package app.sync.tasks;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

import static app.util.text.TextHelpers.appendLongAndString;
import static app.util.text.TextHelpers.appendTwoStrings;
import static app.util.text.TextHelpers.getSimpleNameList;
import static app.util.text.TextHelpers.putPairAndNewBuilder;

public class AnalyticsSyncService extends SyncBaseActivity implements Runnable {
    /**
     * Held as Object; processResponse casts it to SyncState, so a reply of another type ends in
     * fireWorkerFailed.
     */
    public Object response = null;

    public AnalyticsSyncService() {
        super.entityClassName = getSimpleNameList(AnalyticsSyncService.class);
        super.serviceName = ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER;
        super.initializeLogger();
        super.setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        StringBuilder tuple;
        HashMap<String, String> params = new HashMap<>();
        params.put("wsfunction",ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER);
        // The entity id goes in the "string" field both here and in the URL; analytictype is
        // always TOPIC.
        params.put("string",this.getEntityId());
        params.put("analytictype", "TOPIC");
        tuple = putPairAndNewBuilder(params,"localdevicetoken",lgnDTO.deviceToken);
        StringBuilder tuple2 = putPairAndNewBuilder(params, "timestamp", appendLongAndString(tuple, lgnDTO.timestamp, ""));
        // This URL uses ApplicationUtil.accessToken rather than the parent token, and places
        // timestamp before localdevicetoken in the query.
        this.serviceURL = appendTwoStrings(tuple2.append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wsfunction=")
                .append(ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER).append("&wstoken=")
                .append(ApplicationUtil.accessToken)
                .append("&string=").append(this.getEntityId())
                .append("&analytictype=TOPIC&timestamp=")
                .append(lgnDTO.timestamp)
                .append("&localdevicetoken="), lgnDTO.deviceToken, "&moodlewsrestformat=json");
        super.setInputParameters(params);
    }

    public void processResponse() {
        try {
            // Unlike the other services here, a missing reply fires fireWorkerFailed instead of
            // doing nothing.
            if (response != null) {

                ResponseParser.getInstance().handleResponse((SyncState) this.response);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();

                // Success fires once handleResponse returns, whatever the reply said; only an
                // exception leads to failure.
                syncEventManager.fireWorkerSucceed(this);

            } else {
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                syncEventManager.fireWorkerFailed(this);
            }
        } catch (Exception e) {
            super.exceptionMessage = e;
            super.networkFailedMessage = serviceName + super.serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            if (this.response != null) {
                // Process the response fetched on an earlier run
                this.processResponse();
            } else {
                // Fetch the response from the server
                this.response = getResponseFromServer();
                // No failure message is set on this path, so networkFailedMessage keeps whatever
                // it held before.
                if (this.response == null) {
                    SyncEventManager syncEventManager  = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                } else {
                    SyncEventManager syncEventManager  = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            super.exceptionMessage = e;
            super.networkFailedMessage = serviceName + super.serviceURL;
            SyncEventManager syncEventManager  = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    /**
     * Stores the id as given, with no check for null or blank.
     */
    @Override
    public void setEntityID(String id) {
        this.entityId = id;
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;

    }


    /**
     * Always returns null; the reply stays in response.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
