/*
 * Builds a Bundle describing a one-to-one message conversation with the clicked participant and
 * asks ApplicationUtil to open the message comment fragment with it, so each row of a participant
 * list carries its own listener instance.
 */
package com.talbevel.parent.ui.adapter

import android.os.Bundle
import android.view.View
import com.talbevel.app.bean.ParticipantListDTO
import com.talbevel.app.util.ApplicationUtil

class ParticipantClickListener(private val participant: ParticipantListDTO) : View.OnClickListener {

    override fun onClick(view: View) {
        // The display name joins first and last name with one space; under Kotlin string
        // concatenation a null part becomes the text "null".
        val userName = participant.firstName + " " + participant.lastName
        val userIdTo = participant.participantId
        val role = participant.role
        val msgCount = participant.msgCount
        val bundle : Bundle = Bundle()
        bundle.putString("sendername",userName)
        // The sender is the current parent user held by ApplicationUtil, and the recipient is this
        // participant.
        bundle.putString("userIdFrom", ApplicationUtil.userIdParent)
        bundle.putString("userIdTo", userIdTo)
        bundle.putString("msgtime", null)
        bundle.putBoolean("adminActiveFlag", false)
        bundle.putString("activityType", "SendMessageActivity")
        bundle.putString("userrole", role)
        bundle.putString("unreadCount", msgCount)
        bundle.putString("courseSelected", participant.courseId)
        bundle?.putString("screenUIFor", "messages")
        bundle.putString("mod_name", participant.modName)
        bundle.putString("modname", "message")

        ApplicationUtil.openTeacherStudentNavigationFragment(
            ApplicationUtil.getApplicatioContext(), "TalbevelMessageCommentFragment",
            bundle
        )
    }

}
