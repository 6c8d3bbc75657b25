package com.talbevel.parent.ui

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.database.DatabaseHelper
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.uilib.Home
import com.talbevel.app.uilib.TalbevelListScreen
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.TalbevelProgressDialog
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * The app update screen Home opens by name ("fromActivity" "btnUpdate" when the user asked for the
 * update): the installed build and the build the server offers (available_build and its file
 * available_build_name, stored from the site info). A newer build is downloaded from the school's
 * server into the update folder, its progress shown in Home's update dialog through the
 * "com.updateapk.progress" broadcast (-1 when the download ends).
 */
class TalbevelUpdateApk : TalbevelListScreen() {

    /** The downloaded build, once the download has ended well. */
    @Volatile
    var downloadedBuild: File? = null

    /** Whether the update asked for on opening has already been started by this screen. */
    private var updateStarted = false

    override fun screenTitle(): String = getString(R.string.app_update_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val screen = super.onCreateView(inflater, container, savedInstanceState)
        if (availableBuild() > ApplicationUtil.getCurrentIntsallVersion(context)) {
            showAction(getString(R.string.app_update_button))
            if ("btnUpdate" == parameter("fromActivity") && savedInstanceState == null && !updateStarted) {
                updateStarted = true
                onAction()
            }
        }
        return screen
    }

    /** The build the server offers for the signed-in user, 0 when none. */
    fun availableBuild(): Int = UserEntity(context).getUserSettings("available_build", ApplicationUtil.userId)?.toIntOrNull() ?: 0

    /** Rows [what, build]. */
    override fun readRows(): ArrayList<ArrayList<String>> {
        val name = UserEntity(context).getUserSettings("available_build_name", ApplicationUtil.userId)
        return arrayListOf(row(getString(R.string.app_update_installed), ApplicationUtil.getCurrentIntsallVersion(context).toString()),
                row(getString(R.string.app_update_available), availableBuild().toString() + if (name.isNullOrEmpty()) "" else " ($name)"))
    }

    override fun onAction() {
        val dialog = TalbevelProgressDialog(context)
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.max = 100
        Home.updateContinueDialog = dialog.show(context, getString(R.string.app_update_title), getString(R.string.app_update_downloading))
        val address = ApplicationConstantBase.SERVICE_URL + "/" +
                UserEntity(context).getUserSettings("available_build_name", ApplicationUtil.userId)
        Thread { download(address) }.start()
    }

    /** Downloads the build, telling Home the share done, and says how it ended. */
    fun download(address: String) {
        val progress = LocalBroadcastManager.getInstance(context)
        var build: File? = null
        try {
            val folder = File(DatabaseHelper.updateFolderPath)
            folder.mkdirs()
            val file = File(folder, ApplicationConstant.FOLDER_NAME + ".apk")
            val connection = URL(address).openConnection()
            val total = connection.contentLength
            connection.getInputStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var count = input.read(buffer)
                    while (count != -1) {
                        output.write(buffer, 0, count)
                        done += count
                        if (total > 0) {
                            progress.sendBroadcast(Intent("com.updateapk.progress").putExtra("progress", (done * 100 / total).toInt()))
                        }
                        count = input.read(buffer)
                    }
                }
            }
            build = file
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
        downloadedBuild = build
        progress.sendBroadcast(Intent("com.updateapk.progress").putExtra("progress", -1))
        ApplicationUtil.runOnMainThread {
            if (isAdded) {
                displayErrorMsg(getString(if (build != null) R.string.app_update_downloaded else R.string.app_update_failed))
            }
        }
    }
}
