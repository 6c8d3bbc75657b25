/*
 * Fetches the list of universities as soon as the object is constructed, through the sync
 * framework. A background thread subscribes this object to SyncEventManager and then fires a
 * GetUniversityListService built around a request DTO. Results come back through the
 * ISyncWorkerSubscriber callbacks. When the matching service succeeds, the returned universities
 * are appended to an observable list and the first one's settings are copied into global
 * ApplicationConstantBase fields. Both success and failure of that service end the subscription,
 * so each object handles a single request.
 */
package com.talbevel.parent.viewmodel

import android.content.Context

import androidx.databinding.ObservableArrayList

import com.talbevel.app.sync.interfaces.ISyncWorkerService
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber
import com.talbevel.app.sync.syncmanager.GetUniversityListService
import com.talbevel.app.sync.syncmanager.SyncEventManager
import com.talbevel.app.sync.syncmanager.SyncManager
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.TalbevelSignupParentBinding

import app.model.University
import app.model.UniversityListResponse

import java.io.IOException
import java.util.Observable

class SignUpScreenViewModel(private val context: Context?
                            , bindings: TalbevelSignupParentBinding) : Observable(),
 ISyncWorkerSubscriber {


    /**
     * An ObservableArrayList, so data-bound views see each add. Entries are only appended, never
     * cleared.
     */
    val universities = ObservableArrayList<University>()
    /**
     * Starts at 0, and that value is sent as the request position; each successful response adds
     * its own position to it.
     */
    private var universityCount = 0

    private var entityDto: UniversityListResponse?=null

    init {
        try {
            entityDto = UniversityListResponse()
            entityDto!!.position = universityCount
            val thread = Thread {
                try {

                    // Subscribes before the request is fired, so a quick response cannot arrive
                    // before this object is listening.
                    SyncEventManager.getInstance().subscribeWorkerSubscriber(this)

                    val getUniversityListService = SyncManager.getInstance()
                            .createService(GetUniversityListService::class.java) as GetUniversityListService
                    getUniversityListService.setEntityDTO(entityDto)
                    getUniversityListService.setContext(context)
                    getUniversityListService.setModuleType("central_login")
                    getUniversityListService.setInput()
                    SyncEventManager.getInstance().fireStartNetworkHit(getUniversityListService)

                } catch (e: Exception) {
                    e.printStackTrace()
                    ApplicationUtil.loggerInfo(e)
                }
            }
            thread.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * Nothing to do when the worker starts.
     */
    override fun startWorker(iWorkerService: ISyncWorkerService, isDTOEditble: Boolean) {

    }

    /**
     * Only a failure of the university-list service ends the subscription; failures of other
     * services are ignored. After a failure the list stays empty.
     */
    override fun workerFailed(iWorkerService: ISyncWorkerService) {
        if (iWorkerService.workerServiceName
                        .equals("/get_universities.php?pw=PASSWORD_PLACEHOLDER", ignoreCase = true)) {
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)

        }
    }

    override fun workerSucceed(iWorkerService: ISyncWorkerService) {
        try {
            if (iWorkerService.workerServiceName
                            .equals("/get_universities.php?pw=PASSWORD_PLACEHOLDER", ignoreCase = true)) {
                // The cast throws if the response is another type. The catch below then logs it
                // and unsubscribes.
                val dtoMain = iWorkerService.workerReponse as UniversityListResponse


                val universityItemList = dtoMain.results
                // For example, a count of 0 and a response position of 20 give 20.
                universityCount = universityCount + dtoMain.position
                dtoMain.count

                // A null or empty result adds nothing and leaves the global settings untouched,
                // but the subscription still ends below.
                if (universityItemList != null) {
                    if (universityItemList.size > 0) {
                        val size = universityItemList.size
                        for (i in 0 until size) {
                            universities.add(universityItemList[i])
                        }
                        // The globals come from the first entry of the whole list, not only from
                        // this response.
                        ApplicationConstantBase.SERVICE_URL = universities[0].baseUrl
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = universities[0].color.theme.code
                        ApplicationConstantBase.TO_EMAIL_ID= universities[0].supportEmail
                        ApplicationConstantBase.SUBMISSION_MODE= universities[0].submissionType

                    }
                }
                SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)

            }
        } catch (e: Exception) {
            // Any exception, including a failed cast, is logged and ends the subscription.
            ApplicationUtil.loggerInfo(e)
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this)
        }

    }
}
