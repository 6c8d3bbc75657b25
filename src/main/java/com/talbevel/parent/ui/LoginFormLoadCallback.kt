/*
 * Runs when the login form is ready to show. It builds a new LoginScreenViewModel, hands it to
 * both the fragment and its binding, and dismisses the progress dialog. On a first load (isLoaded
 * false) it reveals the form, picks a background, and restores a saved name into passwordEdit and
 * the view model. It then builds a white-backed logo drawable from the file at
 * checkWidgetLogoPath. On later loads it only reveals the form when checkInternetConn passes, and
 * otherwise shows a connection alert.
 */
package com.talbevel.parent.ui

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.databinding.ObservableField
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.viewmodel.LoginScreenViewModel

internal class LoginFormLoadCallback(private val fragment: TalbevelLoginScreenFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {

        // A fresh view model is made for every message, replacing whatever the fragment held
        // before.
        val loginScreenViewModel = LoginScreenViewModel(fragment.activityContext, fragment)
        fragment.viewModel = loginScreenViewModel
        val binding = fragment.binding!!
        binding.setViewModel(loginScreenViewModel)
        fragment.bindViewModel(loginScreenViewModel)
        val progressDialog = fragment.progressDialog
        progressDialog?.dismiss()
        if (!fragment.isLoaded) {
            binding.universityAutoComplete.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
            binding.universityLogo.visibility = View.VISIBLE

            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read; the
                // catch below then falls back to the default color.
                if (ApplicationConstantBase.APPLICATION_COLOR_THEME.isNotEmpty()) {
                    if (ApplicationUtil.checkApplicationDifferenceKey(fragment.context) == 4) {
                        binding.rootLayout.setBackgroundResource(R.drawable.kids_main_background)
                    } else {
                        binding.rootLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME))
                    }
                } else {
                    if (ApplicationUtil.checkApplicationDifferenceKey(fragment.context) == 4) {
                        binding.rootLayout.setBackgroundResource(R.drawable.kids_main_background)
                    } else {
                        binding.rootLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().resources.getColor(R.color.color_talbevel))
                    }
                }
            } catch (exception: Exception) {
                ApplicationUtil.loggerInfo(exception)
                // The catch repeats the key-4 check, so the background is still set whichever way
                // the try ends.
                if (ApplicationUtil.checkApplicationDifferenceKey(fragment.context) == 4) {
                    binding.rootLayout.setBackgroundResource(R.drawable.kids_main_background)
                } else {
                    binding.rootLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().resources.getColor(R.color.color_talbevel))
                }
            }

            // The string "0" is treated the same as null, meaning no saved name.
            if (fragment.savedUsername != null && fragment.savedUsername != "0") {
                if (fragment.savedUsername!!.contains("-")) {
                    // For example, "abc-xyz" splits into ["abc", "xyz"], and passwordEdit gets
                    // "xyz", as does universityNameField through the edit text.
                    val user = fragment.savedUsername!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    binding.passwordEdit.setText(user[1])
                    loginScreenViewModel.universityNameField = ObservableField(binding.passwordEdit.text!!.toString())
                } else {
                    loginScreenViewModel.universityNameField = ObservableField(fragment.savedUsername)
                    binding.passwordEdit.setText(fragment.savedUsername)
                }
                loginScreenViewModel.universityIdField = ObservableField(ApplicationUtil.password)
                binding.passwordEdit.isFocusable = true
                // The field stays focusable but is not focused when the form opens.
                binding.passwordEdit.clearFocus()
                try {
                    if (ApplicationUtil.checkWidgetLogoPath().exists()) {
                        // Sizes are counted in whole kilobytes, so an 800-byte file gives 0 and is
                        // treated as empty.
                        if (ApplicationUtil.checkWidgetLogoPath().length() / 1024 <= 0) {
                            fragment.useDefaultBackground()
                        } else {
                            val imageFile = ApplicationUtil.checkWidgetLogoPath()
                            val myBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
                            val imageClientLogo = BitmapDrawable(fragment.resources, myBitmap)
                            val imageColorDrawable = ColorDrawable(fragment.resources.getColor(R.color.white))
                            // The white color layer sits under the bitmap, so transparent parts of
                            // the logo show white.
                            fragment.layerDrawable = LayerDrawable(arrayOf<Drawable>(imageColorDrawable, imageClientLogo))
                            // Message 1 is posted after layerDrawable is assigned, so the drawable
                            // is set by the time that message is handled.
                            fragment.handler!!.sendEmptyMessage(1)
                        }
                    } else {
                        fragment.useDefaultBackground()
                    }
                } catch (exception: Exception) {
                    // Any failure while checking, reading or decoding the file falls back to the
                    // default background.
                    fragment.useDefaultBackground()
                }

            }
        } else {
            if (ApplicationUtil.checkInternetConn(fragment.activityContext)) {
                binding.universityAutoComplete.visibility = View.GONE
                binding.mainLayout.visibility = View.VISIBLE
                binding.universityLogo.visibility = View.VISIBLE
            } else {
                binding.universityAutoComplete.visibility = View.GONE
                val alertDialog = ApplicationUtil.showAlertDialog(fragment.activityContext, ApplicationConstantBase.INTERNET_CONNECTION_STRING)
                alertDialog.show()
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }
}
