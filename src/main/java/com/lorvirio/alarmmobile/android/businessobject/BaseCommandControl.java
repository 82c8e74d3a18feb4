/*
 * Holds a command control's display values (text, accent and text colors, image, type, position,
 * layout weight) and forwards state changes to an attached view. Enabled and visible state live
 * only in the view. Until setView supplies a view, the enable, visibility, weight and listener
 * calls do nothing and isEnabled reports false. update() passes this object to the view so it can
 * redraw from the getters.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.view.CommandControlView;

public abstract class BaseCommandControl<V extends CommandControlView, L extends CommandControlActionListener> implements
        CommandControl<V, L> {
    /**
     * Null until setView is called; every method that forwards to the view checks it first.
     */
    protected V mView;

    private String mText;
    private int mAccentColor;
    private int mDisabledAccentColor;
    private int mTextColor;
    private int mDisabledTextColor;
    private int mImageDrawableRes;
    private int mType;
    private int mPosition;
    private float mLayoutWeight;

    public BaseCommandControl(String text, int primaryAccentColor, int disabledAccentColor, int textColor,
                                int textDisabledColor, int image, int type, int position, float layoutWeight) {
        mText = text;
        mAccentColor = primaryAccentColor;
        mDisabledAccentColor = disabledAccentColor;
        mTextColor = textColor;
        mDisabledTextColor = textDisabledColor;
        mImageDrawableRes = image;
        mType = type;
        mPosition = position;
        mLayoutWeight = layoutWeight;
    }

    /**
     * Re-renders the view from the current values; does nothing when no view is attached.
     */
    public void update() {
        if (mView != null) {
            mView.update(this);
        }
    }

    public String getText() {
        return mText;
    }

    public void setEnabled(boolean isEnabled) {
        if (mView != null) {
            mView.setEnabled(isEnabled);
        }
    }

    public boolean isEnabled() {
        // Enabled state is not stored here, so a control with no view is reported as disabled.
        return mView != null && mView.isEnabled();
    }

    public int getControlPosition() {
        return mPosition;
    }

    public int getControlType() {
        return mType;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    /**
     * Returns the disabled accent color, not a disabled text color.
     */
    public int getDisabledColor() {
        return mDisabledAccentColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextDisabledColor() {
        return mDisabledTextColor;
    }

    public int getImageDrawableRes() {
        return mImageDrawableRes;
    }

    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    /**
     * The new weight is stored only when a view is attached; without one, the old weight stays and
     * getLayoutWeight still returns it.
     */
    public void setLayoutWeight(float weight) {
        if (mView != null) {
            mLayoutWeight = weight;
            update();
        }
    }

    public float getLayoutWeight() {
        return mLayoutWeight;
    }

    /**
     * Attaching a view does not call update(), so it does not refresh the view.
     */
    public void setView(V view) {
        mView = view;
    }

    /**
     * A listener passed before setView is dropped, not kept for later.
     */
    @SuppressWarnings("unchecked")
    public void setCommandControlActionListener(L listener) {
        if (mView != null) {
            mView.attachCommandControlActionListener(listener);
        }
    }

}
