/*
 * Uses each change in the university search text to show the autocomplete dropdown and filter the
 * fragment's university adapter. When offline, it shows the connection message instead. Only
 * onTextChanged does any work.
 */
package com.talbevel.parent.ui

import android.text.Editable
import android.text.TextWatcher
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBinding

class UniversitySearchTextWatcher(private val fragment: TalbevelLoginScreenFragment, private val binding: TalbevelCommonLoginBinding) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Checked on every keystroke, so while offline each change shows the message again.
        if (ApplicationUtil.checkInternetConn(fragment.hostContext)) {
            try {
                // An emptied field leaves the dropdown as it is.
                if (s.length == 0) return
                // With no adapter yet, the dropdown is shown after 500 ms and nothing is filtered.
                if (fragment.universityAdapter == null) {
                    binding.universityAutoComplete.postDelayed(Runnable { binding.universityAutoComplete.showDropDown() }, 500)
                } else {
                    binding.universityAutoComplete.showDropDown()
                    // The Android Filter does its filtering off the main thread and publishes
                    // results to the adapter afterwards.
                    fragment.universityAdapter!!.filter.filter(s)
                }
            } catch (e: Exception) {
                ApplicationUtil.loggerInfo(e)
            }
        } else fragment.showMessage(ApplicationConstantBase.INTERNET_CONNECTION_STRING)
    }
}
