/*
 * Positive button listener for the delete confirmation. It logs the choice, clears the toolbar
 * menu and passes the captured indices to the fragment's deleteMessages.
 */
package com.talbevel.parent.ui

import android.content.DialogInterface

class DeleteSelectedYesListener(private val fragment: TalbevelMessageCommentFragment, private val selectedIds: List<Int>?, private val boolean: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.printLog.logValue("talbevel message fragment alert yes clicked", "")
        val toolbar = fragment.toolbar
        toolbar.menu.clear()
        // When the list is null or empty, nothing is deleted and the selection stays, even though
        // the menu is already cleared.
        if (selectedIds != null && selectedIds.isNotEmpty()) {
            fragment.deleteMessages(selectedIds, fragment.appContext)
        }
    }
}
