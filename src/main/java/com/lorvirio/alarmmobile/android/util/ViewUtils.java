package com.lorvirio.alarmmobile.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Static helpers for view hit testing, fade and appearance animations, enabled-state dimming,
 * divider inflation and on-screen bounds. The animation helpers all use the view's own
 * ViewPropertyAnimator or Animation, so a later call on the same view replaces the settings of an
 * earlier one.
 */
public class ViewUtils
{
    /**
     * Tests the point against the view's layout box shifted by its translation, in the parent's
     * coordinates. Adding 0.5 before the int cast rounds positive translations to the nearest
     * pixel. Every edge is inclusive, so x equal to right still hits.
     */
    public static boolean hitTest(View view, int x, int y)
    {
        final int tx = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        final int left = view.getLeft() + tx;
        final int right = view.getRight() + tx;
        final int top = view.getTop() + ty;
        final int bottom = view.getBottom() + ty;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public static View createDivider(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root leaves layout params from the XML root unapplied until the
        // caller adds the view. The cast requires the layout's root to be a FrameLayout.
        FrameLayout divider = (FrameLayout) inflater.inflate(R.layout.horizontal_divider_line, null);

        return divider;
    }

    public static void crossfadeViews(final View fadeInView, final View fadeOutView, final int fadeOutViewVisibility, int duration)
    {
        // No start delay and a null interpolator.
        crossfadeViews(fadeInView, fadeOutView, fadeOutViewVisibility, duration, 0, null);
    }

    public static void crossfadeViews(final View fadeInView, final View fadeOutView, final int fadeOutViewVisibility, int duration, int startDelay, Interpolator interpolator)
    {
        final int FULLY_OPAQUE = 1;
        final int FULLY_TRANSPARENT = 0;

        // The incoming view is made transparent before it becomes visible, so it does not flash at
        // full opacity before the fade starts.
        fadeInView.setAlpha(FULLY_TRANSPARENT);
        fadeInView.setVisibility(View.VISIBLE);

        //fade in view
        fadeInView.animate()
                .alpha(FULLY_OPAQUE)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(null)
                .setStartDelay(startDelay);

        fadeOutView.animate()
                .alpha(FULLY_TRANSPARENT)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The outgoing view takes its final visibility only when the fade ends, so
                        // during the fade both views are visible.
                        fadeOutView.setVisibility(fadeOutViewVisibility);
                    }
                })
                .setStartDelay(startDelay);
    }


    public static void setEnabled(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        // Disabled views are dimmed to half opacity, and enabling restores full opacity.
        view.setAlpha(enabled ? 1.0F : .5F);
    }

    public static void showViewWithAnimation(View view, long delay, int animId)
    {
        // Does nothing for a view that is already visible, so repeated calls do not restart the
        // animation. The delay is applied as the animation's start offset.
        if (view.getVisibility() != View.VISIBLE)
        {
            view.setVisibility(View.INVISIBLE);
            Animation mAnimation = AnimationUtils.loadAnimation(view.getContext(), animId);

            view.setVisibility(View.VISIBLE);
            mAnimation.setStartOffset(delay);
            view.startAnimation(mAnimation);
        }
    }

    /**
     * Despite its name, this shows the view at full opacity and then fades it out after
     * startDelay, leaving it INVISIBLE. Cancelling first stops any fade already running on the
     * view before alpha is reset.
     */
    public static void show(final View toBeVisible, int duration, int startDelay)
    {
        toBeVisible.animate().cancel();
        toBeVisible.setAlpha(1.f);
        toBeVisible.setVisibility(View.VISIBLE);

        //fade out view after the delay
        toBeVisible.animate()
                .alpha(0f)
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        toBeVisible.setVisibility(View.INVISIBLE);

                    }
                });
    }

    public static Rect getRect(View view)
    {
        Rect outRect = new Rect();

        populateRect(view, outRect);

        return outRect;
    }


    /**
     * Fills outRect with the view's bounds in screen coordinates, its location plus its current
     * width and height. It also returns the raw location array for callers that need it.
     */
    public static int[] populateRect(View view, Rect outRect)
    {
        int[] viewLoc = new int[2];
        view.getLocationOnScreen(viewLoc);

        outRect.left = viewLoc[0];
        outRect.top = viewLoc[1];
        outRect.right = viewLoc[0] + view.getWidth();
        outRect.bottom = viewLoc[1] + view.getHeight();

        return viewLoc;
    }
}
