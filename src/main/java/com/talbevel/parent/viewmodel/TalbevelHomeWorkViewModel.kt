/*
 * Loads the homework for one category filter as soon as the object is constructed. The constructor
 * calls initialize, which calls loadHomework. loadHomework creates a Handler on the calling
 * thread, then starts a thread that queries ParentEntity with filterData and stores homeworkList.
 * It posts 0 on success, which notifies observers with no argument, or 1 on failure, which only
 * shows a toast. To reload, change filterData and call loadHomework again.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.talbevel.app.entities.ParentEntity

import app.model.AssessmentResult

import java.io.IOException
import java.util.Observable

class TalbevelHomeWorkViewModel(context: Context, var filterData: String) : Observable() {
    var messageHandler: Handler? = null
    private val context: Context
    var homeworkList: ArrayList<AssessmentResult>? = null
        private set

    val homeworkItems: ArrayList<AssessmentResult>?
        get() = homeworkList

    init {
        this.context = context
        try {
            initialize()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun loadHomework() {
        Log.d("MyData", filterData)
        // Assigned before the thread starts, so the worker always has a handler to post to.
        messageHandler = Handler(Handler.Callback { msg ->
            if (msg.what == 1) {
                Toast.makeText(context, "No data found", Toast.LENGTH_LONG).show()

            } else {
                homeworkItems
                notifyViewers()
            }
            false
        })

        val thread = Thread {
            try {
                val parentEntity = ParentEntity(context)
                homeworkList = parentEntity.getHomeworkBasedOnCategory(filterData)
                messageHandler!!.sendEmptyMessage(0)
            } catch (e: Exception) {
                messageHandler!!.sendEmptyMessage(1)

            }
        }
        thread.start()
    }

    @Throws(IOException::class)
    fun initialize() {
        loadHomework()
    }


    fun notifyViewers() {
        setChanged()
        notifyObservers()
    }
}
