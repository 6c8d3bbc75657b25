/*
 * Shows or hides the shared warning text as a watched view gains or loses focus, depending on
 * whether usernameEdit is still empty.
 */
package com.talbevel.parent.ui

import android.view.View
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBinding

class LoginPasswordFocusListener(private val fragment: TalbevelLoginScreenFragment, private val binding: TalbevelCommonLoginBinding) : View.OnFocusChangeListener {

    /**
     * On focus, toastTwo_mainActivity appears while usernameEdit is empty; having text or losing
     * focus hides the warning.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Only a zero-length value shows the warning, so whitespace counts as text here,
            // unlike the trimmed checks in CentralUserCheckStartCallback.
            if (binding.usernameEdit.text!!.toString().length == 0) {
                binding.warningText.visibility = View.VISIBLE
                binding.warningText.text = fragment.getString(R.string.toastTwo_mainActivity)
            } else {
                binding.warningText.visibility = View.GONE
            }
        } else {
            binding.warningText.visibility = View.GONE
        }
    }
}
