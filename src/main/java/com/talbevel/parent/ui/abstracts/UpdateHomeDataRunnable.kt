/*
 * Reads version and analytics settings for a TalbevelBaseLogin on whatever thread runs it, and
 * writes the results back into that object's installedVersion, availableBuild and updateAvailable
 * fields. login and handler must be set before run. When isFirst is true, the handler gets empty
 * message 0 at the end, even if a step failed.
 */
package com.talbevel.parent.ui.abstracts

import android.app.Activity
import android.os.Handler
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil

class UpdateHomeDataRunnable : Runnable {

    lateinit var handler: Handler
    lateinit var login: TalbevelBaseLogin
    var isFirst = false

    /**
     * Update home data.
     */
    override fun run() {
        try {
            login.installedVersion = ApplicationUtil.getCurrentIntsallVersion(login.getContext())
            var userEntity = UserEntity(login.getContext())

            ApplicationUtil.ANALYTIC_DATA = userEntity.getUserSettings(
                    "get_analytic", ApplicationUtil.userId)
            val preferences = login.contexts!!.getSharedPreferences(
                    ApplicationConstantBase.APP_SHARED_PREFS_INFO, Activity.MODE_PRIVATE)
            var userId: String? = ""
            try {

                // A missing latestapk_version preference counts as 0.
                val mCkeckVersion = if (preferences
                                .contains("latestapk_version")
                ) {
                    preferences.getInt(
                            "latestapk_version", 0)
                } else {
                    0

                }
                userId = userEntity.getUserIdFromDB()

                // The available_build preference wins over the user setting; an empty setting
                // leaves availableBuild as it was.
                if (preferences.contains("available_build")) {
                    login.availableBuild = preferences.getInt("available_build", 0)
                } else {
                    var availableBuild = userEntity.getUserSettings(
                            "available_build", userId)

                    if (availableBuild != null && availableBuild != "") {
                        login.availableBuild = availableBuild.toInt()
                    }
                }

                // updateAvailable changes only when availableBuild is nonzero and above
                // installedVersion. Example: installed 10 and available 12 gives true with
                // preference 11 and false with preference 10, while available 9 leaves it
                // unchanged.
                if (login.availableBuild != 0) {
                    if (login.availableBuild > login.installedVersion) {
                        login.updateAvailable = if (login.installedVersion < mCkeckVersion) true else false
                    }
                }
            } catch (e: Exception) {
                login.printLog.error(e)
            }

            // With a null or empty user id, availableBuild is reset to 0.
            if (userId != null && userId != "") {
                login.MLog.warn("login screen " + "user does not exists")
            } else {
                login.availableBuild = 0
            }
        } catch (e: Exception) {
            login.printLog.error(e)
        }



        if (isFirst) {
            handler.sendEmptyMessage(0)
        }
    }
}
