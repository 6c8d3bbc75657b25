package com.talbevel.parent.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talbevel.app.util.ApplicationUtil

class TalbevelLoginScreenFragmentBroadCast1 : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent with no action throws here, before the try block can catch it.
        val action = intent.action!!

        if (action.equals("com.app.databaseVaraible", ignoreCase = true)) {
            try {
                val ft = ApplicationUtil.getFragmentManager().beginTransaction()
                // The class name goes to newInstance as its first argument, with null as the
                // second.
                val name = TalbevelLoginScreenFragment::class.java.name
                ft.replace(R.id.fragment_container, TalbevelLoginScreenFragment.newInstance(name, null), null)
                ft.commit()
            } catch (e: Exception) {
                ApplicationUtil.loggerInfo(e)
            }
        }
    }
}
