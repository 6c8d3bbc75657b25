/*
 * Handles a failed central-user check: it closes the login fragment's progress dialog, then shows
 * an error dialog on the fragment's host context, with the message picked by msg.what.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

class CentralUserCheckErrorCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // The progress dialog is cleared before any error dialog opens.
        if (fragment.progressDialog != null) {
            fragment.progressDialog!!.dismiss()
            // Nulling the field makes the next attempt in CentralUserCheckStartCallback create a
            // new progress dialog instead of reusing the dismissed one.
            fragment.progressDialog = null
        }

        // Code 3 shows the not-exists message. Code 0 and any other code show the general
        // central-user error.
        when (msg.what) {
            0 -> {
                fragment.showDialog(
                    fragment.hostContext,
                    fragment.resources.getString(R.string.central_user_error).toString(),
                    true
                )
            }
            3 -> {
                fragment.showDialog(
                    fragment.hostContext,
                    fragment.resources.getString(R.string.central_user_notexits).toString(),
                    true
                )
            }
            else -> {
                fragment.showDialog(
                    fragment.hostContext,
                    fragment.resources.getString(R.string.central_user_error).toString(),
                    true
                )
            }
        }


        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }
}
