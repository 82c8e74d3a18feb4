package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button; layouts name it so the app's buttons share one type.
 */
public class AlarmButton extends AppCompatButton {
    /**
     * All three view constructors are kept so the button can be inflated from XML, with or without
     * a style.
     */
    public AlarmButton(Context context) {
        super(context);
    }

    public AlarmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
