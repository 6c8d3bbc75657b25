/*
 * Builds one add request with role parent from the entity's label and the parent user id, sending
 * the same values both as a parameter map and as a query URL. run first fetches a reply and
 * reports only the network outcome through SyncEventManager. When run is called again with that
 * reply kept, processResponse reads status, message and children and reports the worker outcome.
 */
package app.sync.tasks;

import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AddedChildInfo;
import app.model.Option;
import app.model.SyncState;

import java.util.HashMap;

import org.json.JSONObject;

import static app.util.text.TextHelpers.appendFourStr2;
import static app.util.text.TextHelpers.appendLongAndString;
import static app.util.text.TextHelpers.mapOfPair;
import static app.util.text.TextHelpers.putPairAndNewBuilder;

/**
 * Links a child to the parent account by code through talbevel_core_addremove_role. It then stores
 * the returned child records locally.
 */
public class AddChildSyncService extends SyncBaseActivity implements Runnable {

    /**
     * Null until a run fetches it; once set, the next run processes it instead of sending another
     * request.
     */
    public SyncState response = null;
    /**
     * Entity passed in as the DTO: label carries the child code, and processResponse writes the
     * message into value, the status into rank and the parsed records into children.
     */
    public Option childEntity;

    public AddChildSyncService() {
        super.entityClassName = AddChildSyncService.class.getSimpleName();
        super.serviceName = "talbevel_core_addremove_role";
        super.setISUIThread(true);
        super.initializeLogger();
    }

    @Override
    public void createRequestParams() {
        // The cast is outside the try, so an entity of another type throws out of this method.
        childEntity = (Option) this.getEntityDTO();
        UserEntity userEntity = new UserEntity();
        try {
            /**< Get user id from DB if it was not set at application level*/
            if ( ApplicationUtil.userIdParent == null || ApplicationUtil.userIdParent.trim().isEmpty() || ApplicationUtil.userIdParent.equals("1")) {
                printLog.debug("Fetch user id and set at application level and save in share prefrence", "");
                ApplicationUtil.userId = userEntity.getUserIdFromDB();
                ApplicationUtil.userIdParent = userEntity.getUserIdFromDB();
            }
        } catch (Exception exception) {
            ApplicationUtil.loggerInfo(exception);
        }

        // The access token goes only into serviceURL; the map holds the other fields.
        HashMap params = mapOfPair("wsfunction","talbevel_core_addremove_role");
        params.put("code",childEntity.label);
        params.put("uid",ApplicationUtil.userIdParent);
        params.put("add_remove","add");
        params.put("role","parent");
        StringBuilder tuple = putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.deviceToken);
        StringBuilder tuple2 = putPairAndNewBuilder(params, "timestamp", appendLongAndString(tuple, lgnDTO.timestamp, ""));
        appendFourStr2(tuple2, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=", "talbevel_core_addremove_role", "&localdevicetoken=");
        // This URL uses accessTokenParent; for label "K7" and uid "42" its query holds
        // "&code=K7&uid=42&add_remove=add&role=parent".
        this.serviceURL = appendLongAndString(tuple2.append(lgnDTO.deviceToken)
                .append("&wstoken=").append(ApplicationUtil.accessTokenParent)
                .append("&code=").append(childEntity.label)
                .append("&uid=").append(ApplicationUtil.userIdParent)
                .append("&add_remove=add")
                .append("&role=parent")
                .append("&timestamp=")

        , lgnDTO.timestamp, "&moodlewsrestformat=json");

        // Logging copy only: wstoken has no value here and this text never becomes serviceURL.
        StringBuilder sb = new StringBuilder();
        appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=", "talbevel_core_addremove_role", "&localdevicetoken=");

        Log.e("URL Add Child", sb.append(lgnDTO.deviceToken)
                .append("&wstoken=")
                .append("&code=").append(childEntity.label)
                .append("&uid=").append(ApplicationUtil.userIdParent)
                .append("&add_remove=add")
                .append("&role=parent")
                .append("&timestamp=")
                .append(lgnDTO.timestamp)
                .append("&moodlewsrestformat=json").toString());

        super.setInputParameters(params);
    }

    public final void processResponse() {
        try {
            // With no stored reply, neither worker event fires.
            if (this.response != null) {
                String string = this.response.name;
                JSONObject childObject = new JSONObject(string);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();

                // Read status and message from the JSON object
                int status = childObject.getInt("status");
                // Message and status are stored before the branch, so they reach the entity on
                // every status; a missing status or message key throws and ends in
                // fireWorkerFailed.
                childEntity.value = childObject.getString("message");
                childEntity.rank = status;

                // Status 1 stores the children; 2 or 3 succeed without storing anything; any other
                // value fails the worker.
                if(status == 1){

                    Gson gson = new Gson();
                    UserEntity ue = new UserEntity(context);
                    // "info" is read as text and parsed as an array of AddedChildInfo. A malformed
                    // value throws and ends in fireWorkerFailed with nothing inserted.
                    AddedChildInfo[] cl = gson.fromJson(childObject.getString("info"), AddedChildInfo[].class);
                    childEntity.children = cl;

                    // children is set on the entity before it goes to inserChildInfo; a throw here
                    // skips fireWorkerSucceed.
                    ue.inserChildInfo(childEntity);

                    syncEventManager.fireWorkerSucceed(this);

                }else if(status == 2 || status==3){
                    syncEventManager.fireWorkerSucceed(this);

                }else {
                    syncEventManager.fireWorkerFailed(this);
                }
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
                if (this.response == null) {
                    // response stays null after a failed fetch, so the next run requests again.
                    super.networkFailedMessage = "talbevel_core_addremove_role" + super.serviceURL;
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                } else {
                    super.networkSuccessMessage = "talbevel_core_addremove_role" + super.serviceURL;
                    // serviceResponse gets the raw text that processResponse later parses.
                    super.serviceResponse = this.response.name;
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            super.exceptionMessage = e;
            super.networkFailedMessage = serviceName + super.serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    /**
     * Always returns null; results stay in childEntity and response.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
