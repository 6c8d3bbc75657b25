/*
 * Has an empty click handler; the dialog's own button handling closes it.
 */
package com.talbevel.parent.ui

import android.content.DialogInterface

internal object NewUserPromptNoListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
