/*
 * Starts the central user check when the login fragment's handler gets a message, but only while
 * the app is in the foreground. It checks connectivity and the two typed fields in order, and
 * shows a warning in warningText for the first check that fails. When all checks pass, it shows or
 * reuses the fragment's progress dialog. It then stores a new DataResponse holding a UserDTO in
 * the fragment, subscribes the fragment to sync events and fires a network hit through a service
 * from SyncManager. The fragment's progressDialog and dataResponse are state shared with the
 * fragment and written here.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import android.view.View
import app.model.DataResponse
import app.data.model.dto.UserDTO
import com.talbevel.app.sync.interfaces.INetworkService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.TalbevelProgressDialog

class CentralUserCheckStartCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {


    /**
     * Does nothing while the app is in the background, and returns false on every path, so the
     * message is never reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (ApplicationUtil.isAppOnForeground()) {
            // Clears any earlier warning first, so only the result of this attempt is shown.
            fragment.binding!!.warningText.visibility = View.GONE
            try {
                if (!ApplicationUtil.checkInternetConn(fragment.hostContext)) {
                    ApplicationUtil.showAlertDialog(fragment.hostContext, fragment.getString(R.string.settings_dialog_msg)).show()
                } else {
                    // The text is trimmed, so input made only of spaces counts as empty here.
                    val username = fragment.binding!!.passwordEdit.text!!.toString().trim()
                    if (username == "") {
                        fragment.binding!!.warningText.visibility = View.VISIBLE
                        fragment.binding!!.warningText.text = (fragment.getString(R.string.username_login_error))
                    } else {
                        val password = fragment.binding!!.usernameEdit.text!!.toString().trim()
                        if (password == "") {
                            fragment.binding!!.warningText.visibility = View.VISIBLE
                            fragment.binding!!.warningText.text = (fragment.getString(R.string.toastTwo_mainActivity))
                        } else if (username.length <= 5) {
                            fragment.binding!!.warningText.visibility = View.VISIBLE
                            fragment.binding!!.warningText.text = (fragment.getString(R.string.login_username_restrict))
                        } else {
                            val progress = fragment.progressDialog
                            // Reuses an existing dialog by updating its message instead of opening
                            // a second one.
                            if (progress == null) {
                                fragment.progressDialog = TalbevelProgressDialog(fragment.hostContext).show(fragment.hostContext, "", ApplicationUtil.getApplicatioContext().resources.getString(R.string.university_fetch))
                            } else progress.setMessage(ApplicationUtil.getApplicatioContext().resources.getString(R.string.university_fetch))

                            // Set on both the new and the reused dialog, so the user cannot
                            // dismiss it.
                            fragment.progressDialog!!.setCancelable(false)

                            // A fresh DataResponse replaces any earlier one, so each attempt
                            // carries only this user name.
                            fragment.dataResponse = DataResponse()
                            fragment.dataResponse!!.data = UserDTO()

                            fragment.dataResponse!!.data!!.let {
                                it.setFieldName("username")
                                // Prefer the stored user name, fall back to the typed one
                                if (fragment.course != null && fragment.course!!.uname != null && fragment.course!!.uname!!.length != 0) {
                                    it.setUsername(fragment.course!!.uname!!.trim())
                                } else {
                                    it.setUsername(username)
                                }
                            }
                            // Subscribes before firing the hit, so the fragment is already
                            // registered when the hit's events arrive.
                            SyncEventManager.getInstance().subscribeWorkerSubscriber(fragment)
                            SyncEventManager.getInstance().subscribeSyncSubscriber(fragment)
                            // If createService returns null, the setup below is skipped and null
                            // is passed to fireStartNetworkHit.
                            val authService: INetworkService? = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService::class.java)
                            authService?.let { entity ->
                                entity.setContext(fragment.hostContext)
                                entity.setEntityDTO(fragment.dataResponse)
                                entity.setInput()
                            }
                            SyncEventManager.getInstance().fireStartNetworkHit(authService)
                        }
                    }
                }
            } catch (e: Exception) {
                // Also clears the field, so the next attempt creates a new dialog instead of
                // reusing a dismissed one.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog!!.dismiss()
                    fragment.progressDialog = null
                }
                //error showing
                ApplicationUtil.showAlertDialog(fragment.hostContext, fragment.getString(R.string.unknown_error)).show()
                ApplicationUtil.loggerInfo(e)
            }

        }
        return false
    }
}
