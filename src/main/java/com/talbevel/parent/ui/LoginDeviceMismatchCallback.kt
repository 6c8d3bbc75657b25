package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

class LoginDeviceMismatchCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (fragment.progressDialog != null) {
            fragment.progressDialog!!.dismiss()
            // Nulling the field keeps later null checks in the fragment from dismissing the same
            // dialog a second time.
            fragment.progressDialog = null
        }
        // clear previous user
        fragment.binding!!.usernameEdit.setText("")
        // enable password for edit
        fragment.binding!!.passwordEdit.isEnabled = true
        fragment.binding!!.passwordEdit.isFocusable = true
        fragment.checklastLoginUsername()

        ApplicationUtil.showAlertDialog(fragment.hostContext, fragment.getString(R.string.DEVICEID_MATCH_ERROR)).show()

        return false
    }
}
