/*
 * Contract for handing a possibly null ProgressBar to an implementer.
 */
package com.talbevel.parent

import android.widget.ProgressBar

interface GetProgressView {
    fun setProgressBar(progressBar: ProgressBar?)
}
