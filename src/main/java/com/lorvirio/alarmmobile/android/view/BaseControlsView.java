/*
 * An abstract horizontal or vertical LinearLayout that gets one child view per command control.
 * Subclasses choose the layout params, the orientation and how to build the view for each control.
 * Every constructor calls init, which applies the params and orientation; the adapter is only
 * stored here for subclasses.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.adapter.BaseControlsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandControl;

public abstract class BaseControlsView<A extends BaseControlsAdapter, C extends CommandControlView<K>, K extends CommandControl> extends LinearLayout {

    protected A mAdapter;

    public BaseControlsView(Context context) {
        super(context);
        init();
    }

    public BaseControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from init during construction, so subclass overrides of the two getters run before the
     * subclass's own fields are set and must not rely on them.
     */
    protected void setLayoutParameters() {
        setLayoutParams(getLayoutParameters());
        // Any value but Horizontal, null included, gives VERTICAL.
        setOrientation(getLayoutOrientation() == OrientationEnum.Horizontal ? HORIZONTAL : VERTICAL);
    }

    protected abstract LayoutParams getLayoutParameters();

    protected abstract OrientationEnum getLayoutOrientation();

    protected void init() {

        setLayoutParameters();
    }

    /**
     * Only stores the adapter; it adds no controls and does not redraw.
     */
    public void setControlsAdapter(A adapter) {
        mAdapter = adapter;
    }

    /**
     * Counts every child, not only those added through addControlToView.
     */
    public boolean haveAttachedControlsToView() {
        return getChildCount() > 0;
    }

    public void addControlToView(K commandControlToAdd) {
        C commandControlView = getCommandControlView(getContext(), commandControlToAdd);

        // C is not bounded by View here, so the subclass must return a View or this cast throws;
        // controls are appended in call order, and adding one twice adds a second view.
        addView((View) commandControlView);
    }

    protected abstract C getCommandControlView(Context context, K commandControl);

    protected enum OrientationEnum {
        Horizontal,
        Vertical
    }
}
