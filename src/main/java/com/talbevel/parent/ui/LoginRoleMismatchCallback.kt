package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

class LoginRoleMismatchCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // clear previous user
        fragment.binding!!.usernameEdit.setText("")
        // enable password for edit
        fragment.binding!!.passwordEdit.isEnabled = true
        fragment.binding!!.passwordEdit.isFocusable = true
        // Focus goes to the password field here, while the device-mismatch callback calls
        // checklastLoginUsername at this point instead.
        fragment.binding!!.passwordEdit.requestFocus()

        if (fragment.progressDialog != null) {
            fragment.progressDialog!!.dismiss()
            fragment.progressDialog = null
        }

        ApplicationUtil.showAlertDialog(fragment.hostContext, fragment.getString(R.string.ROLE_MATCH_ERROR)).show()

        return false
    }
}
