/*
 * Restores the last login username and closes the loading dialog, then sets it to null so later
 * null checks skip it.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

internal class LoginRestoreUsernameCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        fragment.checklastLoginUsername()
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog!!.dismiss()
            fragment.loadingDialog = null
        }
        return false
    }
}
