/*
 * UI-thread step after ParticipantNameThread: it writes participantName into the name view and
 * leaves the view unchanged when the name is null.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message

class ParticipantNameCallback(private val fragment: TalbevelMessageCommentFragment) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val participantName = fragment.participantName
        if (participantName != null) fragment.participantNameView!!.text = participantName
        return false
    }
}
