/*
 * Negative button listener for the delete confirmation. It logs the choice, clears the toolbar's
 * menu items and drops the adapter's selection, deleting nothing.
 */
package com.talbevel.parent.ui

import android.content.DialogInterface

class DeleteSelectedNoListener(private val fragment: TalbevelMessageCommentFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.printLog.logValue("talbevel message fragment alert no clicked", "")
        val toolbar = fragment.toolbar
        toolbar.menu.clear()
        fragment.messageAdapter!!.clearSelection()
    }
}
