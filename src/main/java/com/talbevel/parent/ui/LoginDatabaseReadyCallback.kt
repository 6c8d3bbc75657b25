/*
 * Handler callback that forwards any message to the login fragment's foreground handler, but only
 * while the app is in the foreground.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

class LoginDatabaseReadyCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (ApplicationUtil.isAppOnForeground()) {
            fragment.handleForegroundMessage()
        }
        return false
    }
}
