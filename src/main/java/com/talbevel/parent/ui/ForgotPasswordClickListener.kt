/*
 * Opens the forgot-password screen on click, with a bundle whose countryValue is the part of the
 * fragment's locale before the first hyphen.
 */
package com.talbevel.parent.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talbevel.app.uilib.TalbevelForgotPassword
import com.talbevel.app.util.ApplicationUtil

class ForgotPasswordClickListener(private val fragment: TalbevelLoginScreenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // For "en-US" this gives ["en", "US"]. Trailing empty pieces are dropped, so "" or "-"
        // gives an empty array.
        val loc = fragment.locale!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val countryBundle = Bundle()
        try {
            // When there is no first piece, indexing throws and countryValue becomes empty
            // instead.
            countryBundle.putString("countryValue", loc[0].trim())
        } catch (e: Exception) {
            countryBundle.putString("countryValue", "")
            ApplicationUtil.loggerInfo(e)
        }
        val tag = TalbevelForgotPassword::class.java.name
        ApplicationUtil.openClass(TalbevelForgotPassword.newInstance(tag, countryBundle), fragment.activity as AppCompatActivity?)
    }
}
