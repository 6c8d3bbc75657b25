/*
 * Sends an enrol-all request for one course or one category and then checks the status the server
 * returns. createRequestParams chooses between course and category from the module type, and must
 * run before processCommand. processCommand works across two calls that share enrollResponse. The
 * first call fetches and stores the response and fires a network event. A later call finds the
 * stored response, reads the status of the first JSON object and fires worker-succeed or
 * worker-failed; any exception in either call fires network-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.sync.tasks.QuizQuestionUploadTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganisationalCourseEnrollAll extends SyncBaseActivity implements Runnable{

    /**
     * Null until a fetch returns a response, and while it stays null each processCommand call
     * fetches again; getServiceResponse hands out this same object.
     */
    public Object enrollResponse = null;

    /**
     * Constructor to set the service name
     */
    public OrganisationalCourseEnrollAll() {
        super();

        entityClassName = QuizQuestionUploadTask.class.getName();
        serviceName = "talbevel_enrol_enrol_all";
        setIsPrior(true);
        // this method is used to set the logger from the parent activity
        initializeLogger();

    }

    @Override
    public Object getServiceResponse() {
        return enrollResponse;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    /**
     * This method is used to create the service URLs to fetch the data from
     * server
     */
    @Override
    public void createRequestParams() {
        HashMap<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction", "talbevel_enrol_enrol_all");

        StringBuilder sb = new StringBuilder();

        // A null module type, or any value other than "course" in any letter case, takes the
        // category branch. For example, module type "Course" with entityId 42 sends
        // catid=0&courseid=42&type=2, while "category" with 42 sends catid=42&courseid=0&type=1.
        if (this.getModuleType() != null && getModuleType().equalsIgnoreCase("course")) {
            inputParams.put("catid", "0");
            inputParams.put("courseid", this.entityId);
            inputParams.put("type", "2");

            //set url
            sb.append(ApplicationConstantBase.SERVICE_URL);
            sb.append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=")
                    .append("talbevel_enrol_enrol_all")
                    .append("&wstoken=")
                    .append(ApplicationUtil.accessToken)
                    .append("&catid=0&courseid=")
                    .append(entityId)
                    .append("&type=")
                    .append(2);

        } else {

            inputParams.put("catid", this.entityId);
            inputParams.put("courseid", "0");
            inputParams.put("type", "1");
           //set url
            sb.append(ApplicationConstantBase.SERVICE_URL);
            sb.append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=")
                    .append("talbevel_enrol_enrol_all")
                    .append("&wstoken=")
                    .append(ApplicationUtil.accessToken)
                    .append("&catid=")
                    .append(entityId)
                    .append("&courseid=0&type=")
                    .append(1);

        }

        setServiceURL(sb.toString());
        setInputParameters(inputParams);

    }

    /* This method is responsible for processing the response from the
     * server and doing the required operation on the database
     */
    public void processCommand() {
        try {
            if (this.enrollResponse != null) {

                SyncState state = (SyncState)this.enrollResponse;
                // The body must be a JSON array; an object or invalid text throws and is reported
                // as network-failed.
                JSONArray jObj = new JSONArray(state.name);

                // An empty array fires no event at all.
                if (jObj.length() > 0) {
                    JSONObject jsonObject = jObj.getJSONObject(0);
                    // getInt throws if status is missing or not numeric, which also lands in the
                    // catch block as network-failed.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        SyncEventManager.getInstance().fireWorkerSucceed(this);
                    } else {
                        this.networkFailedMessage = new StringBuilder(serviceName)
                                .append(serviceURL).toString();
                        SyncEventManager.getInstance().fireWorkerFailed(this);
                    }
                }

            } else {
                // Storing the response here is what makes the next processCommand call take the
                // status branch instead of fetching again.
                this.enrollResponse = (SyncState)this.getResponseFromServer();
                if (this.enrollResponse == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    // Network-succeed here only means a response arrived; its status is checked on
                    // a later call.
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }

            }
        } catch (Exception ex) {
            exceptionMessage = ex;
            this.networkFailedMessage = new StringBuilder(this.serviceName)
                    .append(this.serviceURL).toString();
            SyncEventManager.getInstance().fireNetworkFailed(this);

        }
    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
