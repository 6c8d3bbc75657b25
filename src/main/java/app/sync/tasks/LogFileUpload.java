/*
 * Uploads a sync log file to the server as a multipart form with the user id, and deletes the
 * local copy once the server confirms it. createRequestParams must run first, because it sets
 * logDto, the multipart entity and serviceURL. run() works in two passes. While response is null
 * it posts the form and reports only the network outcome to SyncEventManager. Once response is
 * set, a later run parses its JSON status and reports worker success or failure.
 */
package app.sync.tasks;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class LogFileUpload extends SyncBaseActivity implements Runnable {

    /**
     * Null until the upload returns a body; once it is non-null, run() stops uploading and
     * processes the response instead.
     */
    public Object response = null;
    public CentralServerDTO logDto;

    public LogFileUpload() {
        entityClassName = LogFileUpload.class.getSimpleName();
        serviceName = ApplicationConstantBase.UPLOAD_USER_SYNC_LOG_FILE;
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        try {
            // A failed cast or any later failure is only logged by the catch below, so serviceURL
            // and the multipart entity can stay unset.
            logDto = (CentralServerDTO) getEntityDTO();

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            UserEntity userName = new UserEntity();
            // The id read from the local database is sent as the "userid" part; it is not used as
            // a file name.
            String fileName = userName.getUserIdFromDB();
            StringBody comment = new StringBody(fileName, Charset.forName("UTF-8"));
            StringBody moodleToken = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
            // The log file itself goes in the part named "filename"; the server receives the
            // file's content, not just its name.
            reqEntity.addPart("filename", new FileBody(logDto.logFile));
            reqEntity.addPart("userid", comment);
            setMultipartRequestParameter(reqEntity);
            serviceURL = ApplicationConstantBase.SERVICE_URL + "/device_sync_error_logs.php";
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    public final void processLogResponse() {
        try {
            // The body must be JSON with a "status" key; a missing key or unparsable text throws
            // and ends in fireWorkerFailed through the catch.
            JSONObject jo = new JSONObject(response.toString());
            String errorCode = jo.getString("status");
            // Only the string "1" counts as accepted; for example {"status":"0"} fires worker
            // failure and leaves the file on disk.
            if (errorCode != null && errorCode.equals("1")) {
                File file = logDto.logFile;
                if (file.exists()) {
                    file.delete();
                }
                MLog.warn("sync log file is send to server successfully");
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            // a response fetched on an earlier run is processed now
            if (response != null) {
                processLogResponse();
            } else {
                // Sends the multipart entity set in createRequestParams; a null result is treated
                // as a network failure and response stays null.
                response = getUploadONServer();
                if (response == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityID) {

    }

    @Override
    public void setEntityTime(String time) {

    }

    @Override
    public Object getServiceResponse() {
        // The result lives in the public response field, so this accessor gives nothing.
        return null;
    }

    @Override
    public void setException(Exception message) {
        this.exceptionMessage = message;
    }
}
