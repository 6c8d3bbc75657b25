/*
 * Background step after a message is sent. It parses the reference link into parsedMessage and
 * fills the serialized message's text, creation time, sender and role. It stores a row in the
 * admin or normal inbox table and keeps the row id in the sent bean's receiverName. It then
 * creates an activity whose class depends on activityType and isAdmin, marks it as a
 * non-notification SendMessageActivity and dispatches it. Any exception is logged and ends the
 * remaining steps.
 */
package com.talbevel.parent.ui

import com.talbevel.app.activitywallactivity.AdminMessageActivity
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity
import com.talbevel.app.bean.MessageChatBean
import com.talbevel.app.bean.MessageListDTOSerialize
import com.talbevel.app.uilib.TalbevelReferenceLinkParser
import com.talbevel.app.util.ApplicationUtil
import android.content.ContentValues
import app.activity.ActivityDispatcher
import app.activity.ActivitySaver
import app.notification.ActivityNotification as ActivityItem

class SaveActivityLinkThread(private val fragment: TalbevelMessageCommentFragment, private val referenceLink: String, private val serializedMessage: MessageListDTOSerialize, private val sent: MessageChatBean) : Runnable {
    override fun run() {
        try {
            val parseLink = TalbevelReferenceLinkParser(fragment.context)
            // The parsed text goes to the serialized message used by the activity, while the
            // stored row keeps the raw referenceLink.
            fragment.parsedMessage = parseLink.ParseReferenceLinkMessage(referenceLink, false, false)
            serializedMessage.setFullmessage(fragment.parsedMessage)
            serializedMessage.setTimecreated("" + ApplicationUtil.getCurrentUnixTime())

            val activitySaver = ActivitySaver.getInstance()
            var activity: ActivityItem? = null

            // A missing sender defaults to participantId when activityType is set, and to userId
            // otherwise; the role is "you" in both branches.
            if (fragment.activityType != null) {
                if (serializedMessage.useridfrom == null) {
                    serializedMessage.useridfrom = fragment.participantId
                }
                serializedMessage.setRole("you")
            } else {
                if (serializedMessage.useridfrom == null) {
                    serializedMessage.useridfrom = fragment.userId
                }
                serializedMessage.setRole("you")
            }

            // The message waits in the inbox, not yet synced, until the pending upload
            // (PendingWorkerSync.sendMessages) sends it to the server.
            val stored = ContentValues()
            // The row copies the serialized message's fields after the defaults above are applied,
            // so useridfrom is filled in.
            stored.put("useridfrom", serializedMessage.useridfrom)
            stored.put("useridto", serializedMessage.useridto)
            stored.put("sendername", serializedMessage.sendername)
            stored.put("fullmessage", referenceLink)
            stored.put("timecreated", serializedMessage.timecreated)
            stored.put("role", serializedMessage.role)
            stored.put("is_sync", "N")
            // the thread's entry gets the row id, the key deleteMessage matches
            sent.receiverName = "" + ApplicationUtil.getInstance().saveCourseInDB(if (fragment.isAdmin) "admin_message_inbox" else "message_inbox", null, stored, fragment.context)

            // Traced result: an activityType equal to "activityType" (any case) fails both inner
            // comparisons and gives AdminMessageActivity, and any other non-null value gives
            // ReceiveMessageActivity. With no activityType, isAdmin chooses AdminMessageActivity
            // over ReceiveMessageActivity.
            if (fragment.activityType != null) {
                if (!fragment.activityType!!.equals("activityType", ignoreCase = true)) {
                    activity = activitySaver.createActivity(ReceiveMessageActivity::class.java)
                } else if (!fragment.activityType!!.equals("ReceiveMessageActivity", ignoreCase = true)) {
                    if (!fragment.activityType!!.equals("SendMessageActivity", ignoreCase = true)) {
                        activity = activitySaver.createActivity(AdminMessageActivity::class.java)
                    } else {
                        activity = activitySaver.createActivity(ReceiveMessageActivity::class.java)
                    }
                } else {
                    activity = activitySaver.createActivity(ReceiveMessageActivity::class.java)
                }
            } else {
                if (fragment.isAdmin) {
                    activity = activitySaver.createActivity(AdminMessageActivity::class.java)
                } else {
                    activity = activitySaver.createActivity(ReceiveMessageActivity::class.java)
                }
            }

            if (activity != null) {
                // The type, notification flag and seen state are set before inputData copies the
                // message in and the dispatcher receives the activity.
                activity.setType("SendMessageActivity")
                activity.setShowAsNotification(0)
                activity.isSeen(false)
                activity.inputData(serializedMessage, fragment.context)
                ActivityDispatcher.getInstance().dispatchActivity(activity)
            }
        } catch (e: Exception) {
            fragment.printLog.logException(e)
        }
    }
}
