/*
 * Background runnable for deleting several selected messages. For each selected index it calls the
 * fragment's deleteMessage with that entry's receiverName. For entries with a positive status it
 * also files a MessageChatBean into the fragment's uploaded or downloaded list. When either list
 * is non-empty, it starts the DeleteFileFromTalbevel service with both lists as extras. It then
 * posts the index list to resultHandler, whose callback updates the adapter on the UI thread.
 */
package com.talbevel.parent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import com.talbevel.app.background.DeleteFileFromTalbevel
import com.talbevel.app.bean.MessageChatBean
import com.talbevel.app.util.ApplicationUtil

class DeleteMultipleMsgThread(private val fragment: TalbevelMessageCommentFragment, private val selectedIds: List<Int>?, private val context: Context?) : Runnable {
    override fun run() {
        if (selectedIds?.isNotEmpty() == true) {
            // Delete And uploads Deletion process
            fragment.printLog.logValue("talbevel message fragment delete Selected Messaged thread initiate", "")
            // Both lists are replaced on each run, so file records from an earlier delete are not
            // sent to the service again.
            fragment.downloadedMessages = arrayListOf()
            fragment.uploadedMessages = arrayListOf()
            for (i in selectedIds.indices) {
                val receiverName = fragment.messages!![selectedIds[i]]!!.receiverName
                // Only entries with a status above zero get a file record; entries with 0 or below
                // are still passed to deleteMessage.
                if (fragment.messages!![selectedIds[i]]!!.status > 0) {
                    val messageBean = MessageChatBean()
                    val userId = fragment.messages!![selectedIds[i]]!!.receiverId
                    // Picks whose messages count as uploaded: userIdParent when a parent user name
                    // is set and that id is not "1", otherwise userId. For example, a set parent
                    // name with userIdParent "1" falls back to userId.
                    val parentUserId = if (ApplicationUtil.userNameParent.isNotEmpty()) {
                        if (ApplicationUtil.userIdParent != "1") {
                            ApplicationUtil.userIdParent
                        } else ApplicationUtil.userId
                    } else {
                        ApplicationUtil.userId
                    }
                    // The ids are compared case-insensitively. A match keeps only localMessageId,
                    // in the uploaded list; any other receiver keeps only attachmentUrl, in the
                    // downloaded list.
                    if (userId.equals(parentUserId, ignoreCase = true)) {
                        messageBean.localMessageId = fragment.messages!![selectedIds[i]]!!.localMessageId
                        fragment.uploadedMessages!!.add(messageBean)
                    } else {
                        messageBean.attachmentUrl = fragment.messages!![selectedIds[i]]!!.attachmentUrl
                        fragment.downloadedMessages!!.add(messageBean)
                    }
                }
                // Runs for every selected index whatever its status, on this background thread.
                fragment.deleteMessage(receiverName, context)
            }
            val uploadSize = fragment.uploadedMessages?.size ?: 0
            val downloadSize = fragment.downloadedMessages?.size ?: 0
            if (uploadSize > 0 || downloadSize > 0) {
                fragment.printLog.logValue("Uploaded File to delete size", "" + uploadSize)
                fragment.printLog.logValue("Download File to delete size", "" + downloadSize)
                fragment.printLog.logValue("Delete File From Talbevel Folder is initated from talbevel message", "")
                // The intent is built from the fragment's activity but started through the passed
                // context, which must be non-null once there are files to delete.
                val intent = Intent(fragment.activity, DeleteFileFromTalbevel::class.java)
                intent.putExtra("UploadedFile", fragment.uploadedMessages)
                intent.putExtra("DownloadedFile", fragment.downloadedMessages)
                context!!.startService(intent)
            }
        }
        // The index list is posted even when it is null or empty; in that case the callback only
        // returns false.
        val b = Bundle()
        b.putIntegerArrayList("seletcedID", selectedIds as ArrayList<Int>?)
        val msg = Message()
        msg.data = b
        fragment.resultHandler!!.sendMessage(msg)
    }
}
