package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil

class TalbevelLoginScreenFragmentSetHandlerListener13(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (fragment.progressDialog != null) {
            fragment.progressDialog!!.dismiss()
            fragment.progressDialog = null
        }
        ApplicationUtil.showAlertDialog(
            fragment.hostContext,
            fragment.getString(R.string.seventrailperiod)
        )
        // False leaves the message for the Handler's own handleMessage as well.
        return false
    }
}
