package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.util.text.TextHelpers;
import app.model.EventSubscriptionDTO;
import app.model.SyncState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Info Registers a student and enrolls them in a course on the server.
 */
public class RegisterEnrollSyncService extends SyncBaseActivity implements Runnable {


    /**
     * Constructor which sets the entity class name and service name and initializes the logger.
     */
    public RegisterEnrollSyncService() {
        // Unlike the other services here, the entity class name comes from TextHelpers rather than
        // getSimpleName.
        entityClassName = TextHelpers.getSimpleNameList(RegisterEnrollSyncService.class);
        serviceName = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE;
        initializeLogger();
    }

    /**
     * Fetch the enrollment details that needs to be synced with server.
     * Construct the url by adding necessary parameter.
     */
    @Override
    public void createRequestParams() {
        // getEntityDTO must hold an EventSubscriptionDTO. A different type throws
        // ClassCastException, and no handler in this method catches it.
        EventSubscriptionDTO enrollDTO = (EventSubscriptionDTO)getEntityDTO();
        // The map mirrors the query string; the query string carries the values URL-encoded.
        HashMap<String, String> params = new HashMap<>();
        params.put("wsfunction",ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE);
        params.put("firstName", enrollDTO.firstName);
        params.put("lastName", enrollDTO.lastName);
        params.put("email", enrollDTO.email);
        params.put("mobile",enrollDTO.mobile);
        params.put("countryCode", enrollDTO.countryCode);
        params.put("courseId", enrollDTO.courseId);
        params.put("enrollmentStatus", enrollDTO.enrollmentStatus);
        params.put("enrollmentDate", enrollDTO.enrollmentDate);
        setServiceURL(TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.localDeviceToken).append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wsfunction=")
                .append(ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE)
                .append("&wstoken=").append(ApplicationUtil.accessToken)
                .append("&firstName=").append(encodeParam(enrollDTO.firstName))
                .append("&lastName=").append(encodeParam(enrollDTO.lastName))
                .append("&email=").append(encodeParam(enrollDTO.email))
                .append("&mobile=").append(encodeParam(enrollDTO.mobile))
                .append("&countryCode=").append(encodeParam(enrollDTO.countryCode))
                .append("&courseId=").append(encodeParam(enrollDTO.courseId))
                .append("&enrollmentStatus=").append(encodeParam(enrollDTO.enrollmentStatus))
                .append("&enrollmentDate=").append(encodeParam(enrollDTO.enrollmentDate))
                .append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
                .append("&moodlewsrestformat=json").toString());
        // The access token is masked so that it never reaches the log
        Log.e("URL FOR INVITE", ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE + "&wstoken="
                + "****" +
                "&firstName=" + enrollDTO.firstName +
                "&lastName=" + enrollDTO.lastName +
                "&email=" + enrollDTO.email +
                "&mobile=" + enrollDTO.mobile+
                "&countryCode=" + enrollDTO.countryCode+
                "&courseId=" + enrollDTO.courseId+
                "&enrollmentStatus=" + enrollDTO.enrollmentStatus+
                "&enrollmentDate=" + ApplicationUtil.getCurrentUnixTime()+
                "&localdevicetoken=" + lgnDTO.localDeviceToken +
                "&moodlewsrestformat=json");
        // Input parameters are set after the URL, so both reflect the same DTO read.
        setInputParameters(params);
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Processing the request commands and firing for success or failure.
     */
    public void processCommand() {
        try {
            // The service runs in two passes. The first fetches and stores enrollResponse. Any
            // later run finds it non-null and parses it instead of fetching again.
            if (enrollResponse != null) {
                parseResponse();
            }
            else {
                enrollResponse = getResponseFromServer();
                if (enrollResponse == null) {
                    // The message is the service name and URL joined with no separator.
                    networkFailedMessage = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE + serviceURL;
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    networkSuccessMessage = ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE + serviceURL;
                    // setServiceResponse also fires network success. Parsing happens only on a
                    // later run.
                    setServiceResponse(enrollResponse.name);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    /**
     * If response is fetched from server then parse data and fire for success or failure
     */
    public final void parseResponse() {
        try {
            if (enrollResponse != null) {
                String jsonObject = enrollResponse.name;
                // A body that is not a JSON object throws here and ends in the catch as a worker
                // failure.
                JSONObject jsonObject1 = new JSONObject(jsonObject);
                SyncEventManager eventInstance = SyncEventManager.getInstance();

                // Only a "status" of "1" counts as success, as in the other enrol replies. A
                // missing key makes getString throw, so that case fails through the catch.
                if(jsonObject1.getString("status").equalsIgnoreCase("1")) {
                    eventInstance.fireWorkerSucceed(this);
                }
                else{
                    eventInstance.fireWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage  = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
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

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireNetworkSucceed(this);
    }

    @Override

    public Object getServiceResponse() {
        // Always null. The raw response lives in enrollResponse and serviceResponse instead.
        return null;
    }
    /**
     * Public field. Setting it from outside makes the next run parse instead of fetch.
     */
    public SyncState enrollResponse = null;

    /**
     * The entity id is ignored.
     */
    @Override
    public void setEntityID(String entityID) {

    }
}
