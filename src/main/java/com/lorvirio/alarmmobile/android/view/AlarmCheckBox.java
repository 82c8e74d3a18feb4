package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's check box; layouts name it so the app's check boxes share one type.
 */
public class AlarmCheckBox extends AppCompatCheckBox {
    /**
     * All three view constructors are kept so the check box can be inflated from XML, with or
     * without a style.
     */
    public AlarmCheckBox(Context context) {
        super(context);
    }

    public AlarmCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
