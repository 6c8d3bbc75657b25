/*
 * Abstract base for activity-wall events: subclasses fill the public fields through parseJson and
 * the setters. createJsonString turns those fields into one JSON string in outPutString, which
 * outputData returns. generateNotification posts a system notification built from messsageData, so
 * setMesssageData must run first to supply both that data and the Context the ticker update uses.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;

import app.notification.ActivityNotification;
import app.model.ActivityEvent;
import app.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActivityWallBaseActivity class
 * Abstract class
 */

public abstract class ActivityWallBaseActivity implements ActivityNotification, ActivityEvent {

    public String eventName;
    public String mDate;
    public String entity_type;
    public String entityClassName;
    public String topMessage;
    public String bottomMessage;
    public String actionButtons;
    public boolean isSeen;
    public String entityId;
    /**
     * createJsonString writes this under "activityId"; it keeps this literal text unless a
     * subclass assigns another value.
     */
    public String activityId = "@activityId";
    public String activityIDValue;
    public String syncId;
    /**
     * Stored and returned unchanged; this class never reads it to decide anything.
     */
    public int showAsNotification;
    public int showAsSummary;
    public String modifiedDate;
    public Context activityContext;
    /**
     * When both this and arrMsgParams are non-null, createJsonString replaces topMessage with the
     * formatted result.
     */
    public String msgformat;
    public String[] arrMsgParams;
    public String symbol;
    /**
     * Must be non-null before createJsonString runs. Entries with a null key or value are left out
     * of the "actionbuttons" object.
     */
    public LinkedHashMap<String, String> mapActionButtonString;
    /**
     * Each map becomes one entry of "bottommessage", keyed by its list index.
     */
    public ArrayList<TreeMap<String, String>> arrayListMap;
    /**
     * Null until createJsonString or setOutPutData assigns it.
     */
    public String outPutString;
    public String hideActivity;
    /**
     * Only stored and returned here; generateNotification does not check it.
     */
    public boolean isForNotification = false;
    public Logger MLog;
    public AppLogger printLog;
    /**
     * Read by generateNotification for the ticker, the default intent extras and the show flag.
     */
    public SNSDataDTO messsageData;

    /**
     * Loggers are set up here so subclass code, including parseJson, can log right after
     * construction.
     */
    public ActivityWallBaseActivity() {
        initializeLogger();
    }

    public abstract void parseJson(Object object);


    /**
     * Init logger object
     */
    public void initializeLogger() {
        // The log4j logger is named after ApplicationUtil, not after this class or its subclass.
        MLog = Logger.getLogger(ApplicationUtil.class);
        printLog = TextHelpers.createSink();
    }

    @Override
    public void isSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void startSync() {
    }

    @Override
    public void setShowAsNotification(int showAsNotification) {
        this.showAsNotification = showAsNotification;
    }

    @Override
    public void setShowAsSummary(int showAsSummary) {
        this.showAsSummary = showAsSummary;
    }

    @Override
    public int getShowAsNotification() {
        return showAsNotification;
    }

    @Override
    public int getShowAsSummary() {
        return showAsSummary;
    }

    @Override
    public boolean getSeen() {
        return isSeen;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getInDate() {
        // Returns modifiedDate, whereas createJsonString writes mDate under "date".
        return modifiedDate;
    }

    @Override
    public abstract void setType(String type);

    @Override
    public void setEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getType() {
        return entity_type;
    }

    @Override
    public String getEventType() {
        return eventName;
    }

    @Override
    public void setOutPutData(String outPutString) {
        this.outPutString = outPutString;
    }

    /**
     * Logs the string before returning it, so a null output is logged as well.
     */
    @Override
    public String outputData() {
        printLog.logValue("Json Object as Output -->", outPutString);
        return outPutString;
    }

    @Override
    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public String getEntityClassName() {
        return entityClassName;
    }

    public String hideActivity() {
        return hideActivity;
    }

    public boolean isForNotification() {
        return isForNotification;
    }

    @Override
    public void setForNotification(boolean isForNotification) {
        this.isForNotification = isForNotification;
    }


    /**
     * Runs on the caller's thread and needs activityContext. Because data.getTicker() sits inside
     * the try, a null data or any failure is only printed, and notification posting continues.
     */
    private void updateNotificationInThread(SNSDataDTO data) {
        NotificationEntity notificationEntity = new NotificationEntity(activityContext);
        try {
            notificationEntity.updateNotfication(data.getTicker());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void setMesssageData(SNSDataDTO dto, Context mContext) {
        this.messsageData = dto;
        this.activityContext = mContext;
    }

    public SNSDataDTO getMesssageData() {
        return messsageData;
    }

    /**
     * Create json string
     */
    public void createJsonString() {

        // Created outside the try so the catch can log what was built and the final toString still
        // runs after a failure.
        JSONObject jsonObject = new JSONObject();
        try {

            if (msgformat != null && arrMsgParams != null) {
                // Example: msgformat "%s replied to %s" with params {"Ann", "Bob"} gives
                // topMessage "Ann replied to Bob".
                topMessage = String.format(msgformat, (Object[]) arrMsgParams);
            }

            jsonObject.put("activityId", activityId);
            jsonObject.put("entityId", entityId);
            jsonObject.put("topmessage", topMessage);
            jsonObject.put("date", mDate);
            JSONObject buttonJsonObject = new JSONObject();
            // A null map throws NullPointerException here, which the JSONException handler below
            // does not catch.
            for (Map.Entry<String, String> entry : mapActionButtonString
                    .entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    printLog.logValue("entity Id is ", entry.getKey() + " - " + entry.getValue());
                    buttonJsonObject.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
            jsonObject.put("actionbuttons", buttonJsonObject);
            jsonObject.put("symbol", symbol);
            // getType returns entity_type, which subclasses set through setType.
            jsonObject.put("entityAction", getType());
            jsonObject.put("entityClass", entityClassName);

            JSONObject messageJsonObject = new JSONObject();
            if (arrayListMap != null && arrayListMap.size() > 0) {
                for (int i = 0; i < arrayListMap.size(); i++) {
                    TreeMap<String, String> map = arrayListMap.get(i);
                    JSONObject object = new JSONObject();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            object.put(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }

                    // Each value is the map's JSON as a string, not a nested object. Two maps give
                    // {"0":"{...}","1":"{...}"}, so readers must parse each value again.
                    messageJsonObject.put("" + i, object.toString());
                    printLog.logValue("Json bottom String ", messageJsonObject.toString());
                }
            }

            // When arrayListMap is null or empty, this is an empty object.
            jsonObject.put("bottommessage", messageJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            // The saved message holds the partial JSON built before the failure, followed by the
            // exception text.
            ApplicationUtil.saveErrorMessage(jsonObject.toString() + "Exception" + e.getMessage(), MLog);
        }

        // Assigned even after a JSONException, so output may lack the keys that come after the
        // failing put.
        outPutString = jsonObject.toString();
        printLog.logValue("Final Json Object is -->", outPutString);
    }


    /**
     * Builds and may post one notification. A null intent1 is replaced by a Home intent filled
     * from messsageData, which then must be non-null. message may contain HTML and is shown as
     * plain text.
     */
    public void generateNotification(Context context, String message, String title, Intent intent1) {

        // Runs before any other step, and before the isShowNotification check, so the ticker
        // update happens even when nothing is posted.
        updateNotificationInThread(messsageData);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sets a static flag shared across the app, and sets it whether or not a notification is
        // shown.
        ApplicationConstantBase.FROM_NOTIFICATION = true;
        Intent intent = intent1;
        // A caller-supplied intent is used as given; only this default path adds the extras below.
        if (intent == null) {
            intent = new Intent(context, Home.class);
            intent.putExtra("fragmentname", messsageData.getActivityType());
            intent.putExtra("cmid", messsageData.getActivityCmid());
            intent.putExtra("activity_id", messsageData.getActivityId());
            intent.putExtra("course_id", messsageData.getCourseId());
            intent.putExtra("course_name", messsageData.getCourseName());
            intent.putExtra("navigation_from", "noti");
            intent.putExtra("navigation_type", messsageData.getNotificationType());
            if (messsageData.getTitle() != null) {
                intent.putExtra("forumDiscussId", messsageData.getTitle());
            }
            if (messsageData.getMessage() != null) {
                intent.putExtra("forumDiscussName", messsageData.getMessage());
            }
            // The whole DTO travels as one extra, alongside the separate fields above.
            intent.putExtra("intent_data", messsageData);
        }


        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
        // Context. FLAG_ACTIVITY_CLEAR_TASK, which only works together with it, clears the
        // existing task so the target opens on a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every call uses the same request code with FLAG_UPDATE_CURRENT, so the newest extras
        // overwrite the ones in any earlier PendingIntent for the same target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1121223, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationChannel mChannel = null;
        Builder notificationBuilder;
        // Notification channels exist only from API 26. mChannel stays null below that, and the
        // same check guards its registration further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder = new Builder(context, ApplicationConstantBase.CHANNEL_ID);
        } else {
            // Before API 26 the channel id is ignored, so null is passed.
            notificationBuilder = new Builder(context, null);
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(true);
        BigTextStyle bigStyle = new BigTextStyle();
        // Html.fromHtml strips the markup, so "<b>New</b> post" becomes "New post" both here and
        // in the content text.
        bigStyle.bigText(Html.fromHtml(message).toString());
        notificationBuilder.setStyle(bigStyle);
        // Builds an android.resource URI from the package name and the numeric id of the raw msg
        // resource.
        notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + File.separator + R.raw.msg));
        notificationBuilder.setContentText(Html.fromHtml(message).toString());
        // Pick the notification icon for the installed app variant
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            // Within each branch, a service URL containing MAVERICKS picks the mav_ icon first.
            // The same drawable is used as both the small icon and the decoded large bitmap.
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext()
                        .getResources(), R.drawable.mav_parent);
                notificationBuilder.setSmallIcon(R.drawable.mav_parent);
                notificationBuilder.setLargeIcon(bitmap);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);

                notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
                notificationBuilder.setLargeIcon(bitmap);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_kids);
                notificationBuilder.setSmallIcon(R.drawable.mav_kids);
                notificationBuilder.setLargeIcon(bitmap);
            } else if (ApplicationUtil.checkApplicationBundle(context) == 2) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_kid);
                notificationBuilder.setSmallIcon(R.drawable.live_kid);
                notificationBuilder.setLargeIcon(bitmap);
            } else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);
                notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
                notificationBuilder.setLargeIcon(bitmap);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.kid_transparent);
                notificationBuilder.setSmallIcon(R.drawable.kid_transparent);
                notificationBuilder.setLargeIcon(bitmap);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_teach);
                notificationBuilder.setSmallIcon(R.drawable.mav_teach);
                notificationBuilder.setLargeIcon(bitmap);
            } else if (ApplicationUtil.checkApplicationBundle(context) == 3) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_teach);
                notificationBuilder.setSmallIcon(R.drawable.live_teach);
                notificationBuilder.setLargeIcon(bitmap);
            } else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);
                notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
                notificationBuilder.setLargeIcon(bitmap);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.teacher_kid_trans);
                notificationBuilder.setSmallIcon(R.drawable.teacher_kid_trans);
                notificationBuilder.setLargeIcon(bitmap);
            }
        } else {
            // Used for any difference key other than the parent key, 4 or 5.
            Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
            notificationBuilder.setSmallIcon(R.drawable.notification_transparant);
            notificationBuilder.setLargeIcon(bitmap);
        }
        // The content intent must be set before build() for a tap to open the intent chosen above.
        notificationBuilder.setContentIntent(pendingIntent);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registers the channel before notify; on API 26+ a notification whose channel is not
            // registered is not shown.
            notificationManager.createNotificationChannel(mChannel);
        }

        // When the DTO says not to show it, all earlier work still happens and only the post is
        // skipped.
        if (messsageData.isShowNotification()) {
            // The fixed id means each new post replaces the previous notification this code
            // showed.
            notificationManager.notify(1121223, notificationBuilder.build());
        }
    }
}
