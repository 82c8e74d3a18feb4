package com.lorvirio.alarmmobile.android.feature.video.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorvirio.alarmmobile.android.feature.video.common.listener.MultiAnimationProgressListener;

/**
 * Geometry of a zoomed video: it is scaled about its centre, and may be moved only as far as keeps
 * the container covered.
 */
public class VideoGestureUtil {

    private static final long SNAP_BACK_DURATION_MS = 250L;

    private VideoGestureUtil() {
    }

    /**
     * The centre pivot on which every bound in this class rests.
     */
    public static float getPivotX(View video) {
        return video.getWidth() / 2f;
    }

    public static float getPivotY(View video) {
        return video.getHeight() / 2f;
    }

    public static float getScaledWidth(View video) {
        return video.getWidth() * video.getScaleX();
    }

    public static float getScaledHeight(View video) {
        return video.getHeight() * video.getScaleY();
    }

    /**
     * The x the video moves to when dragged by distanceX (scroll distance, so positive moves left),
     * held so that its scaled left edge stays at or left of the container's left edge and its right
     * edge at or right of the container's right edge.
     */
    public static float getNewX(View video, View container, float distanceX) {
        return clamp(video.getX() - distanceX, video.getLeft(), video.getWidth(), video.getScaleX(), container.getWidth());
    }

    /**
     * Same as getNewX on the vertical axis; a positive distanceY moves the video up.
     */
    public static float getNewY(View video, View container, float distanceY) {
        return clamp(video.getY() - distanceY, video.getTop(), video.getHeight(), video.getScaleY(), container.getHeight());
    }

    /**
     * Animates the video to the given scale; two animations (scale, position) report to the
     * listener, so its getNumAnimations() must be 2.
     */
    public static void startSnapBackAnimation(View video, float scale, MultiAnimationProgressListener listener) {
        // Pivots are set before animating so the scale runs about the centre, as clamp assumes.
        video.setPivotX(getPivotX(video));
        video.setPivotY(getPivotY(video));

        // The position the video would be clamped to at the target scale, as a translation.
        View parent = (View) video.getParent();
        float targetX = video.getX();
        float targetY = video.getY();
        if (parent != null) {
            // Clamped at the target scale, not the current one, so the shrunk video ends up
            // covering the parent. Without a parent, the position stays as it is.
            targetX = clamp(targetX, video.getLeft(), video.getWidth(), scale, parent.getWidth());
            targetY = clamp(targetY, video.getTop(), video.getHeight(), scale, parent.getHeight());
        }

        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(video,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        ObjectAnimator positionAnimation = ObjectAnimator.ofPropertyValuesHolder(video,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, targetX - video.getLeft()),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, targetY - video.getTop()));

        if (listener != null) {
            // Indexes 0 and 1 fill the listener's two slots. With a null listener the animation
            // runs unwatched.
            scaleAnimation.addListener(listener.getAnimatorListener(0));
            positionAnimation.addListener(listener.getAnimatorListener(1));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimation, positionAnimation);
        // Duration and interpolator set on the set apply to both animations, so they finish
        // together.
        animatorSet.setDuration(SNAP_BACK_DURATION_MS);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * With the pivot at the centre, the scaled video reaches (size * (scale - 1) / 2) past its
     * unscaled edges on each side; that is how far it may move from its laid-out position, less
     * whatever the container is smaller or larger than the video.
     */
    private static float clamp(float newPosition, int layoutPosition, int size, float scale, int containerSize) {
        // Example: size 100 at scale 2 gives an overhang of 50. In a 100 container, x stays within
        // -50..50. At scale 1 in a 120 container, min 20 > max 0, so layoutPosition is returned.
        float overhang = size * (scale - 1f) / 2f;
        // Scaled edges relative to the container: start = newPosition - overhang,
        // end = newPosition + size + overhang.
        float max = overhang;
        float min = containerSize - size - overhang;
        if (min > max) {
            // The scaled video is smaller than the container: it stays where it was laid out.
            return layoutPosition;
        }
        return Math.max(min, Math.min(max, newPosition));
    }
}
