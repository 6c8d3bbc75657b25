/*
 * ParticipantActivity turns a participant change into an activity-wall entry, and for push
 * notifications it either runs a sync or raises a notification. The usual path is setType, then
 * inputData, which stores the context and calls parseJson. parseJson looks up the course row,
 * fills arrMsgParams with the teacher and participant names, picks msgformat from entity_type,
 * adds a Hide action and a course item, and calls createJsonString; outputData returns the result.
 * run hands off to processCommand, which either saves the entry through ActivitySaver or starts a
 * sync. A sync subscribes this object to SyncEventManager, and workerSucceed or workerFailed
 * removes the subscription once a matching service reports back.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.ActivitySaver;
import app.model.LabelledValue;
import app.util.text.WallTextEscaper;
import app.util.text.TextHelpers;

import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.DeleteParticipantChecksumService;
import com.talbevel.app.sync.syncmanager.ParticipantListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParticipantActivity extends ActivityWallBaseActivity implements
        Runnable, ISyncWorkerSubscriber
{

    /**
     * Stores the simple class name in entityClassName before the logger is set up.
     */
    public ParticipantActivity() {
        super();
        entityClassName = ParticipantActivity.class.getSimpleName();
        initializeLogger();
    }

    @Override
    public String getInDate() {
        return modifiedDate;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getEventType() {
        return super.getEventType();
    }

    @Override
    public boolean getSeen() {
        return super.getSeen();
    }

    @Override
    public int getShowAsNotification() {
        return super.getShowAsNotification();
    }

    @Override
    public void setShowAsNotification(int i) {
        super.setShowAsNotification(i);
    }

    @Override
    public String getEntityClassName() {
        return super.getEntityClassName();
    }

    @Override
    public String outputData() {
        // Returns outPutString as createJsonString last built it in parseJson; before any parse it
        // holds whatever the base class set.
        String outputString = outPutString;
        printLog.debug("Json Object as Output -->", outputString);
        return outputString;
    }


    @Override
    public void inputData(Object prototypeObj, Context baseActivity) {
        // The context must be stored first, because parseJson reads string resources and the
        // course table through activityContext.
        activityContext = baseActivity;
        parseJson(prototypeObj);
    }

    @Override
    public void parseJson(Object object) {
        // A null object leaves every field as it was; any other object is cast to
        // ParticipantListDTO.
        if (object != null) {
            // Fresh collections on each parse, so a second parse does not keep the buttons or
            // items of the first.
            mapActionButtonString = new LinkedHashMap<>();
            arrayListMap = new ArrayList<>();
            ParticipantListDTO participantListDTO = (ParticipantListDTO) object;

            entityId = participantListDTO.getParticipantId();
            bottomMessage = "";
            hideActivity = "0";
            symbol = "S";
            String teacher = null, coursename = null;
            String[] columnArray = {"full_name, teacher"};
            // Single quotes in the course id are doubled so the value stays inside the SQL
            // literal; for example, course id 4 gives the clause course_server_id='4'.
            ArrayList<ArrayList<String>> courseList = ApplicationUtil
                    .getInstance()
                    .uploadListFromDB(
                            "course",
                            columnArray,
                            "course_server_id='"
                                    + String.valueOf(participantListDTO.getCourseId()).replace("'", "''") + "'",
                            activityContext);
            // Only the first matching row is read, with column 0 as the course full name and
            // column 1 as the teacher; with no row the teacher becomes "Admin" and coursename
            // stays null.
            if (courseList != null && !courseList.isEmpty()) {
                coursename = courseList.get(0).get(0); //full name
                teacher = courseList.get(0).get(1); //Teacher Name
            } else {
                teacher = "Admin";
            }

            arrMsgParams = new String[2];
            teacher = WallTextEscaper.formatText(teacher);
            arrMsgParams[0] = teacher;

            // Plain string concatenation, so first name "Ann" and last name "Lee" give "Ann Lee",
            // and a null part appears as "null".
            String participant = participantListDTO.getFirstName() + " "
                    + participantListDTO.getLastName();
            participant = WallTextEscaper.formatText(participant);
            arrMsgParams[1] = participant;

            // entity_type comes from setType, so setType must run before inputData; if it is null,
            // msgformat keeps its earlier value. Added and removed are matched case-insensitively,
            // and any other type gets the update text.
            if (entity_type != null) {
                if (entity_type.equalsIgnoreCase("txtActivityParticipantAdded")) {
                    msgformat = activityContext
                            .getString(R.string.txtActivityParticipantAdded);
                } else if (entity_type.equalsIgnoreCase("txtActivityParticipantremoved")) {
                    msgformat = activityContext
                            .getString(R.string.txtActivityParticipantremoved);
                } else {
                    msgformat = activityContext
                            .getString(R.string.txtActivityParticipantUpdate);
                }
            }

            // The current Unix time as a string becomes both the in-date returned by getInDate and
            // mDate.
            modifiedDate = "" + ApplicationUtil.getCurrentUnixTime();
            mDate = modifiedDate;

            // Only key "1" (Hide) is offered; actionListener hides the row for that key.
            mapActionButtonString
                    .put("1", activityContext.getResources().getString(R.string.hide));

            // The TreeMap keeps the item keys in sorted order, with "label" before "message".
            TreeMap<String, String> courseItem = new TreeMap<>();
            coursename = WallTextEscaper.formatText(coursename);
            courseItem.put("message", coursename);
            // The label text comes from the module label map under key "course".
            courseItem.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
            arrayListMap.add(courseItem);
            // Builds outPutString from the fields filled above; outputData returns it.
            createJsonString();
        }
    }

    @Override
    public void isSeen(boolean value) {
        super.isSeen(value);
    }

    @Override
    public void setType(String type) {
        entity_type = type;
    }

    @Override
    public String hideActivity() {
        return hideActivity;
    }

    @Override
    public void setEventType(String type) {
        super.setEventType(type);
    }

    @Override
    public Context getActivityContext() {
        return activityContext;
    }


    @Override
    public void actionListener(final String activity_id, String entity_id,
                               String actionValue, String entity_type, final WebView mwebView,
                               final Activity activityContext) {
        // Nothing happens when entity_id is null or "0". Action "0" opens the participant list,
        // and action "1" hides the row.
        if (entity_id != null
                && !entity_id.equalsIgnoreCase("0")) {

            if (actionValue != null && actionValue.equalsIgnoreCase("0")) {

                if (actionValue.equalsIgnoreCase("0")) {
                    // Opens the participant list screen with no arguments; the cast needs the host
                    // to be an AppCompatActivity.
                    ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null),
                            (AppCompatActivity) activityContext);
                }
            } else if (actionValue != null && actionValue.equalsIgnoreCase("1")) {//Hide
                // On the UI thread this sets hide_activity to 1 on the activity_wall row with this
                // id (quotes doubled), then calls hideRow(id) in the WebView, so the stored flag
                // and the visible wall agree.
                activityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues cv = TextHelpers.toContentValues("hide_activity", "1");
                        // using activity_id, set cv value to 1.
                        ApplicationUtil
                                .getInstance()
                                .updateDataInDB(
                                        "activity_wall",
                                        cv, activityContext,
                                        TextHelpers.appendTwoStrings(TextHelpers.builderOf("id='"), String.valueOf(activity_id).replace("'", "''"), "'"), null);
                        TextHelpers.loadBuilderUrl(
                                TextHelpers.builderOf("javascript:hideRow(\""), activity_id, "\")", mwebView);
                    }
                });
            }
        }
    }


    // Builds the notification message for the participant event.
    public String getNotificationMessageFunction(SNSDataDTO messsageData) {
        // Compares the notification type case-insensitively. For "add", "update" or "delete" it
        // formats the activity name and course name into the matching string resource; any other
        // type returns an empty string.
        String message_Notification = "";

        if (messsageData.getNotificationType().equalsIgnoreCase("add")) {
            message_Notification = String
                    .format(activityContext
                                    .getString(R.string.participant_added),
                            messsageData.getActivityName(), messsageData.getCourseName());
        } else if (messsageData.getNotificationType().equalsIgnoreCase("update")) {
            message_Notification = String
                    .format(activityContext
                                    .getString(R.string.participant_updated),
                            messsageData.getActivityName(), messsageData.getCourseName());
        } else if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
            message_Notification = String
                    .format(activityContext
                                    .getString(R.string.participant_deleted),
                            messsageData.getActivityName(), messsageData.getCourseName());
        }
        return message_Notification;
    }

    /**
     * To open activity
     */
    @Override
    public void run() {
        // Entry point when the event runs; all the work is in processCommand.
        processCommand();
    }

    /**
     * to process the command
     */
    private void processCommand() {
        // An ordinary wall event is saved through ActivitySaver. A notification event syncs when a
        // sync is required; otherwise it raises a notification only if the show flag is set, and
        // with neither flag it does nothing.
        if (!isForNotification) {
            ActivitySaver.getInstance().saveActivity(this);
        } else {
            if (messsageData.isSyncRequired()) {
                startSync();
            } else if (messsageData.isShowNotification()) {
                String message = getNotificationMessageFunction(messsageData);
                String title = activityContext
                        .getString(R.string.participant_noti_title);
                generateNotification(activityContext, message, title, null);
            }
        }
    }

    @Override
    public void startSync() {
        // The course id from the message is the entity id for both paths. A "delete" notification
        // uses the deletion checksum service, and every other type uses the participant list sync.
        String entityId = messsageData.getCourseId();
        String actionType = messsageData.getNotificationType();
        if (actionType.equalsIgnoreCase("delete")) {
            startParticipantDeletionSync(activityContext, entityId);
        } else {
            startParticipantSync(entityId);
        }
    }

    private void startParticipantDeletionSync(Context context, String conferenceId) {
        // Subscribes before the network hit is fired, so the worker callbacks below receive the
        // result.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
        INetworkService sdcs = SyncManager.getInstance()
                .createService(DeleteParticipantChecksumService.class);

        if (sdcs != null) {
            // Appends this service's own name to its total service name list before the module,
            // context, entity id and input are set.
            CopyOnWriteArrayList<String> list = sdcs
                    .getTotalServiceNameList();
            list.add(sdcs.getServiceName());
            sdcs.setTotalServiceNameList(list);
            sdcs.setModuleType("deleteparticipant");
            sdcs.setContext(context);
            sdcs.setEntityID(conferenceId);
            sdcs.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(sdcs);
    }

    /**
     * method to start the sync
     */
    private void startParticipantSync(String participantId) {
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
        IPageNetworkService actperservice = (IPageNetworkService) SyncManager.getInstance()
                .createService(ParticipantListSyncService.class);
        if (actperservice != null) {

            // The id travels in the label field of a selected LabelledValue, which serves as the
            // service's entity DTO.
            LabelledValue courseDTO = new LabelledValue();
            courseDTO.label = participantId;
            courseDTO.selected = true;

            actperservice.setModuleType("participantlist");
            actperservice.setEntityDTO(courseDTO);
            // Requests the first page: offset 0, page id 1, page name "0".
            actperservice.setPageOffset(0L);
            actperservice.setPageId(1L);
            actperservice.setPageName("0");
            actperservice.setContext(activityContext);
            actperservice.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(actperservice);
    }

    /**
     * Nothing is done when a worker starts; only the success and failure callbacks act.
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean success) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Results are matched by worker service name. Both handled names unsubscribe and, when the
        // message's show flag is set, raise a notification with the participant title and the
        // message from getNotificationMessageFunction.
        if (service.getWorkerServiceName().equals(
                ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
            SyncEventManager.getInstance()
                    .unsubscribeWorkerSubscriber(this);
            ConferencePollListDTO activityListDTO = (ConferencePollListDTO) service
                    .getWorkerReponse();
            if (messsageData.isShowNotification()) {
                String message = getNotificationMessageFunction(messsageData);
                String title = activityContext
                        .getString(R.string.participant_noti_title);
                generateNotification(activityContext, message, title, null);
            }
        } else if (service.getWorkerServiceName().equals(
                ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM)) {
            SyncEventManager.getInstance()
                    .unsubscribeWorkerSubscriber(this);
            ConferencePollListDTO activityListDTO = (ConferencePollListDTO) service
                    .getWorkerReponse();
            if (messsageData.isShowNotification()) {
                String message = getNotificationMessageFunction(messsageData);
                String title = activityContext
                        .getString(R.string.participant_noti_title);
                generateNotification(activityContext, message, title, null);
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // On failure both handled services unsubscribe and no notification is raised; results from
        // other service names leave the subscription in place.
        if (service.getWorkerServiceName().equals(
                ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
            SyncEventManager.getInstance()
                    .unsubscribeWorkerSubscriber(this);
        } else if (service.getWorkerServiceName().equals(
                ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM)) {
            SyncEventManager.getInstance()
                    .unsubscribeWorkerSubscriber(this);
        }
    }
}
