package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

class TalbevelLoginScreenFragmentAddAllUIHandler2 : Handler.Callback {
    /**
     * Must be set before use, or lateinit access throws.
     */
    lateinit var fragment: TalbevelLoginScreenFragment
    override fun handleMessage(msg: Message): Boolean {
        fragment.onLoginFinished(fragment.progressDialog, fragment.loginState)
        return false
    }
}
