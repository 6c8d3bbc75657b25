package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

class LoginFinishedCallback : Handler.Callback {
    /**
     * Must be set before any message arrives, or reading it throws.
     */
    lateinit var fragment: TalbevelLoginScreenFragment
    override fun handleMessage(msg: Message): Boolean {
        fragment.onLoginFinished(fragment.progressDialog, fragment.loginState)
        return false
    }
}
