// Stand-in for CircularReveal (com.github.ozodrukh:CircularReveal, JitPack), which no registry serves:
// creates the circular reveal of a view from its centre point and two radii.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius,
            float endRadius) {
        return new SupportAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
