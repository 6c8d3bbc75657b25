/*
 * Uploads the locally stored profile of one user to the update-user web service and keeps the
 * parsed reply. createRequestParams decides whose profile to send, reads that user's row from the
 * user table, and builds both the input map and the GET-style URL from the same values. run then
 * makes a single request, parses the SyncState reply into userResult and fires an internal network
 * event, and getServiceResponse hands userResult to whoever handles that event. Unlike the other
 * upload tasks, it has no sending-list check and no second pass.
 */
package app.sync.tasks;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseUserUpdater extends SyncNetworkBaseActivity implements Runnable, INetworkService {

    /**
     * Null until a run gets a reply; then holds the result of parseUpdateUser.
     */
    public Course userResult;

    public CourseUserUpdater() {
        this.entityClassName = CourseUserUpdater.class.getSimpleName();
        this.serviceName = "local_melimucourse_update_user";
        this.setIsPrior(true);

    }

    @Override
    public void createRequestParams() {
        HashMap<String, String> inputParams = new HashMap<String, String>();
        int appMode = ApplicationUtil.checkApplicationDifferenceKey(context);
        String userId = null;
        // in app mode 3 with a parent signed in, the parent's record is sent
        if (appMode == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
            // Parent mode also needs a non-empty parent user name and a parent id other than "1";
            // otherwise the signed-in user's own id is used.
            userId = ApplicationUtil.userIdParent;
        } else {
            userId = ApplicationUtil.userId;
        }
        String userIdToSideEffects = null;
        String firstNameToSideEffects = null;
        String lastNameToSideEffects = null;
        String emailToSideEffects = null;
        String phoneNumberToSideEffects = null;
        String cityToSideEffects = null;
        String countryToSideEffects = null;
        // The device token is always sent empty and the timestamp always as "0", in both the map
        // and the URL.
        String localDeviceTokenToSideEffects = "";
        String timeStampToSideEffects = 0L + "";
        String timeModifiedToSideEffects = null;

        ArrayList<ArrayList<String>> uploadList = null;
        // Each row comes back as strings in the order of this column list, and the indexes 0 to 8
        // below depend on that order.
        uploadList = ApplicationUtil.getInstance().uploadListFromDB(
                "user", new String[]{
                        "city",
                        "first_name",
                        "last_name",
                        "email",
                        "country",
                        "user_server_id",
                        "user_modified_time",
                        "phone1",
                        "phone2"}, "user_server_id='" + userId + "'", context);
        // With no matching row every field stays null; the map then holds nulls, and StringBuilder
        // writes them into the URL as the text null.
        if (uploadList != null && uploadList.size() > 0) {


            // If several rows match, each one overwrites the fields, so the last row's values are
            // the ones sent.
            for (int uploadIndex = 0; uploadIndex < uploadList.size(); uploadIndex++) {
                ArrayList<String> uploadArray = uploadList.get(uploadIndex);
                cityToSideEffects = uploadArray.get(0);
                firstNameToSideEffects = uploadArray.get(1);
                lastNameToSideEffects = uploadArray.get(2);
                emailToSideEffects = uploadArray.get(3);
                // A stored country that reads as the text null is sent as empty; the other columns
                // are sent as read.
                if (uploadArray.get(4).equals("null"))
                    countryToSideEffects = "";
                else
                    countryToSideEffects = uploadArray.get(4);

                userIdToSideEffects = uploadArray.get(5);
                timeModifiedToSideEffects = uploadArray.get(6);

                String phone1 = uploadArray.get(7);
                String phone2 = uploadArray.get(8);

                // phone-number logins get the +91 country prefix
                if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
                    // Example: a stored phone 98765 becomes +91-98765, while one already
                    // containing +91, an empty one or a null one is sent unchanged.
                    if (phone1 != null && !phone1.equals("") && !phone1.contains("+91"))
                        phoneNumberToSideEffects = "+91-" + phone1;
                    else
                        phoneNumberToSideEffects = phone1;

                } else {

                    // With email login the first phone is sent as stored, with no prefix.
                    phoneNumberToSideEffects = phone1;
                }

            }
        }

        // The map and the URL below carry the same ten values plus the function name, so a change
        // to one has to be made in the other too.
        inputParams.put("wsfunction", "local_melimucourse_update_user");
        inputParams.put("userID", userIdToSideEffects);
        inputParams.put("firstName", firstNameToSideEffects);
        inputParams.put("lastName", lastNameToSideEffects);
        inputParams.put("phoneNumber", phoneNumberToSideEffects);
        inputParams.put("city", cityToSideEffects);
        inputParams.put("country", countryToSideEffects);
        inputParams.put("email", emailToSideEffects);
        inputParams.put("timemodified", timeModifiedToSideEffects);
        inputParams.put("localdevicetoken", localDeviceTokenToSideEffects);
        inputParams.put("timestamp", timeStampToSideEffects);
        StringBuilder serviceURLTempBuilder = new StringBuilder();
        serviceURLTempBuilder.append(ApplicationConstantBase.SERVICE_URL);
        // In this URL the access token comes first, followed by the json format and then the
        // function name.
        serviceURLTempBuilder.append("/webservice/rest/server.php?wstoken=");
        serviceURLTempBuilder.append(ApplicationUtil.accessToken);
        serviceURLTempBuilder.append("&moodlewsrestformat=json&wsfunction=");
        serviceURLTempBuilder.append("local_melimucourse_update_user");
        serviceURLTempBuilder.append("&userID=");
        serviceURLTempBuilder.append(userIdToSideEffects);
        serviceURLTempBuilder.append("&firstName=");
        serviceURLTempBuilder.append(firstNameToSideEffects);
        serviceURLTempBuilder.append("&lastName=");
        serviceURLTempBuilder.append(lastNameToSideEffects);
        serviceURLTempBuilder.append("&phoneNumber=");
        serviceURLTempBuilder.append(phoneNumberToSideEffects);
        serviceURLTempBuilder.append("&city=");
        serviceURLTempBuilder.append(cityToSideEffects);
        serviceURLTempBuilder.append("&country=");
        serviceURLTempBuilder.append(countryToSideEffects);
        serviceURLTempBuilder.append("&email=");
        serviceURLTempBuilder.append(emailToSideEffects);
        serviceURLTempBuilder.append("&timemodified=");
        serviceURLTempBuilder.append(timeModifiedToSideEffects);
        serviceURLTempBuilder.append("&localdevicetoken=");
        serviceURLTempBuilder.append("");
        serviceURLTempBuilder.append("&timestamp=");
        serviceURLTempBuilder.append(0L);
        String serviceURLTemp = serviceURLTempBuilder.append("").toString();


        // The URL is stored with a leading space, and serviceURL is also appended to the success
        // and failure messages in run.
        this.serviceURL = " " + serviceURLTemp;
        this.setInputParameters(inputParams);
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;

    }

    @Override
    public void setModuleType(String moduleType) {
        super.setModuleType(moduleType);
    }

    @Override
    public Object getServiceResponse() {
        return userResult;
    }

    /**
     * Makes one request per call. The cast to SyncState and the parse both run inside the try, so
     * any exception from them is reported as an internal network failure.
     */
    @Override
    public void run() {
        Object response;
        try {
            response = this.getResponseFromServer();
        if (response != null) {
            SyncState orgSyncStatus = (SyncState) response;
            networkSuccessMessage = "local_melimucourse_update_user" + serviceURL;
            userResult = ResponseParser.getInstance().parseUpdateUser(orgSyncStatus);
            // Fired only after userResult is set, so a listener can read it through
            // getServiceResponse.
            SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
        } else {
            networkFailedMessage = "local_melimucourse_update_user" + serviceURL;
            SyncEventManager.getInstance().fireInternalNetworkFailed(this);
        }

    } catch(Exception e) {
        exceptionMessage = e;
        SyncEventManager.getInstance().fireInternalNetworkFailed(this);
        networkFailedMessage = "local_melimucourse_update_user" + serviceURL;
    }

}
}
