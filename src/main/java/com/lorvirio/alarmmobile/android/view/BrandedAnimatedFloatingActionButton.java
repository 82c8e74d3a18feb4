/*
 * A FloatingActionButton tinted with the branding accent color that animates its visibility
 * changes. VISIBLE plays a scale-in animation, while INVISIBLE and GONE play a scale-out animation
 * and end as GONE. mHiding marks a scale-out in progress, so a show request during it cancels the
 * pending hide.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

public class BrandedAnimatedFloatingActionButton extends FloatingActionButton {
    /**
     * True from the start of a scale-out until its end callback runs or a show request clears it.
     */
    private boolean mHiding;

    public BrandedAnimatedFloatingActionButton(Context context) {
        super(context);
        init();
    }

    public BrandedAnimatedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedAnimatedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The accent color is read from the application singleton once, at construction.
        setBackgroundTintList(ColorStateList.valueOf(AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor()));
    }

    @Override
    public void setVisibility(int visibility) {
        // An INVISIBLE request also ends as GONE after the animation; only calls to
        // super.setVisibility bypass the animation.
        switch (visibility) {
            case VISIBLE:
                showFab();
                break;
            case INVISIBLE:
            case GONE:
                hideFab();
                break;
            default:
                super.setVisibility(visibility);
        }
    }

    private void showFab() {
        // Clearing mHiding makes the end callback of a running scale-out skip hideSelf, so the
        // button stays shown.
        if (getVisibility() != View.VISIBLE || mHiding) {
            // The view is made visible after the animation is loaded, and the animation starts on
            // the visible view; showing a visible button that is not hiding does nothing.
            mHiding = false;
            super.setVisibility(View.INVISIBLE);
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
            super.setVisibility(View.VISIBLE);

            startAnimation(mAnimation);
        }
    }

    public void hideFab() {
        // Hiding a button that is already INVISIBLE or GONE does nothing; a second hide during a
        // scale-out restarts that animation.
        if (getVisibility() == View.VISIBLE) {
            scaleFabOut();
        }
    }

    private void scaleFabOut() {
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
        mHiding = true;
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-checked because showFab may have cleared the flag while the animation ran.
                if (mHiding) {
                    mHiding = false;
                    hideSelf();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(mAnimation);
    }

    private void hideSelf() {
        // Calls super directly, because this class's setVisibility would start another scale-out.
        super.setVisibility(View.GONE);
    }
}
