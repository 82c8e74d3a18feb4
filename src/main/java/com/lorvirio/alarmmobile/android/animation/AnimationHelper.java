package com.lorvirio.alarmmobile.android.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.util.BrandingUtils;

/**
 * Builds color fade animators; the caller starts them.
 */
public class AnimationHelper {

    /**
     * The duration the three-argument overload passes on.
     */
    private static final long DEFAULT_DURATION_MS = 300;

    /**
     * Fades the tint of the image from one color to the other over the default duration.
     */
    public ValueAnimator fadeImageColorChange(int fromColor, int toColor, final ImageView imageView) {
        return fadeImageColorChange(fromColor, toColor, imageView, DEFAULT_DURATION_MS);
    }

    public ValueAnimator fadeImageColorChange(int fromColor, int toColor, final ImageView imageView, long durationMs) {
        // ArgbEvaluator blends each channel, alpha included, and yields a boxed Integer, hence the
        // cast in the listener.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BrandingUtils.setImageViewTint(imageView, (Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Fades the color of the drawable (e.g. a view's background) from one color to the other.
     */
    public ValueAnimator fadeDrawableColorChange(int fromColor, int toColor, final Drawable drawable, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (drawable != null) {
                    // mutate() keeps the color from spreading to other drawables that share this
                    // one's constant state. SRC_IN keeps the drawable's shape and alpha and swaps
                    // its color. With a null drawable the animator still runs and does nothing.
                    drawable.mutate().setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
                }
            }
        });
        return animator;
    }
}
