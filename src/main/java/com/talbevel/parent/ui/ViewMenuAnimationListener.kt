/*
 * Listener for the fragment's menu grid animation. Only the end callback acts, hiding menuGrid
 * with GONE; start, repeat and cancel do nothing.
 */
package com.talbevel.parent.ui

import android.view.View
import io.codetail.animation.SupportAnimator

/**
 * Animation callbacks
 */
class ViewMenuAnimationListener(private val fragment: TalbevelMessageCommentFragment) : SupportAnimator.AnimatorListener {

    override fun onAnimationEnd() {
        fragment.menuGrid!!.visibility = View.GONE
    }

    override fun onAnimationCancel() {}

    override fun onAnimationRepeat() {}

    override fun onAnimationStart() {}
}
