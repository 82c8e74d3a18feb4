package com.lorvirio.alarmmobile.android.util;

/**
 * Holds one pending value and fires the listener once after the interval; a new value replaces the
 * pending one, so only the latest is delivered.
 */
public class Debouncer<T> {

    private final long mMinimumInterval;
    private final MVPHandler mHandler;
    private final Runnable mDebouncingTask;
    private final DebouncerListener<T> mDebouncerListener;

    private long mPreviousTime;
    /**
     * Zero until the first call, so the first gap is measured from zero and never counts as too
     * close.
     */
    private long mCurrentTime;

    private T mLastValue;

    /**
     * Debounces values by scheduling the performing of a specific action after `minimumInterval`.
     * If the difference between the last request and the current one is smaller than `minimumInterval`,
     * the previously scheduled callback is cancelled and rescheduled.
     *
     * @param handler handler used to schedule and cancel the Runnable.
     * @param listener DebouncerListener handling the debouncer's events callbacks.
     * @param minimumInterval interval, in milliseconds, after which the debouncer callback is called
     */
    public Debouncer(final MVPHandler handler, final DebouncerListener<T> listener, final long minimumInterval) {
        mHandler = handler;
        mMinimumInterval = minimumInterval;
        mLastValue = null;
        mCurrentTime = 0;
        mPreviousTime = 0;
        mDebouncerListener = listener;
        mDebouncingTask = new Runnable() {
            @Override
            public void run() {
                execOnDebounceCallback();
            }
        };
    }

    /**
     * Debounces the value in input.
     * If the difference between the last call and the current call is smaller than what requested in the constructor,
     * the pending debounce call is cancelled; in any case the debounce call is scheduled after the requested interval.
     *
     * @param value the value to be passed as a parameter to the onDebounced callback; null values are ignored.
     */
    public void debounce(T value) {
        if (value == null) return;
        mLastValue = value;
        // Only the previous call's time is kept; the gap is between two consecutive calls, not
        // from the first call in a burst.
        mPreviousTime = mCurrentTime;
        mCurrentTime = System.currentTimeMillis();

        if (mDebouncerListener != null)
            mDebouncerListener.onDebounceValueScheduled(mLastValue);

        // When calls are at least the interval apart, the earlier task is not removed, so a second
        // post can run; the second run finds mLastValue null and does nothing.
        if (mCurrentTime - mPreviousTime < mMinimumInterval) {
            cancel();
        }

        // Posted on every call, so the callback runs the interval after the last call, e.g. calls
        // at 0 and 300 with 500 fire at 800.
        mHandler.postDelayed(mDebouncingTask, mMinimumInterval);
    }

    /**
     * Cancels the current scheduled debounce call (if any).
     */
    public void cancel() {
        mHandler.removeCallbacks(mDebouncingTask);
    }

    /**
     * If a value is already scheduled, calls the `onDebounced` callback immediately with it;
     * otherwise debounces the given value.
     *
     * @param value the value to be passed as a parameter to the onDebounced callback.
     */
    public void toggleDebounce(T value) {
        // A second call while a value is pending delivers the pending value now and ignores the
        // new one; the posted task still runs later but finds nothing to deliver.
        if (hasValueScheduled())
            execOnDebounceCallback();
        else
            debounce(value);
    }

    private boolean hasValueScheduled() {
        return mLastValue != null;
    }

    private void execOnDebounceCallback() {
        // Clearing the value after delivery makes any later run of the task a no-op; without a
        // listener the value stays pending.
        if (mLastValue != null && mDebouncerListener != null) {
            mDebouncerListener.onDebounced(mLastValue);
            mLastValue = null;
        }
    }

    public interface DebouncerListener<T> {
        void onDebounced(T value);
        void onDebounceValueScheduled(T value);
    }
}
