/*
 * Shows the login_username_info hint in warningText when focus is gained while passwordEdit is
 * empty. Every other focus change hides the warning.
 */
package com.talbevel.parent.ui

import android.view.View
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBinding

class LoginUsernameFocusListener(private val fragment: TalbevelLoginScreenFragment, private val binding: TalbevelCommonLoginBinding) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        try {
            if (hasFocus) {
                // Checks the raw length, so a field holding only spaces counts as filled and hides
                // the hint.
                if (binding.passwordEdit.text!!.toString().length == 0) {
                    binding.warningText.visibility = View.VISIBLE
                    binding.warningText.text = fragment.getString(R.string.login_username_info)
                } else {
                    binding.warningText.visibility = View.GONE
                }
            } else {
                binding.warningText.visibility = View.GONE
            }
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
        }
    }
}
