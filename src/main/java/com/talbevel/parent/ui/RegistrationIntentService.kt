/*
 * Fetches the Firebase messaging token on the worker thread and hands it to a sync service for
 * upload. It records in shared preferences whether that hand-off finished without an exception,
 * then announces completion with a local broadcast. onHandleIntent drives the flow, and
 * sendRegistrationToServer builds and fires the sync service.
 */
package com.talbevel.parent.ui

import android.app.IntentService
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.iid.FirebaseInstanceId
import com.talbevel.app.sync.syncmanager.RegisterGcmSynService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.util.ApplicationUtil

import org.apache.log4j.Logger

class RegistrationIntentService : IntentService("RegIntentService") {
    val logTag = "RegIntentService"
    private val id: Array<String> = arrayOf("global")
    /**
     * Created on the first send and reused for the rest of the service's lifetime.
     */
    var logger: Logger? = null
    fun sendRegistrationToServer(token: String?) {
        if (logger == null) {
            logger = Logger.getLogger(ApplicationUtil::class.java)
        }
        logger!!.warn("GCM-----message visible ------")
        val syncService = SyncManager.getInstance().createService(RegisterGcmSynService::class.java)
        if (syncService != null) {
            syncService.setContext(ApplicationUtil.getApplicatioContext())
            syncService.setDataString(token)
            syncService.setInput()
        }
        SyncEventManager.getInstance().fireStartNetworkHit(syncService)
    }

    override fun onHandleIntent(intent: Intent?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        var token: String? = null
        try {
            token = FirebaseInstanceId.getInstance().token
            // The token can be null if Firebase has not issued one yet; it is still passed on.
            Log.i(logTag, "FCM Registration Token received")

            // Send the token to the app server.
            sendRegistrationToServer(token)

            // Save the state
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply()
        } catch (e: Exception) {
            // Any exception, including one thrown while sending, lands here and marks the token as
            // unsent.
            Log.d(logTag, "Failed to complete token refresh", e)

            // Remember that the token has not been sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply()
        }

        // Notify that registration has completed.
        val registrationComplete = Intent("registrationComplete")
        // This is sent on both outcomes, so receivers must read "sentTokenToServer" to learn the
        // result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }
}
