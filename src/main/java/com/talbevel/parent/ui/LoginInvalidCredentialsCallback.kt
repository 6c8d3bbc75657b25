/*
 * Handles a rejected login by clearing and focusing usernameEdit, restoring the last username and
 * showing the LOGIN_ERROR_MSG alert.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

internal class LoginInvalidCredentialsCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        fragment.binding!!.usernameEdit.setText("")
        fragment.binding!!.usernameEdit.requestFocus()
        fragment.checklastLoginUsername()
        ApplicationUtil.showAlertDialog(
                fragment.activityContext,
                fragment.getString(R.string.LOGIN_ERROR_MSG)).show()
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog!!.dismiss()
            // Nulling the field makes the null checks in the other login callbacks skip the
            // dismiss.
            fragment.loadingDialog = null
        }
        return false
    }
}
