// Stand-in for CircularReveal (com.github.ozodrukh:CircularReveal, JitPack), which no registry serves:
// a circular reveal of a view, run by the platform's android.view.ViewAnimationUtils animator.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

public class SupportAnimator {
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final View mTarget;
    private final int mCenterX, mCenterY;
    private final float mStartRadius, mEndRadius;
    private final Animator mAnimator;
    private Interpolator mInterpolator;
    private long mDuration = -1;

    SupportAnimator(View target, int centerX, int centerY, float startRadius, float endRadius) {
        mTarget = target;
        mCenterX = centerX;
        mCenterY = centerY;
        mStartRadius = startRadius;
        mEndRadius = endRadius;
        // Built directly on the platform reveal, which needs API level 21; the library instead
        // draws the reveal itself on older Android versions, through its own reveal layouts.
        mAnimator = android.view.ViewAnimationUtils.createCircularReveal(target, centerX, centerY, startRadius,
                endRadius);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        mAnimator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
        mAnimator.setDuration(duration);
    }

    public void start() {
        mAnimator.start();
    }

    public void addListener(final AnimatorListener listener) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    /** A new animator that runs this reveal backwards, with the same duration and interpolator. */
    public SupportAnimator reverse() {
        SupportAnimator reverse = new SupportAnimator(mTarget, mCenterX, mCenterY, mEndRadius, mStartRadius);
        if (mInterpolator != null) {
            reverse.setInterpolator(mInterpolator);
        }
        if (mDuration >= 0) {
            reverse.setDuration((int) mDuration);
        }
        return reverse;
    }
}
