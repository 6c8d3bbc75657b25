/*
 * Acts on two kinds of message. When what is 0, it fills the university autocomplete from
 * universityViewModel. Any other value puts the fragment's layerDrawable into universityLogo.
 */
package com.talbevel.parent.ui

import android.os.Handler
import android.os.Message
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.UniversityAdapter
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBinding
import app.model.University

internal class UniversityListAndLogoCallback(private val fragment: TalbevelLoginScreenFragment, private val binding: TalbevelCommonLoginBinding) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> try {
                // The adapter is stored on the fragment before it is attached, so the fragment can
                // reach it later.
                fragment.universityAdapter = UniversityAdapter(fragment.activityContext, fragment.universityViewModel!!.universities)
                binding.universityAutoComplete.setAdapter(fragment.universityAdapter)
                // Only for PARENT_DIFFERENCE_KEY or key 5 is the first university picked
                // automatically: its fullName is shown, focus moves to passwordEdit and
                // onUniversitySelected is told.
                if (ApplicationUtil.checkApplicationDifferenceKey(fragment.context) == ApplicationUtil.PARENT_DIFFERENCE_KEY || ApplicationUtil.checkApplicationDifferenceKey(fragment.context) == 5) {
                    // If the first entry is not a University, nothing is selected.
                    if (fragment.universityViewModel!!.universities[0] is University) {
                        fragment.selectedUniversity = fragment.universityViewModel!!.universities[0] as University?
                        binding.universityAutoComplete.setText(fragment.selectedUniversity!!.fullName)
                        binding.passwordEdit.requestFocus()
                        fragment.onUniversitySelected(fragment.selectedUniversity)
                    }
                }
            } catch (exception: Exception) {
                // If the list is empty, universities[0] throws after the adapter is already set;
                // the exception is logged and no university is selected.
                ApplicationUtil.loggerInfo(exception)
            }

            else -> binding.universityLogo.setImageDrawable(fragment.layerDrawable)
        }
        return false
    }
}
