package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

class LoginFirstCheckFinishedCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // Runs before onLoginFinished, which reads the fragment's loginState as it is at that
        // point.
        fragment.checkIsFirst(true)
        fragment.onLoginFinished(fragment.progressDialog, fragment.loginState)
        return false
    }
}
