/*
 * Requests the university list for the login screen through the sync framework and hands it to the
 * login fragment. The constructor subscribes the view model to SyncEventManager and fires
 * GetUniversityListService on a new thread. The framework then calls workerSucceed or
 * workerFailed. A non-empty response is appended to universities and reported through
 * fragment.onUniversityListLoaded. After any university-list outcome (success, empty, failure or
 * exception) the view model unsubscribes, so one instance receives one page.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.model.UniversityListResponse as UniversityArrayListDTO
import app.model.University as UniversityDTO
import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.GetUniversityListService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.app.util.ServerSetting
import com.talbevel.parent.ui.TalbevelLoginScreenFragment
import java.util.Observable

class LoginScreenViewModel(appContext: Context?, screenFragment: TalbevelLoginScreenFragment) : Observable(), ISyncWorkerSubscriber {

    /**
     * This is an ObservableArrayList, so bound views are told of each element that workerSucceed
     * adds.
     */
    val universities: ArrayList<UniversityDTO> = ObservableArrayList()
    var universityNameField = ObservableField<String>("")
    var universityIdField = ObservableField<String>("")
    private val universityListDto: UniversityArrayListDTO = UniversityArrayListDTO()
    private val fragment : TalbevelLoginScreenFragment = screenFragment
    private val context = appContext
    /**
     * Sets the request position before any response arrives, so the first request asks from
     * position 0.
     */
    private var fetchedCount = 0

    init {
        this.universityListDto.position = fetchedCount

        Thread(Runnable {
            kotlin.run {
                try {
                    // The subscription is made before the request is fired, so the subscriber is
                    // registered by the time the service can report back.
                    SyncEventManager.getInstance().subscribeWorkerSubscriber(this)

                    val getUniversityListService: SyncNetworkBaseActivity = SyncManager.getInstance().createService(GetUniversityListService::class.java) as GetUniversityListService
                    getUniversityListService.setEntityDTO(universityListDto)
                    getUniversityListService.setContext(context)
                    getUniversityListService.setModuleType("central_login")
                    getUniversityListService.setInput()
                    SyncEventManager.getInstance().fireStartNetworkHit(getUniversityListService)
                } catch (ex : Exception) {
                    ex.printStackTrace()
                    ApplicationUtil.loggerInfo(ex)
                }
            }
        }).start()
    }

    override fun workerFailed(iWorkerService: ISyncWorkerService) {
        // Failures from other services are ignored; service names are compared case-insensitively.
        if (iWorkerService
            .getWorkerServiceName()
            .equals(ServerSetting.UNIVERSITY_LIST_SERVICE, true)) {
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        }
    }

    override fun workerSucceed(iWorkerService: ISyncWorkerService) {

        try {
            if (iWorkerService
                .getWorkerServiceName()
                .equals(ServerSetting.UNIVERSITY_LIST_SERVICE, true)) {

                val results = (iWorkerService.getWorkerReponse() as UniversityArrayListDTO).getResults()
                // Each response's position is added to fetchedCount. Starting from 0, a response
                // reporting position 20 leaves fetchedCount at 20.
                fetchedCount += (iWorkerService.getWorkerReponse() as UniversityArrayListDTO).getPosition()
                val count = (iWorkerService.getWorkerReponse() as UniversityArrayListDTO).getCount()

                // No more results to be returned, so unsubscribe our subscriber.
                if (results == null || results.size <= 0) {
                    SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
                    return
                }

                (0..results.size -1).forEach{ index ->
                    this.universities.add(results[index])
                }

                // The fragment is called only when at least one university arrived; an empty
                // response unsubscribes without calling it.
                fragment.onUniversityListLoaded(this);
                SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
            }
        } catch (e:Exception){
            // Any error while reading the response, such as a failed cast to the list type, also
            // ends the subscription.
            ApplicationUtil.loggerInfo(e)
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        }
    }

    override fun startWorker(iWorkerService: ISyncWorkerService, isNetworkAvailable: Boolean) {

    }



}
