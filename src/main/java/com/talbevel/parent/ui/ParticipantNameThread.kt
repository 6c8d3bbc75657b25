/*
 * Background lookup of the participant by id through CourseEntity. When both first and last name
 * are non-empty, it stores "first last" and the admin flag on the fragment. It then signals
 * participantHandler so the name view is updated.
 */
package com.talbevel.parent.ui

import com.talbevel.app.bean.ParticipantListDTO
import com.talbevel.app.entities.CourseEntity

class ParticipantNameThread(private val fragment: TalbevelMessageCommentFragment) : Runnable {
    override fun run() {
        var list: ParticipantListDTO? = ParticipantListDTO()
        val dao = CourseEntity()
        try {
            list = dao.getParticipantListById(fragment.appContext, fragment.participantId, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If either name is null or empty, nothing is posted and isAdmin keeps its earlier value.
        if (list != null && list.firstName != null && !list.firstName.equals("", ignoreCase = true) && list.lastName != null && !list.lastName.equals("", ignoreCase = true)) {
            fragment.participantName = "${list.firstName} ${list.lastName}"
            fragment.isAdmin = list.isAdminFlag!!
            fragment.participantHandler!!.sendEmptyMessage(0)
        }
    }
}
