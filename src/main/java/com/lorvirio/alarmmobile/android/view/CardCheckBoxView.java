/*
 * Wraps one AppCompatCheckBox, which init creates to fill the row's width inside a 4 dp padding.
 * update rebinds that box to new text, state and listener, so the same view can be reused for
 * different options.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * An option checkbox of a CardOverlay.
 */
public class CardCheckBoxView extends LinearLayout {

    private AppCompatCheckBox mCheckBox;

    public CardCheckBoxView(Context context) {
        super(context);
        init(context);
    }

    public CardCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 4 dp in pixels, rounded; at density 1.5 this gives 6 px.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);

        mCheckBox = new AppCompatCheckBox(context);
        addView(mCheckBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the option. The listener is set after the checked state, so setting the state does not
     * report a change.
     */
    public void update(String text, boolean isChecked, CompoundButton.OnCheckedChangeListener listener) {
        // Clearing the old listener first keeps setChecked from reporting to the previous option's
        // listener, which matters when the view is reused for another option.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setText(text);
        mCheckBox.setChecked(isChecked);
        mCheckBox.setOnCheckedChangeListener(listener);
    }
}
