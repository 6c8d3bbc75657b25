/*
 * Asks the server to make the current user an attendee of a live class and stores the join URL it
 * returns. The entity DTO is a Link whose url field serves as the class id, and
 * createRequestParams copies it into attendeeId. processCommand runs in two passes. While
 * serverResponse is null it fetches the reply and fires network succeed or failed. A later call,
 * finding serverResponse set, parses the reply, writes the join URL to the database and fires
 * worker succeed or failed.
 */
package com.talbevel.app.sync.syncmanager;

import android.net.Uri;
import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.Link;

import java.util.HashMap;

import org.json.JSONObject;

public class MakeAttendeeSyncService extends SyncBaseActivity implements
		Runnable {

    /**
     * Null until the first processCommand pass gets a reply. Once it is non-null, later passes
     * parse it instead of fetching again.
     */
    public SyncState serverResponse = null;
    public String attendeeId;

    public MakeAttendeeSyncService() {
        super();
        this.entityClassName = RegisterEnrollSyncService.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE;
        setISUIThread(true);
        initializeLogger();

    }

    @Override
    public void createRequestParams() {
        Link liveClassEntity = (Link) getEntityDTO();
        // Kept for parseAttendeeResponse, which updates the join URL stored under this id.
        attendeeId = liveClassEntity.url;

        HashMap<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction", ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE);
        inputParams.put("userid", ApplicationUtil.userId);
        inputParams.put("id", liveClassEntity.url);
        inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
        // Only the id goes through Uri.encode in this URL; the other values are appended as they
        // are.
        setServiceURL(new StringBuilder()
                .append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wsfunction=")
                .append(ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE)
                .append("&wstoken=")
                .append(ApplicationUtil.accessToken)
                .append("&userid=")
                .append(ApplicationUtil.userId)
                .append("&id=")
                .append(Uri.encode(liveClassEntity.url))
                .append("&localdevicetoken=")
                .append(lgnDTO.localDeviceToken)
                .append("&moodlewsrestformat=json")
                .toString()
        );
        // the access token is masked in the log output
        Log.e("URL FOR Attendee",ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE
                + "&wstoken=***"
                + "&userid="
                + ApplicationUtil.userId
                + "&id="
                + liveClassEntity.url
                + "&localdevicetoken="
                + lgnDTO.localDeviceToken
                + "&moodlewsrestformat=json");
        setInputParameters(inputParams);

    }

    /**
     * Reads "status" and "join_url" from the stored body. getString throws when either key is
     * missing, which lands in the catch and fires worker failed. A null serverResponse does
     * nothing and fires no event.
     */
    public final void parseAttendeeResponse() {
        try {
            if(serverResponse !=null) {
                String response = serverResponse.name;
                JSONObject jsonLiveClassesStatus = new JSONObject(response);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                String attendeeStatus = jsonLiveClassesStatus.getString("status");
                String joinUrl = jsonLiveClassesStatus.getString("join_url");

                if(attendeeStatus!=null) {
                    // The status value is checked only for null. Success then depends on whether
                    // updateJoinUrl reports that the update worked.
                    boolean result= DBAdapter.getInstance(context).updateJoinUrl(attendeeId,joinUrl);
                    if(result){
                        syncEventManager.fireWorkerSucceed(this);
                    }else {
                        syncEventManager.fireWorkerFailed(this);
                    }
                } else {
                    syncEventManager.fireWorkerFailed(this);
                }

            }
        } catch(Exception e) {
            this.exceptionMessage = e;
            networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    public void processCommand() {
        try {
            if(this.serverResponse != null){
                parseAttendeeResponse();
            } else{
                this.serverResponse = getResponseFromServer();
                if(serverResponse== null) {
                    networkFailedMessage = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE
                            + serviceURL;
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.TALBEVEL_MAKE_ATTENDEE
                            + serviceURL;
                    // Storing the body through setServiceResponse fires network succeed. Parsing
                    // waits for the next processCommand call.
                    setServiceResponse(serverResponse.name);
                }
            }
        } catch (Exception exception) {
            // An exception here, such as one from getResponseFromServer, is reported as a network
            // failure. Parse errors are caught inside parseAttendeeResponse and never reach this
            // catch.
            exceptionMessage = exception;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);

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

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireNetworkSucceed(this);
    }

    /**
     * Returns null. The reply body lives in serviceResponse and serverResponse instead.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
