/*
 * Turns a tap on a BrandedSeekBar into a fixed step instead of a jump. It installs its own
 * listener on the superclass, which counts the progress updates in each touch and forwards every
 * callback to the client listener stored by the overridden setter. When a touch ends after at most
 * one update, the progress is reset to the starting value moved by mIncrementPercent of the max
 * toward the tapped side. A styled attribute can change the percentage.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lorvirio.alarmmobile.android.R;

/**
 * SeekBar that moves by a fixed percentage when tapped rather than dragged.
 * <p>
 * Currently default to 5% increments.
 */
public class IncrementalSeekBar extends BrandedSeekBar {

    // Default to 5% increments
    private int mIncrementPercent = 5;

    /**
     * The number of onProgressChanged calls since the current touch began, and the progress at the
     * moment it began.
     */
    private int mProgressUpdates;
    private int mPreviousProgress;

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public IncrementalSeekBar(Context context) {
        super(context);
        init(null);
    }

    public IncrementalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IncrementalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Stores the client listener instead of replacing the internal one that init installed on the
     * superclass, which calls this one in turn.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IncrementalSeekBar);
            int count = a.getIndexCount();

            for (int i = 0; i < count; i++) {
                int attribute = a.getIndex(i);

                switch (attribute) {
                    // Increment percent attribute
                    case 0:
                        // Index 0 is the first attribute of R.styleable.IncrementalSeekBar. Values
                        // outside 1–100 keep the current 5.
                        int increment = a.getInt(attribute, mIncrementPercent);

                        // Only increments between 1% and 100% are accepted.
                        if (increment > 0 && increment <= 100) {
                            mIncrementPercent = increment;
                        }
                        break;
                }
            }

            a.recycle();
        }

        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressUpdates++;

                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mProgressUpdates = 0;
                mPreviousProgress = getProgress();

                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If we only received one progress update, then we haven't actually dragged the
                // slider and only moved to a different position.  Force an increment in that case.
                if (mProgressUpdates <= 1) {
                    // The step is truncated to an int: a max of 100 at 5% gives 5, a max of 30
                    // gives 1, and a max of 10 gives 0, so a tap then leaves the progress where it
                    // started. For example, with a start of 50, a tap at 80 ends at 55 and a tap
                    // at 20 ends at 45. An unchanged progress counts as downward. setProgress
                    // fires onProgressChanged again, which the client receives before
                    // onStopTrackingTouch.
                    int increment = (int) (getMax() * mIncrementPercent / 100f);

                    if (getProgress() - mPreviousProgress > 0) {
                        setProgress(Math.min(mPreviousProgress + increment, getMax()));
                    } else {
                        setProgress(Math.max(mPreviousProgress - increment, 0));
                    }
                }

                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }
}
