/*
 * Passes the current loading dialog and the fragment's loginMessage to showResultDialog when any
 * other login error occurs.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

internal class LoginOtherErrorCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        fragment.showResultDialog(fragment.loadingDialog, fragment.loginMessage)
        return false
    }
}
