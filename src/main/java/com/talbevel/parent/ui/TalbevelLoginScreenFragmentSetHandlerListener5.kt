/*
 * Closes and clears the loading dialog, calls showLicenseFaildialog, and empties usernameEdit.
 * Nulling the dialog reference makes later null checks skip it.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

internal class TalbevelLoginScreenFragmentSetHandlerListener5(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog!!.dismiss()
            fragment.loadingDialog = null
        }
        fragment.showLicenseFaildialog()
        fragment.binding!!.usernameEdit.setText("")
        return false
    }
}
