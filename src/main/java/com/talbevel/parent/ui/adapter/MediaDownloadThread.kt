/*
 * Builds one download request for a fixed PDF and hands it to the sync layer as an instant
 * download. run fills a TextRecord with the URL carrying the access token, the display name and a
 * timestamped target path. It then asks SyncManager for a ResourceFileSyncService, configures it
 * with the record and the adapter's context, calls setInput and fires the start event. adapter
 * must be assigned before run; any exception is logged and the request is dropped.
 */
package com.talbevel.parent.ui.adapter

import app.model.TextRecord
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.ServerSetting

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class MediaDownloadThread : Runnable {
    var adapter: MessageModuleAdapter? = null
    override fun run() {

        try {
            val record = TextRecord()

            // The access token is appended after the query's token= parameter, so it is read on
            // each run.
            record.name = ServerSetting.url("http://files.example/webservice/pluginfile.php/10532/mod_resource/content/0/Getting%20Started.pdf?forcedownload=1&token=") + ApplicationUtil.accessToken
            record.value = "Getting Started.pdf"
            record.type = "54352"
            record.id = "529"
            // The target path is storage root / FOLDER_NAME / content / a timestamp plus the
            // display name's extension.
            record.extra = DBAdapter.storageRootPath
                    .toString() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ApplicationUtil.getTimeStamp() + "." + ApplicationUtil.getFileExt("Getting Started.pdf")

            val service = SyncManager.getInstance().createService(ResourceFileSyncService::class.java)
            if (service == null) {
                SyncEventManager.getInstance().fireStartNetworkHit(service)
                return
            }
            val totalServiceNameList: CopyOnWriteArrayList<String>? = service.totalServiceNameList
            totalServiceNameList!!.add(service.serviceName)
            service.totalServiceNameList = totalServiceNameList
            service.setEntityDTO(record)
            service.moduleType = "instantDownload"
            // A null adapter throws here; the catch below logs it, and no start event is fired.
            service.context = adapter!!.context
            service.setInput()
            SyncEventManager.getInstance().fireStartNetworkHit(service)
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }
}
