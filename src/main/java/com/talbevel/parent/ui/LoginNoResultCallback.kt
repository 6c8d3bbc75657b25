/*
 * Handles a login that returned no usable result by closing and clearing the loading dialog,
 * restoring the last username and showing the APPLICATION_ERROR alert.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

internal class LoginNoResultCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog!!.dismiss()
            fragment.loadingDialog = null
        }
        fragment.checklastLoginUsername()
        ApplicationUtil.showAlertDialog(
                fragment.activityContext,
                fragment.getString(R.string.APPLICATION_ERROR)).show()
        return false
    }
}
