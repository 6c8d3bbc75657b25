/*
 * Downloads a course's attendance list from the server page by page, stores each page in the local
 * database and records the server's checksum for the course. createRequestParams reads the last
 * stored checksum as lastmodifiedtime and builds the parameters and URL from the received count.
 * syncAttendancePages then fetches, parses and saves pages, advancing the inherited
 * processedRecords and totalRecords counters. After each page it rebuilds the input through
 * setInput and calls itself for the next one. run() turns the boolean result into worker success
 * or network failure.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.PageModuleBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AttendanceSyncResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>AttendanceListDownload</h1>
 * <p>
 * download attendance list from the server
 * </p>
 **/
public class AttendanceListDownload extends PageModuleBaseActivity implements Runnable {
    /**
     * Reply for the page most recently fetched; it is overwritten on each page.
     */
    public SyncState serverResponse = null;

    /**
     * Instantiates a new Common attendance list to download.
     */
    public AttendanceListDownload() {
        entityClassName = AttendanceListDownload.class.getSimpleName();
        // The same name is used as wsfunction and as service_name in checksum_users, so the stored
        // checksum is found again on the next sync.
        serviceName = "local_melimuattendance_get_attendance_List";
        initializeLogger();
    }

    @Override
    public void createRequestParams() {
        ArrayList<ArrayList<String>> uploadDetails = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "service_name = 'local_melimuattendance_get_attendance_List' and course_id='" + getEntityId() + "'", context);
        // Defaults to "0" when no checksum row exists for the course; with several rows, the last
        // one read wins.
        String lastModifiedTime = "0";
        if (uploadDetails != null && !uploadDetails.isEmpty()) {
            for (int i = 0; i < uploadDetails.size(); i++) {
                ArrayList<String> metaData = uploadDetails.get(i);
                lastModifiedTime = metaData.get(0);
            }
        }

        // Without a course id no parameters are set here, and syncAttendancePages then finds
        // nothing to fetch unless parameters were set earlier.
        if (this.getEntityId() != null) {
            HashMap<String, String> inputParameters = new HashMap<>();
            inputParameters.put("wsfunction", "local_melimuattendance_get_attendance_List");
            inputParameters.put("course_id", this.getEntityId());
            // clientreceived comes from the received count that syncAttendancePages advances
            // between pages, so each rebuilt request carries the number of records already stored.
            inputParameters.put("clientreceived", "" + getReceivedCount());
            inputParameters.put("localdevicetoken", "" + lgnDTO.localDeviceToken);
            inputParameters.put("timestamp", "" + ApplicationUtil.getCurrentUnixTime());
            inputParameters.put("lastmodifiedtime", lastModifiedTime);
            inputParameters.put("userid", ApplicationUtil.userId);
            inputParameters.put("appname", ApplicationConstant.APP_NAME);

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
            urlBuilder.append("/webservice/rest/server.php?wstoken=");
            urlBuilder.append(ApplicationUtil.accessToken);
            urlBuilder.append("&moodlewsrestformat=json&wsfunction=");
            urlBuilder.append("local_melimuattendance_get_attendance_List");
            urlBuilder.append("&course_id=");
            urlBuilder.append(getEntityId());
            urlBuilder.append("&localdevicetoken=");
            urlBuilder.append(lgnDTO.localDeviceToken);
            urlBuilder.append("&timestamp=");
            urlBuilder.append(ApplicationUtil.getCurrentUnixTime());
            urlBuilder.append("&clientreceived=");
            urlBuilder.append(getReceivedCount());
            urlBuilder.append("&lastmodifiedtime=");
            urlBuilder.append(lastModifiedTime);
            urlBuilder.append("&userid=");
            urlBuilder.append(ApplicationUtil.userId);
            urlBuilder.append("&appname=");
            urlBuilder.append(ApplicationConstant.APP_NAME);

            serviceURL = urlBuilder.toString().concat(" ");

            this.setInputParameters(inputParameters);
        }
    }

    /**
     * Sync content.
     *
     * @return the boolean
     */
    public boolean syncAttendancePages() {
        try {
            boolean status = false;
            // With no input parameters there is nothing to fetch and completion is reported
            // through run().
            if (getInputParameters() != null && !getInputParameters().equals("")) {
                // The counters are shared with the recursive calls, so a page saved in a deeper
                // call also ends this loop once processedRecords reaches totalRecords.
                while (processedRecords < totalRecords) {

                    serverResponse = getResponseFromServer();
                    // A null reply is only noted in the message; the parser below still receives
                    // it.
                    if (serverResponse == null) {
                        networkFailedMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
                    } else {
                        networkSuccessMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
                    }

                    // Pages are parsed only with a non-empty access token and a working
                    // connection. Otherwise the sync ends, returning the last save result if every
                    // record was processed and false if not.
                    if ((ApplicationUtil.accessToken != null) && (!ApplicationUtil.accessToken.equals("")) && (ApplicationUtil.checkInternetConn(context))) {

                        AttendanceSyncResponse syncResponse = ResponseParser.getInstance().parseAttendanceList(serverResponse);
                        // An empty or missing page ends the sync as a success.
                        if (syncResponse != null && syncResponse.getItems() != null && syncResponse.getItems().size() > 0) {
                            // Worked example: a total of 250 in pages of 100 gives
                            // processedRecords of 100, then 200, then 250, and the last page stops
                            // at the check below.
                            totalRecords = syncResponse.getTotal();
                            processedRecords = processedRecords + syncResponse.getItems().size();
                            // A page with items but a total of 0 is not saved and ends the sync as
                            // a success.
                            if(totalRecords > 0) {
                                status = DBAdapter.getInstance(context).saveAttendanceList(syncResponse, context);

                                ContentValues insertValue = new ContentValues();
                                insertValue.put("service_name", "local_melimuattendance_get_attendance_List");
                                insertValue.put("user_id", ApplicationUtil.userId);
                                insertValue.put("checksum_value", syncResponse.getChecksum());
                                insertValue.put("status", "1");
                                insertValue.put("course_id", getEntityId());
                                // The checksum row is upserted: it is updated when one exists for
                                // this service and course, and inserted otherwise.
                                ArrayList<ArrayList<String>> uploadDetails = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "service_name='local_melimuattendance_get_attendance_List' and course_id='" + getEntityId() + "'", context);
                                if(uploadDetails != null && !uploadDetails.isEmpty()) {
                                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", insertValue, context, "service_name='local_melimuattendance_get_attendance_List' and course_id='" + getEntityId() + "'", null);
                                    syncLog.log("attendance list sync ", "user checksum for attendance list");
                                } else {
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, insertValue, context);
                                    syncLog.log("attendance list sync ", "user checksum for attendance list");
                                }

                                // A failed save stops paging, and the method returns false.
                                if (!status) {
                                    break;
                                }
                                // Paging stops once processedRecords reaches or passes
                                // totalRecords.
                                if (totalRecords == processedRecords || totalRecords == processedRecords || processedRecords > totalRecords) {
                                    break;
                                }
                                // Counters are advanced and the input rebuilt before the recursive
                                // call fetches the next page. A failed result is returned at once;
                                // otherwise this frame's loop then re-tests the shared counters.
                                setReceivedCount(processedRecords);
                                setTotalCount(totalRecords);
                                setInput();
                                if (!syncAttendancePages()) {
                                    return false;
                                }
                            } else {
                                syncLog.log("participant content sync ", "participant list  have Blank Value");
                                return true;
                            }
                        } else {
                            syncLog.log("course content sync ", "participant response details list is empty--------");
                            return true;
                        }
                    } else {
                        // This branch runs when there is no access token or no connection.
                        if (totalRecords == processedRecords) {
                            return status;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                status = true;
            }
            return status;
        } catch (Exception e) {
            // Any exception is stored and yields false, which run() reports as a network failure.
            this.exceptionMessage = e;
            this.networkFailedMessage = "local_melimuattendance_get_attendance_List" + serviceURL;
        }
        return false;
    }


    @Override
    public void run() {
        // A true result, including the case with nothing to fetch, fires worker success; false
        // fires network failure.
        if (syncAttendancePages()) {
            logger.info("CommonAttendance list to download starts process command called");

            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("CommonAttendance list to download starts process command failed called");

            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }
}
