/*
 * Background runnable that updates the "message" and then the "participant" notification modules
 * through NotificationEntity, then signals notificationHandler. A failure in either update is
 * logged and skips the signal.
 */
package com.talbevel.parent.ui

import com.talbevel.app.entities.NotificationEntity
import com.talbevel.app.util.ApplicationUtil

class UpdateNotificationThread(private val fragment: TalbevelMessageCommentFragment) : Runnable {
    override fun run() {
        try {
            val notificationDAO = NotificationEntity(fragment.appContext)
            notificationDAO.updateNotficationModule("message")
            notificationDAO.updateNotficationModule("participant")
            fragment.notificationHandler!!.sendEmptyMessage(0)
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }
}
