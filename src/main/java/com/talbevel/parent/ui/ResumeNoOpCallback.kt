/*
 * Handler callback that ignores every message and returns false.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

object ResumeNoOpCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
