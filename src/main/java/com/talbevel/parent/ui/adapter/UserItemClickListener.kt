/*
 * Opens the activity description screen for one user, copying the user's name, time and location
 * into the fragment's bundle.
 */
package com.talbevel.parent.ui.adapter

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.TalbevelActivityDescription

class UserItemClickListener(
    private val adapter: RecycleViewAdapterAppActivities,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Log.d("ClickMe","Helloooooo")
        val bundle = Bundle()
        // position indexes adapter.users and is read at click time, so an updateData call after
        // binding changes which user this index picks.
        bundle.putString("username", adapter.users!![position]!!.name)
        bundle. putString("time", adapter.users!![position]!!.time)
        bundle. putString("location", adapter.users!![position]!!.location)
        var fragment = TalbevelActivityDescription.newInstance(TalbevelActivityDescription::class.java.name, bundle)
        // The application context returned here must be an AppCompatActivity, or the cast throws.
        ApplicationUtil.openClass(fragment, ApplicationUtil.getApplicatioContext() as AppCompatActivity)
    }
}
