/*
 * Opens the sign-up screen on click, using the TalbevelSignUpParentFragment class name as its tag
 * and no bundle, inside the fragment's host activity.
 */
package com.talbevel.parent.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talbevel.app.util.ApplicationUtil

class CreateAccountClickListener(private val fragment: TalbevelLoginScreenFragment) : View.OnClickListener {


    override fun onClick(v: View?) {
        val tag: String = TalbevelSignUpParentFragment::class.java.name
        ApplicationUtil.openClass(TalbevelSignUpParentFragment.newInstance(tag, null), fragment.activity as AppCompatActivity?)
    }
}
