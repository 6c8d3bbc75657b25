package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

class LoginMultipleSessionCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        ApplicationUtil.showAlertDialog(
            fragment.hostContext,
            fragment.getString(R.string.STRING_MULTI_LOGIN)
        ).show()
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }
}
