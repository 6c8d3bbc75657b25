/*
 * On click, calls attemptLogin if isInputValid returns true, otherwise showInvalidInput on the
 * fragment.
 */
package com.talbevel.parent.ui

import android.view.View

class LoginButtonClickListener(private val fragment: TalbevelLoginScreenFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.isInputValid()) {
            fragment.attemptLogin()
        } else {
            fragment.showInvalidInput()
        }
    }
}
