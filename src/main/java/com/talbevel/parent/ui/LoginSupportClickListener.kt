/*
 * On click, opens the fragment's support alert with its host context.
 */
package com.talbevel.parent.ui

import android.view.View

class LoginSupportClickListener(private val fragment: TalbevelLoginScreenFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openSupportAlert(fragment.hostContext)
    }
}
