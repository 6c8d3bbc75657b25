/*
 * Reacts to login outcomes chosen by msg.what. The loading dialog is always closed and cleared
 * first. Values 0 and 1 show errorMessage, value 3 shows the retry dialog, and value 4 asks
 * whether to create a new user. Any other value does nothing beyond closing the dialog.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AlertDialog
import com.talbevel.app.util.ApplicationUtil

internal class LoginUnknownUserCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog!!.dismiss()
            fragment.loadingDialog = null
        }

        // The 0 and 1 cases differ in that case 1 also moves focus to passwordEdit and empties
        // usernameEdit.
        when (msg.what) {
            0 -> {
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog!!.dismiss()
                }
                fragment.checklastLoginUsername()
                ApplicationUtil.showAlertDialog(fragment.activityContext, fragment.errorMessage).show()
            }
            1 -> {
                ApplicationUtil.showAlertDialog(fragment.activityContext, fragment.errorMessage).show()
                fragment.checklastLoginUsername()
                fragment.binding!!.passwordEdit.isFocusable = true
                fragment.binding!!.passwordEdit.requestFocus()
                fragment.binding!!.usernameEdit.setText("")
            }
            else -> {}
        }

        // This second when is checked on its own, so values 0 and 1 match nothing here.
        when (msg.what) {
            3 -> fragment.showResultDialog(fragment.retryTitle, fragment.retryMessage)
            4 -> {
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog!!.dismiss()
                }

                val dialogBuilder = AlertDialog.Builder(fragment.activityContext!!)
                val alertMessage = fragment.activityContext!!.getString(R.string.new_user_login_alert)
                dialogBuilder.setMessage(alertMessage)

                // The prompt cannot be cancelled with back or an outside tap; the user has to
                // press Yes or No.
                dialogBuilder.setCancelable(false)

                // Choosing Yes hands off to createNewUser on the fragment.
                dialogBuilder.setPositiveButton(fragment.activityContext!!.getString(R.string.yes_btn_heading)) { dialog, which ->
                    fragment.createNewUser()
                }

                // The No listener's onClick is empty, so pressing No only closes the dialog.
                dialogBuilder.setNegativeButton(fragment.activityContext!!.getString(R.string.no_btn_heading), NewUserPromptNoListener)
                val dialog = dialogBuilder.create()
                dialog.show()

            }
        }
        return false
    }
}
