/*
 * Loads activity wall entries on a background thread and tells Observable observers when loading
 * ends. The constructor starts the load, so it must run on a thread with a Looper. The Handler
 * binds to that thread, and the worker posts an empty message to it after storing
 * activityWallList. The handler callback then calls notifyChanged on the Looper's thread.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log
import app.model.KeyValuePair
import com.talbevel.app.entities.ActivityWallEntity
import com.talbevel.parent.ui.databinding.TalbevelActivitywalllayoutBinding
import java.io.IOException
import java.util.Observable

class ActivityWallViewModel(context : Context, fragMasterBinding : TalbevelActivitywalllayoutBinding) : Observable() {

    var activityWallList: ArrayList<KeyValuePair>? = null
    private val context : Context = context
    private var handler: Handler? = null

    init {
        try {
            initialize()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun initialize(){
        fetchActivityWall()
    }

    @Throws(IOException::class)
    private fun fetchActivityWall() {
        handler = Handler(Handler.Callback { msg ->
            getActivityWalls()
            notifyChanged()
            false
        })

        Thread(Runnable {
            try {
                val activityWallData = ActivityWallEntity(context)
                activityWallList = activityWallData.getNativeActivityWallData("0")

                handler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                Log.e("Error", "" + e.toString())
                // Observers are notified on failure too, with activityWallList left unset.
                handler?.sendEmptyMessage(0)
            }
        }).start()

    }

    fun getActivityWalls(): ArrayList<KeyValuePair>?{
        return activityWallList
    }

    fun notifyChanged() {
        // setChanged must come first; without it notifyObservers does nothing.
        setChanged()
        notifyObservers()
    }
}
