/*
 * Handles incoming Firebase push messages. It takes the payload text from the "default" key, or
 * else from "message", and parses payloads that look like JSON into SNSDataDTO. It records an
 * analytics event, then checks the stored login token. With no token it posts a logout
 * notification and stores the message with state 0. Otherwise it fires message or delete events
 * for "message" payloads and stores the notification with state 1 on a background thread. Errors
 * in the flow are caught and logged, so a bad payload does not crash the service.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.activity.ActivitySaver
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.talbevel.app.activitywallactivity.DeleteActivityLocally
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity
import com.talbevel.app.bean.SNSDataDTO
import com.talbevel.app.entities.NotificationEntity
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import org.apache.log4j.Logger

class TalbevelFCMListenerService : FirebaseMessagingService(), ISyncWorkerSubscriber {
    private var context: Context? = null
    /**
     * Assigned from each parsed payload before any method here reads it.
     */
    private lateinit var messageData: SNSDataDTO
    private var logger: Logger? = null

    private var analytics: FirebaseAnalytics? = null
    private val TAG = "MyFirebaseMsgService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
     Log.d(TAG, "Receive MSG From: " + remoteMessage.from!!)
      if (remoteMessage.data.isNotEmpty()) {
        Log.d(TAG, "Message data payload: " + remoteMessage.data)
      }
      context = this@TalbevelFCMListenerService
        try {
            if (logger == null) {
                logger = Logger.getLogger(ApplicationUtil::class.java)
            }
            // Replaces the service context with the application context, which the shared
            // preferences, analytics and notification storage below all use.
            context = ApplicationUtil.getApplicatioContext()
            // "default" takes precedence. With neither key the value is null, message!! throws,
            // and the catch at the end logs it.
            val message = if (remoteMessage.data.containsKey("default"))
              remoteMessage
                    .data["default"]
            else
                remoteMessage.data["message"]
            logger!!.warn("GCM-----message visible ------${message!!}")
            logger!!.warn(message)

            // Only text containing "{" is parsed; anything else is only logged.
            if (message.contains("{")) {
               messageData = Gson().fromJson(message, SNSDataDTO::class.java)

                logAnalyticsEvent(messageData, "push_notification")

                // When neither flag is set, only the analytics event above is kept and nothing is
                // stored or shown.
                if (!messageData.isShowNotification && !messageData.isSyncRequired) {
                    return
                }

                ApplicationUtil.accessToken = context!!.getSharedPreferences(
                    ApplicationConstantBase.LOGIN_SHARED_PREF, 0).getString(
                    ApplicationConstantBase.LOGIN_TOKEN, "")

                // A missing or empty login token means no user is signed in, so a logout
                // notification is posted instead of handling the message.
                if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals(
                        "",
                        ignoreCase = true
                    )) {
                    logAnalyticsEvent(messageData, "logout_push_notification")
                    ApplicationUtil.generateLogoutNotification(
                        getString(R.string.logout_notification), Intent())
                        saveNotification(message, 0, messageData)
                        return
                    }

                launchMessageActivity(messageData)

                // Chat posts are stored only when activityCmid differs from the current user id,
                // ignoring case. For example, a post whose cmid equals userId is dropped, so users
                // do not get notified of their own posts.
                if (messageData.activityType.equals("chatpost", ignoreCase = true)) {
                    if (!messageData.activityCmid
                            .equals(ApplicationUtil.userId, ignoreCase = true)
                    ) {
                        saveNotification(message, 1, messageData)
                    }
                    return
                }
                   // Every other activity type is stored with state 1.
                   saveNotification(message, 1, messageData)
                   return
                }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }

    override fun startWorker(service: ISyncWorkerService?, required: Boolean) {
        TODO("not implemented")
    }

    override fun workerFailed(service: ISyncWorkerService?) {
        TODO("not implemented")
    }

    override fun workerSucceed(service: ISyncWorkerService?) {
        TODO("not implemented")
    }

    private fun logAnalyticsEvent(messageData: SNSDataDTO?, eventName: String) {
        // Events are sent only in client release mode and only for parsed data. Failures are
        // printed and not rethrown, so analytics never stops message handling.
        if (!ApplicationConstantBase.CLIENT_RELEASE_MODE || messageData == null) {
            return
        }
        try {


            val params = Bundle()
            params.putString("sync_required", messageData.isSyncRequired.toString())
            params.putString("show_notification", messageData.isShowNotification.toString())
            params.putString("activity_type", messageData.activityType)
            params.putString("activity_id", messageData.activityId)
            params.putString("activity_cmid", messageData.activityCmid)
            params.putString("notification_type", messageData.notificationType)
            params.putString("activity_name", messageData.activityName)
            params.putString("course_id", messageData.courseId)
            params.putString("course_name", messageData.courseName)
            params.putString("other_data", messageData.otherData)

           // Depends on context, which onMessageReceived sets before the first call.
           analytics = FirebaseAnalytics.getInstance(context!!)


            analytics!!.setUserId(ApplicationUtil.userId)

            analytics!!.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT)


            analytics!!.setCurrentScreen(ApplicationUtil.getHomeInstance(),
                "TalbevelFCMListenerService", "TalbevelFCMListenerService")

            analytics!!.logEvent(eventName, params)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun launchMessageActivity(messageData: SNSDataDTO) {
        // Only the "message" activity type creates events. A "delete" notification type removes
        // the activity locally, and any other type receives it. createEvent's result is asserted
        // non-null.
        if (messageData.activityType.equals("message", ignoreCase = true)) {
            if (messageData.notificationType.equals("delete", ignoreCase = true)) {
                val activityEvent = ActivitySaver
                    .getInstance().createEvent(DeleteActivityLocally::class.java)!!
                activityEvent.isForNotification = true
                activityEvent.setData(context, this.messageData)
            } else {
                val activityEvent = ActivitySaver
                    .getInstance().createEvent(ReceiveMessageActivity::class.java)!!
                activityEvent.isForNotification = true
                activityEvent.setData(context, messageData)
            }
        }
    }

    /**
     * Stores on a new thread so onMessageReceived returns without waiting on storage. Errors there
     * are only logged, and state is 0 for logout payloads and 1 otherwise.
     */
    private fun saveNotification(
        message: String, state: Int,
        messageData: SNSDataDTO
    ) {
        val messathread = Thread(Runnable {
            try {
               val notificationManager = NotificationEntity(
                    context
                )
                notificationManager.addNotification(message, state, messageData)
            } catch (e: Exception) {
                logger!!.warn(e.toString())
            }
        })
        messathread.start()
    }
}
