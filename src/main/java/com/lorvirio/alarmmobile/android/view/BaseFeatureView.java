/*
 * Abstract LinearLayout base for feature views that keep an OpenCloseFeatureViewAdapter.
 * Subclasses supply build and update, and read the adapter through the protected field.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.OpenCloseFeatureViewAdapter;

public abstract class BaseFeatureView extends LinearLayout {

    protected OpenCloseFeatureViewAdapter mDeviceAdapter;

    public BaseFeatureView(Context context) {
        super(context);
    }

    public BaseFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseFeatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stores the adapter. It does not call build or update, and the field stays null until
     * this is called.
     */
    public void setDeviceAdapter(OpenCloseFeatureViewAdapter deviceAdapter) {
        mDeviceAdapter = deviceAdapter;
    }

    public abstract void build();

    public abstract void update();
}
