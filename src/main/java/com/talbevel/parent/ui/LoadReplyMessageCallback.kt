/*
 * UI-thread half of the reply loader. It appends the batch that LoadReplyMessageThread left in
 * loadedMessages, then scrolls to the fragment's pendingScroll.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

/**
 * Class for handling the messages when data loading is finished
 */
class LoadReplyMessageCallback(private val fragment: TalbevelMessageCommentFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val loadedMessages = fragment.loadedMessages
        if (loadedMessages != null) {
            val l = loadedMessages.size
            if (l > 0) {
                fragment.messages!!.addAll(loadedMessages)
                // Only the appended range is notified: with 10 old and 5 loaded messages, the size
                // becomes 15 and rows 10 to 14 are inserted.
                fragment.messageAdapter!!.notifyItemRangeInserted(fragment.messages!!.size - l, l)
            }
        }

        // Resetting the buffer keeps a later callback from appending the same batch twice.
        fragment.loadedMessages = arrayListOf()

        fragment.scrollTo(fragment.pendingScroll)
        return false
    }
}
