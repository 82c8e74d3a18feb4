package com.lorvirio.alarmmobile.android.view.wrapper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.view.BrandedSpinner;

/**
 * Spinner as wide as its selected entry (a plain spinner is as wide as its widest entry). It tells
 * its listeners when its list opens and closes, and where a selection made in code came from.
 */
public class DynamicWidthSpinner extends BrandedSpinner {

    public interface OnDisplayListListener {
        void onDisplayList();
    }

    public interface OnSpinnerCloseListener {
        void onSpinnerClosed();
    }

    public interface OnSpinnerSetSelectionCalledListener {
        void onSpinnerSetSelectionCalled(CameraSelectionOriginatedFrom spinnerItemSelectedFrom);
    }

    private OnDisplayListListener mOnDisplayListListener;
    private OnSpinnerCloseListener mOnCloseListener;
    private OnSpinnerSetSelectionCalledListener mOnSpinnerSetSelectionCalledListener;

    // True from the tap that opens the list until the list closes.
    private boolean mOpenInitiated;

    public DynamicWidthSpinner(Context context) {
        super(context);
    }

    public DynamicWidthSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidthSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDisplayListListener(OnDisplayListListener onDisplayListListener) {
        mOnDisplayListListener = onDisplayListListener;
    }

    public void setOnCloseListener(OnSpinnerCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void setOnSpinnerSetSelectionCalledListener(OnSpinnerSetSelectionCalledListener listener) {
        mOnSpinnerSetSelectionCalledListener = listener;
    }

    /**
     * Selects the entry, first telling the listener where the selection comes from.
     */
    public void setSelection(int position, CameraSelectionOriginatedFrom selectionFrom) {
        // The origin is reported before the selection changes, so the listener already knows it
        // when the item-selected callback runs.
        if (mOnSpinnerSetSelectionCalledListener != null) {
            mOnSpinnerSetSelectionCalledListener.onSpinnerSetSelectionCalled(selectionFrom);
        }
        setSelection(position);
    }

    public boolean getOpenInitiated() {
        return mOpenInitiated;
    }

    @Override
    public boolean performClick() {
        // Set before super.performClick opens the list, so the focus loss and return that follow
        // are taken as the list's own.
        mOpenInitiated = true;
        if (mOnDisplayListListener != null) {
            mOnDisplayListListener.onDisplayList();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // The open list holds the window focus; the focus coming back means it has closed.
        if (mOpenInitiated && hasWindowFocus) {
            mOpenInitiated = false;
            if (mOnCloseListener != null) {
                mOnCloseListener.onSpinnerClosed();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        SpinnerAdapter adapter = getAdapter();
        int position = getSelectedItemPosition();
        // An exact width from the layout is kept. Without an adapter or a valid selection there is
        // no entry to size to, so the width from super stands.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || adapter == null
                || position < 0 || position >= adapter.getCount()) {
            return;
        }

        // No recycled view is passed, so a new view for the selected entry is built on every
        // measure.
        View selectedView = adapter.getView(position, null, this);
        // A view built without a parent can have no layout params; wrap_content gives the entry
        // its natural size, as the platform spinner does.
        if (selectedView.getLayoutParams() == null) {
            selectedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        selectedView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // As the platform spinner does, the background's padding (room for its arrow) is added.
        int width = selectedView.getMeasuredWidth();
        if (getBackground() != null) {
            Rect backgroundPadding = new Rect();
            getBackground().getPadding(backgroundPadding);
            // E.g. a 120 px entry with background padding of 16 px left and 48 px right measures
            // 184 px.
            width += backgroundPadding.left + backgroundPadding.right;
        } else {
            width += getPaddingLeft() + getPaddingRight();
        }
        // Under AT_MOST the width is capped to the limit; under UNSPECIFIED it stays uncapped.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // The height measured by super is kept; only the width is replaced.
        setMeasuredDimension(width, getMeasuredHeight());
    }
}
