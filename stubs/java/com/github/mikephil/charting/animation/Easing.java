// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack), which no registry serves:
// the easing curves a chart animation can follow.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption implements TimeInterpolator {
        /** Speeds up through the first half and slows down through the second. */
        EaseInOutQuad;

        @Override
        public float getInterpolation(float input) {
            return input < 0.5f ? 2 * input * input : -1 + (4 - 2 * input) * input;
        }
    }
}
