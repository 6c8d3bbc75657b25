package com.talbevel.parent.ui

import android.content.DialogInterface
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity

class DeleteSelectedNoListener(private val fragment: TalbevelMessageCommentFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.printLog.logValue("talbevel message fragment alert no clicked", "")
        // The cast requires the fragment to also be a TalbevelModuleSearchImplActivity, or it throws
        // ClassCastException.
        val toolbar = (fragment as TalbevelModuleSearchImplActivity).toolbar
        toolbar.menu.clear()
        fragment.messageAdapter!!.clearSelection()
    }
}
