/*
 * Background loader for a message discussion. Non-admins fill loadedMessages with the participant
 * query, which uses the filter, sort order and page range; admins use the admin discussion query.
 * The thread then marks the conversation read. It posts to loadHandler, and
 * LoadReplyMessageCallback appends the batch on the UI thread.
 */
package com.talbevel.parent.ui

import android.os.Bundle
import android.os.Message
import com.talbevel.app.entities.MessageWebEntity

/**
 * The load thread
 */
class LoadReplyMessageThread(private val fragment: TalbevelMessageCommentFragment, private val messageId: String) : Runnable {
    override fun run() {
        try {
            fragment.printLog.logValue("message fragment", "load more message deatil called")
            if (!fragment.isAdmin) {
                val dao = MessageWebEntity(fragment.appContext, fragment.printLog)
                fragment.loadedMessages = dao.getParicipantMessageList(fragment.userId, fragment.participantId, messageId, fragment.messageFilter, fragment.sortOrder, fragment.pageStart, fragment.pageEnd)
            } else {
                val dao = MessageWebEntity(fragment.appContext)
                fragment.loadedMessages = dao.getAdminMessageListDiscussion(fragment.userId, fragment.participantId, messageId)
            }
            val messageDAO = MessageWebEntity(fragment.appContext)
            messageDAO.updateMessageReadStatus(fragment.userId, fragment.participantId, fragment.isAdmin)

        } catch (e: Exception) {
            fragment.printLog.logException(e)
        }

        val b = Bundle()
        // The bundle carries only a null entry; the callback reads the fragment's shared fields
        // instead.
        b.putSerializable("messageObject", null)
        val msg = Message()
        msg.data = b
        fragment.loadHandler!!.sendMessage(msg)
    }
}
