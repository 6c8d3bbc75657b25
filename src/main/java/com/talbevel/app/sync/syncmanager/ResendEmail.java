package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.util.text.TextHelpers;
import app.model.Course;
import app.model.SyncState;

import java.util.HashMap;

/**
 * Asks the server to resend the verification email for the address passed as the entity DTO.
 */
public class ResendEmail extends SyncBaseActivity implements Runnable {

    public Course verifyResponse;

    public ResendEmail() {
        entityClassName = ResendEmail.class.getSimpleName();
        serviceName = "local_melimucourse_resendverify" ;
    }

    /**
     *  Fetch details that needs to be synced with server.
     *  Construct the web service url by adding necessary parameter.
     */
    @Override
    public void createRequestParams() {
            HashMap<String, String> params = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_resendverify");
        // The entity DTO must be a String holding the email. Anything else throws
        // ClassCastException out of this method.
        String email = (String) getEntityDTO();

            StringBuilder sb = TextHelpers.putPairAndNewBuilder(params, "verification_email",email );

        TextHelpers.appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL,
                "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=", "local_melimucourse_resendverify",
                "&imei=");
            // The URL ends with the device IMEI. The email travels in the input parameters.
            setServiceURL(sb.append(ApplicationUtil.fetchDeviceIMEI(context)).toString());
        setInputParameters(params);
    }

    /**
     * Returns the stored verification response.
     */
    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }


    /**
     * Processing the request commands and firing for success or failure.
     */
    public void processCommand() {
            try {
                // Single pass: a response fires worker success at once and a null fires worker
                // failure. Neither path uses network events.
                SyncState response = getResponseFromServer();
                if (response != null) {
                    networkSuccessMessage = "local_melimucourse_resendverify" + serviceURL;
                    setServiceResponse(response.name);
                } else {
                    networkFailedMessage = "local_melimucourse_resendverify" + serviceURL;
                    SyncEventManager.getInstance().fireWorkerFailed((ISyncWorkerService) ResendEmail.this);
                }
            } catch (Exception e) {
                // Failures are logged through ApplicationUtil before the event fires.
                ApplicationUtil.loggerInfo(e);
                exceptionMessage = e;
                SyncEventManager.getInstance().fireWorkerFailed((ISyncWorkerService) ResendEmail.this);
                networkFailedMessage = "local_melimucourse_resendverify" + serviceURL;
            }


        }

    /**
     * Runs the request command.
     */
    @Override
    public void run() {
        processCommand();
    }

    /**
     * Stores the exception raised while processing the request.
     * @param e On receiving an exception
     */
    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    /**
     * Stores the response received from server and fires for success.
     * @param serviceResponse response received from server
     */
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireWorkerSucceed((ISyncWorkerService) ResendEmail.this);
    }

    /**
     * Passing the reference of entityID
     * @param entityID id of the entity
     */
    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    /**
     * Final url that needs to be passed to server for processing the request expected response.
     * @param serviceURL url of the request
     */
    public void setServiceURL(String serviceURL) {
        // Whatever concatPair produces from the space and the URL is stored; callers do not get
        // back exactly what they passed.
        this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
    }

}
