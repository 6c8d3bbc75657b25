/*
 * Shared dialog button listener that only cancels the dialog it was clicked in.
 */
package com.talbevel.parent.ui

import android.content.DialogInterface

object ConfirmationCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
