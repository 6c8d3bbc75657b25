/*
 * Registers the GCM device ID with the server in two passes of processCommand: the first fetches a
 * reply and reports a network result, and a later pass, once gcmResponse holds that reply, checks
 * its status and reports a worker result. createRequestParams fills the parameter map and service
 * URL ahead of the fetch. The user ID and token come from the parent account when the app's
 * difference key is the parent key and a parent name and a parent ID other than "1" are set,
 * otherwise from the main account. The outcome is kept in the shared GCM_DEVICE_REGISTERED_FLAG.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.util.text.TextHelpers;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * Info Registers the GCM ID in server
 */
public class RegisterGcmSynService extends SyncBaseActivity implements Runnable {

    /**
     * Holds the raw server reply between passes; while it is null, processCommand fetches instead
     * of checking the status.
     */
    public Object gcmResponse = null;

    /**
     * Constructor which sets the entity class name and service name and initializes the logger.
     */
    public RegisterGcmSynService() {
        entityClassName = RegisterGcmSynService.class.getSimpleName();
        serviceName = ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM;
        initializeLogger();
    }

    /**
     * Construct the request parameters and the url for registering the device.
     */
    @Override
    public void createRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The device ID is read through the inherited getDataString.
        String gcmDeviceID = getDataString();
        // The parent account is used only when all three checks hold; for example, a parent key
        // with an empty parent name, or a parent ID of "1", falls back to userId.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) ==ApplicationUtil.PARENT_DIFFERENCE_KEY  && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {

            params.put("userID",""+ApplicationUtil.userIdParent);

        }else{

            params.put("userID",""+ApplicationUtil.userId);

        }
        // The value stored under localdevicetoken is the text of the builder returned by
        // TextHelpers.putTwoPairs, which is also given the wsfunction and device ID pairs,
        // followed by the device token.
        params.put("localdevicetoken",TextHelpers.putTwoPairs(params, "wsfunction",
                ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM, "deviceID", gcmDeviceID).append(lgnDTO.localDeviceToken).append("").toString());
        // The login timestamp is stored as text.
        params.put("timestamp",TextHelpers.appendLongAndString(new StringBuilder(),lgnDTO.timestamp,""));




        // This repeats the check above, so the userID in the map and the userID and token in the
        // URL come from the same account; changing one condition without the other would mix
        // accounts.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) ==ApplicationUtil.PARENT_DIFFERENCE_KEY  && !ApplicationUtil.userNameParent.isEmpty()&& !"1".equals(ApplicationUtil.userIdParent)) {
            StringBuilder builder = new StringBuilder();
            builder.append(ApplicationConstantBase.SERVICE_URL);
            builder.append("/webservice/rest/server.php?wsfunction=");
            TextHelpers.appendFourStr2(builder, ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM, "&deviceID=", gcmDeviceID, "&userID=");
            setServiceURL(builder.append( ApplicationUtil.userIdParent)
                    .append("&timestamp=").append(lgnDTO.timestamp)
                    .append("&wstoken=").append(ApplicationUtil.accessTokenParent)
                    .append("&moodlewsrestformat=json&localdevicetoken=")
                    .append(lgnDTO.localDeviceToken).toString());

        }else {
            StringBuilder builder = new StringBuilder();
            builder.append(ApplicationConstantBase.SERVICE_URL);
            builder.append("/webservice/rest/server.php?wsfunction=");
            TextHelpers.appendFourStr2(builder, ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM, "&deviceID=", gcmDeviceID, "&userID=");
            setServiceURL(builder.append(ApplicationUtil.userId)
                    .append("&timestamp=").append(lgnDTO.timestamp)
                    .append("&wstoken=").append(ApplicationUtil.accessToken)
                    .append("&moodlewsrestformat=json&localdevicetoken=")
                    .append(lgnDTO.localDeviceToken).toString());
        }
        // The access token is masked so that it never reaches the log
        MLog.warn(TextHelpers.newBuilder("Url device save =").append(serviceURL.replaceAll("wstoken=[^&]*", "wstoken=****")).toString());
        setInputParameters(params);
    }

    /**
     * Fetches the response from server and fires for success or failure; once a response is held it is handled instead.
     * If there are no input parameters the worker is fired for success directly.
     */
    public void processCommand() {
        try {
            // A held reply means the fetch already happened, so this pass only judges its status.
            if (gcmResponse != null) {
                handleRegistrationResponse();
            } else if (getInputParameters() != null && !getInputParameters().equals("")) {
                gcmResponse = getResponseFromServer();
                // A null reply leaves gcmResponse null, so the next pass fetches again.
                if (gcmResponse == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            } else {
                networkSuccessMessage = serviceName + "==" + serviceURL;
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            }
        } catch (Exception e) {
            // Any exception, including one from the fetch, is stored and reported as a network
            // failure rather than a worker failure.
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    /**
     * Handling the response received from server for GCM.
     * If status response returned is 1 then fire for SUCCESS or fire for FAILURE
     * If response is not returned from server then mark GCM_DEVICE_REGISTERED_FLAG as false and fire for FAILURE.
     */
    public void handleRegistrationResponse() {
        String updateResponse;
        try {
            if (gcmResponse != null) {
                // The cast expects the reply to be a SyncState; anything else throws into the
                // catch below, which reports failure and clears the flag.
                updateResponse = ResponseParser.getInstance().getUpdateStatus((SyncState) gcmResponse);
                if (updateResponse != null && updateResponse.equals("1")) {
                    // The flag is set before success is fired, while the failure branches fire
                    // first and clear it afterwards.
                    ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = true;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                    ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
                }
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
                ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
            }
        } catch (Exception e) {
            exceptionMessage  = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
            ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
        }
    }

    /**
     * Runs the request command.
     */
    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        // The reply stays in gcmResponse; this accessor always returns null.
        return null;
    }

    @Override
    public void setEntityID(String entityID) {
        // Stores the ID in the inherited entityId field.
        this.entityId= entityID;
    }
}
