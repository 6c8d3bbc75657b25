/*
 * Uploads attendance data and, once the server accepts it, marks the uploaded rows of
 * common_attendance_detail as synced. createRequestParams reads the data string once into
 * attendanceData and sends it both as a map entry and in the URL. run fetches the reply and
 * reports the network result, and a later run with the reply kept calls processResponse.
 * processResponse parses attendanceData again, so it must still hold the string that was sent.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.util.text.TextHelpers.appendFourStr2;
import static app.util.text.TextHelpers.appendLongAndString;
import static app.util.text.TextHelpers.appendTwoStrings;
import static app.util.text.TextHelpers.mapOfPair;
import static app.util.text.TextHelpers.putPairAndNewBuilder;

public class AttendanceSyncService extends SyncBaseActivity implements Runnable {

    /**
     * The exact payload sent; processResponse parses it again to find which rows to mark, so it
     * must not change between request and reply.
     */
    public String attendanceData;
    public SyncState response = null;

    public AttendanceSyncService() {
        super.entityClassName = AttendanceSyncService.class.getSimpleName();
        super.serviceName = "local_melimuattendance_save_attendance";
        super.setISUIThread(true);
        super.initializeLogger();
    }

    @Override
    public void createRequestParams() {

        // Read once so the map, the URL and the later row matching all use the same text.
        attendanceData = getDataString();

        HashMap params1 = mapOfPair("wsfunction", "local_melimuattendance_save_attendance");
        StringBuilder tuple = putPairAndNewBuilder(params1, "localdevicetoken", lgnDTO.deviceToken);
        params1.put("timestamp", appendLongAndString(tuple, lgnDTO.timestamp, ""));
        StringBuilder tuple3 = putPairAndNewBuilder(params1, "data", attendanceData);
        appendFourStr2(tuple3, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=", "local_melimuattendance_save_attendance", "&localdevicetoken=");
        // The data string goes into the query as it is, after the token and timestamp.
        this.serviceURL = appendTwoStrings(tuple3.append(lgnDTO.deviceToken).append("&wstoken=").append(ApplicationUtil.accessToken)
                .append("&timestamp=").append(lgnDTO.timestamp).append("&data="), attendanceData, "&moodlewsrestformat=json");

        StringBuilder sb = new StringBuilder();
        appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=", "local_melimuattendance_save_attendance", "&localdevicetoken=");

        Log.e("URL Open Attendance", sb.append(lgnDTO.deviceToken)
                .append("&wstoken=")
                .append("&timestamp=").append(lgnDTO.timestamp)
                .append("&data=").append(attendanceData)
                .append("&moodlewsrestformat=json").toString());

        super.setInputParameters(params1);
    }

    public final void processResponse() {
        try {
            if (response != null) {
                String string = this.response.name;
                // The reply must be a JSON array; only its first element's status is read, and an
                // empty array throws and ends in fireWorkerFailed.
                JSONArray attendanceObject = new JSONArray(string);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                JSONObject syncObj = attendanceObject.getJSONObject(0);
                int error = syncObj.getInt("status");

                // Any status other than 1 fails the worker and leaves every row at is_sync '0'.
                if(error == 1){
                    ContentValues contentVal = new ContentValues();
                    contentVal.put("is_sync", "1");
                    // Only the rows this request carried, as they were sent; a row recorded or
                    // changed since stays '0' for the next upload.
                    JSONArray sent = new JSONObject(attendanceData).getJSONArray("data");
                    // Each sent row maps course_id to course_server_id and attendance_date to
                    // attendance_time; for course_id "7" and code "A1", only unsynced rows with
                    // those values and the same time and status change. optString gives "" for a
                    // missing key, so such a row matches only columns holding an empty string.
                    for (int i = 0; i < sent.length(); i++) {
                        JSONObject row = sent.getJSONObject(i);
                        ApplicationUtil.getInstance().updateDataInDB(
                                "common_attendance_detail", contentVal, context,
                                "is_sync = '0' AND course_server_id = ? AND attendance_code = ? AND attendance_time = ? AND attendance_status = ?",
                                new String[]{row.optString("course_id"), row.optString("attendance_code"),
                                        row.optString("attendance_date"), row.optString("attendance_status")});
                    }
                    // Fired only after every row update returns; a throw part way leaves earlier
                    // rows marked and reports failure.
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
                    // A null reply keeps response null, so the next run sends the request again.
                    super.networkFailedMessage = "local_melimuattendance_save_attendance" + super.serviceURL;
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                } else {
                    super.networkSuccessMessage = "local_melimuattendance_save_attendance" + super.serviceURL;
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
     * Always returns null; the reply stays in response.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
