/*
 * Main-thread handler callback that finishes a multi-message delete. It reads the index list
 * posted by DeleteMultipleMsgThread under the key "seletcedID", removes those rows through the
 * fragment's adapter and clears the selection. Once the fragment's message list is empty, it hides
 * the list layout and shows the empty view. It returns false in every case.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import android.view.View

class DeleteMultipleMsgCallback(private val fragment: TalbevelMessageCommentFragment) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val data = msg?.data ?: return false
        val selectedIds: ArrayList<Int>? = data.getIntegerArrayList("seletcedID")
        if (selectedIds?.isNotEmpty() == true) {
            // Walks the indices from the last entry to the first, so for [1, 3] it removes 3 and
            // then 1; if removeItem shifts later rows, this order keeps the lower indices valid.
            var l = selectedIds.size - 1
            while (l >= 0) {
                fragment.messageAdapter!!.removeItem(selectedIds[l])
                l--
            }
            fragment.messageAdapter!!.clearSelection()
            val messages = fragment.messages
            // A null list is not treated as empty, so the views stay as they are.
            if (messages != null && messages.isEmpty()) {
                fragment.listLayout!!.visibility = View.GONE
                fragment.emptyView!!.visibility = View.VISIBLE
            }
        }
        return false
    }
}
