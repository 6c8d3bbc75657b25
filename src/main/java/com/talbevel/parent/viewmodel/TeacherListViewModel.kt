/*
 * Loads the participant list once, when the object is constructed. A Handler is created on the
 * constructing thread, then a worker thread reads the participants from CoursesEntity and posts a
 * message. The handler notifies observers, with no argument, on any message it receives. If
 * loading throws, the exception is only logged and no message is sent.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log

import com.talbevel.app.bean.ParticipantListDTO
import com.talbevel.app.entities.CoursesEntity
import com.talbevel.parent.ui.databinding.TalbevelTeacherLayoutBinding

import java.io.IOException
import java.util.Observable

class TeacherListViewModel(context: Context, bindings: TalbevelTeacherLayoutBinding) : Observable() {
    var messageHandler: Handler? = null
    private val context: Context
    var participants : List<ParticipantListDTO>? =null
        private set

    init {
        this.context = context
        try {
            initialize()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun loadParticipants() {
        messageHandler = Handler(Handler.Callback { msg ->
            participants
            notifyViewers()

            false
        })

        val thread = Thread {
            try {
                val coursesEntity = CoursesEntity(context)
                participants = coursesEntity.getAllParticipantParent(context)


                messageHandler!!.sendEmptyMessage(0)
            } catch (e: Exception) {
                // No message is posted here, so observers are never notified and participants
                // keeps its earlier value.
                Log.e("Error", "" + e.toString())

            }
        }
        thread.start()
    }

    @Throws(IOException::class)
    fun initialize() {
        loadParticipants()
    }


    fun notifyViewers() {
        setChanged()
        notifyObservers()
    }
}
