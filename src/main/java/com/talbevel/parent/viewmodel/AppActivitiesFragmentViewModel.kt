/*
 * Fetches users and their names from UserData on a worker thread, then notifies Observable
 * observers on the thread that built the view model. The Handler is created in the constructor, so
 * it needs that thread's Looper. The worker stores users and userNames before posting a message,
 * so getUsers and getUserNames return loaded values once observers are called.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log
import com.talbevel.parent.model.User
import com.talbevel.parent.model.UserData
import com.talbevel.parent.ui.databinding.TalbevelActivityLayoutBinding
import java.io.IOException
import java.util.Observable

class AppActivitiesFragmentViewModel(context: Context, fragmentMasterBinding: TalbevelActivityLayoutBinding) :
    Observable() {
    private var users: List<User>? = null
    private var userNames: List<String>? = null
    private var handler: Handler? = null

    init {
        try {
            initialize()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun initialize() {
        fetchUsers()
    }

    fun notifyChanged() {
        setChanged()
        notifyObservers()
    }

    @Throws(IOException::class)
    private fun fetchUsers() {
        handler = Handler(Handler.Callback {
            val settings = getUsers()
            val usersName = userNames
            notifyChanged()

            false
        })

        Thread(Runnable {
            try {
                val userData: UserData = UserData()
                users = userData.getUsers()
                userNames = userData.getUserNames()

                handler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                Log.e("Error", "" + e.toString())
                // A failed fetch still posts the message, so observers are notified even though
                // any field that was not set stays null.
                handler!!.sendEmptyMessage(0)
            }
        }).start()
    }

    fun getUserNames(): List<String>? {
        return userNames
    }

    fun getUsers(): List<User>? {
        return users
    }
}
