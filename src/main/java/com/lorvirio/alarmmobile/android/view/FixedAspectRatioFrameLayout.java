package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 16:9 frame of the player module, as the zoomable frame of the recorded video screens:
 * pinch and pan move it, and resetScaleAndPosition puts it back.
 */
public class FixedAspectRatioFrameLayout extends com.lorvirio.module.dsplayer.FixedAspectRatioFrameLayout {

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops any zoom or fling animation and shows the frame unzoomed where it was laid out.
     */
    public void resetScaleAndPosition() {
        // Cancel first, so that a running animation cannot write its values back over the reset on
        // its next frame.
        animate().cancel();
        setScaleX(1.0f);
        setScaleY(1.0f);
        // Zero translation puts the frame back at its laid-out position.
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
