package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;

/**
 * One day's column of the thermostat schedule (HorizontalBarContainer holds one per day, or one
 * for weekdays and one for the weekend). Under the day label the column runs from 4:00 AM down to
 * 4:00 AM the next day, split by the thumbs (the transitions' normalized times, 0 to 1) into
 * sections (boxes): box 0 before the min thumb carries the previous day's last setpoint, then min
 * to max (or min, two, three, max when the day has four transitions), and box 4 after the max
 * thumb runs into the next day. Each section is shaded by its setpoint mode and shows its
 * temperature when the thermostat takes custom setpoints. Tapping a section of an enabled bar
 * reports it to the OnBarTempClickedListener and the OnModeOpenListener.
 */
public class ThermostatScheduleTempBar extends View {

    public interface OnBarTempClickedListener {
        void onBarTempClicked(int mode, double temp, int box, float x, float y, int position);
    }

    public interface OnHourChangeListener {
        void onHourChange(float midLinePos, String hour, int position, int increments, int box);
    }

    public interface OnContinuousBarListener {
        void onContinuousBarChange(int mode, int position, double temp);
    }

    public interface OnModeChangeListener {
        void onModeChange(int day, int boxKey, int mode, double temp);
    }

    public interface OnEndTimeChangeListener {
        void onEndTimeChange(int position, int increments, int box);
    }

    public interface OnModeOpenListener {
        void onModeOpen(int day, boolean twoDay);
    }

    public interface OnModeCloseListener {
        void onModeClose();
    }

    public interface OnPresetModeListener {
        void onPresetModeChange(boolean isCustom, String preset);
    }

    /**
     * The box keys also index mModes, mTemps and mThumbs; box 0 is drawn first, at the top.
     */
    private static final int NEXT_BOX = 0;
    private static final int MIN_BOX = 1;
    private static final int TWO_BOX = 2;
    private static final int THREE_BOX = 3;
    private static final int MAX_BOX = 4;
    private static final int DEFAULT_WIDTH_DP = 80;
    private static final int LABEL_HEIGHT_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mDayLabel;
    private final int mPosition;

    /** Mode and temperature of each box, indexed by the box keys above. */
    private final int[] mModes = new int[5];
    private final double[] mTemps = new double[5];
    /** Normalized start of boxes 1 to 4 (the min, two, three and max thumbs). */
    private final double[] mThumbs = new double[5];
    /**
     * Set only by setNormalizedTwoValue; nothing in this class clears it, so five boxes stay drawn
     * from then on.
     */
    private boolean mFourTransitions;

    private boolean mIsCold;
    private boolean mSupportsCustomSetpoint;
    private boolean mTwoDay;
    private double mSetpointStep;
    private float mTempWidth;
    private float mTempHeight;
    private boolean mDimmed;
    private boolean mFirstSectionLit;

    private OnBarTempClickedListener mOnBarTempClickedListener;
    private OnHourChangeListener mOnHourChangeListener;
    private OnContinuousBarListener mOnContinuousBarListener;
    private OnModeChangeListener mOnModeChangeListener;
    private OnEndTimeChangeListener mOnEndTimeChangeListener;
    private OnModeOpenListener mOnModeOpenListener;
    private OnModeCloseListener mOnModeCloseListener;
    private OnPresetModeListener mOnPresetModeListener;

    /**
     * @param numberOfSetpoints the setpoints the schedule supports; the sections themselves come
     *                          from the transitions loaded into the bar
     * @param position          the day index of the bar in its container
     */
    public ThermostatScheduleTempBar(Context context, String dayLabel, int numberOfSetpoints, int position) {
        super(context);
        mDayLabel = dayLabel;
        mPosition = position;
    }

    public void setOnBarTempClicked(OnBarTempClickedListener listener) {
        mOnBarTempClickedListener = listener;
    }

    public void setOnHourChange(OnHourChangeListener listener) {
        mOnHourChangeListener = listener;
    }

    public void setOnContinuousBarListener(OnContinuousBarListener listener) {
        mOnContinuousBarListener = listener;
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        mOnModeChangeListener = listener;
    }

    public void setOnEndTimeChangeListener(OnEndTimeChangeListener listener) {
        mOnEndTimeChangeListener = listener;
    }

    public void setOnModeOpenListener(OnModeOpenListener listener) {
        mOnModeOpenListener = listener;
    }

    public void setOnModeCloseListener(OnModeCloseListener listener) {
        mOnModeCloseListener = listener;
    }

    public void setOnPresetModeListener(OnPresetModeListener listener) {
        mOnPresetModeListener = listener;
    }

    public void setCold(boolean isCold) {
        mIsCold = isCold;
    }

    public void setSupportsCustomSetpoint(boolean supportsCustomSetpoint) {
        mSupportsCustomSetpoint = supportsCustomSetpoint;
    }

    public void setTwoDay(boolean twoDay) {
        mTwoDay = twoDay;
    }

    public void setSetpointStep(double setpointStep) {
        mSetpointStep = setpointStep;
    }

    public void setTempHeight(float tempHeight) {
        mTempHeight = tempHeight;
    }

    public void setTempWidth(float tempWidth) {
        mTempWidth = tempWidth;
        // A new width only takes effect through a new measure pass.
        requestLayout();
    }

    public void setNextThumbMode(int mode) {
        mModes[NEXT_BOX] = mode;
        // Only this setter, setCustomNextTemp and setNormalizedMaxValue redraw the bar. When
        // loading a whole day, set the max value last so the other values show.
        invalidate();
    }

    public void setCustomNextTemp(double temp) {
        mTemps[NEXT_BOX] = temp;
        invalidate();
    }

    public void setMinThumbMode(int mode) {
        // This setter does not redraw; the bar shows the change on the next invalidate.
        mModes[MIN_BOX] = mode;
    }

    public void setCustom1Temp(double temp) {
        mTemps[MIN_BOX] = temp;
    }

    public void setNormalizedMinValue(double value) {
        mThumbs[MIN_BOX] = value;
    }

    public void setTwoThumbMode(int mode) {
        mModes[TWO_BOX] = mode;
    }

    public void setCustom2Temp(double temp) {
        mTemps[TWO_BOX] = temp;
    }

    public void setNormalizedTwoValue(double value) {
        mThumbs[TWO_BOX] = value;
        mFourTransitions = true;
    }

    public void setThreeThumbMode(int mode) {
        mModes[THREE_BOX] = mode;
    }

    public void setCustom3Temp(double temp) {
        mTemps[THREE_BOX] = temp;
    }

    public void setNormalizedThreeValue(double value) {
        mThumbs[THREE_BOX] = value;
    }

    public void setMaxThumbMode(int mode) {
        mModes[MAX_BOX] = mode;
    }

    public void setCustom4Temp(double temp) {
        mTemps[MAX_BOX] = temp;
    }

    public void setNormalizedMaxValue(double value) {
        mThumbs[MAX_BOX] = value;
        // The redraw picks up every box value set before this call.
        invalidate();
    }

    /**
     * Dims every section, while another bar's section is being edited.
     *
     * @param keepFirstSectionLit true when the edited section runs on into this bar's first
     *                            section, which then stays lit
     */
    public void dimAllSections(boolean keepFirstSectionLit) {
        mDimmed = true;
        mFirstSectionLit = keepFirstSectionLit;
        invalidate();
    }

    public void unDimAllSections() {
        mDimmed = false;
        mFirstSectionLit = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a temp width the bar is 80dp wide, whatever the width spec asks for.
        int width = mTempWidth > 0 ? (int) mTempWidth : ScreenUtils.dpToPixels(DEFAULT_WIDTH_DP);
        // Without a temp height, the spec size is taken whatever its mode.
        int height = mTempHeight > 0 ? (int) mTempHeight : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** The boxes this bar shows, in order from the top. */
    private int[] getBoxes() {
        return mFourTransitions ? new int[]{NEXT_BOX, MIN_BOX, TWO_BOX, THREE_BOX, MAX_BOX}
                : new int[]{NEXT_BOX, MIN_BOX, MAX_BOX};
    }

    private float getBoxTop(int box) {
        float top = ScreenUtils.dpToPixels(LABEL_HEIGHT_DP);
        // mThumbs[NEXT_BOX] is never written, so box 0 always starts right under the label.
        // Example: thumb 0.25, height 830 px, label 30 px gives 30 + 0.25 * 800 = 230.
        return top + (float) (mThumbs[box] * (getHeight() - top));
    }

    private float getBoxBottom(int[] boxes, int index) {
        // Each box ends where the next shown box starts, and the last box ends at the bottom. In
        // the three-box layout the two and three thumbs are ignored.
        return index + 1 < boxes.length ? getBoxTop(boxes[index + 1]) : getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = getResources().getColor(mIsCold ? R.color.thermostat_cool : R.color.thermostat_heat);
        int[] boxes = getBoxes();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(ScreenUtils.spToPixels(12));
        for (int i = 0; i < boxes.length; i++) {
            int box = boxes[i];
            float top = getBoxTop(box);
            float bottom = getBoxBottom(boxes, i);
            // Box 0 stays lit while dimmed only when the edited section runs into it.
            boolean dimmed = mDimmed && !(box == NEXT_BOX && mFirstSectionLit);
            // Each mode gets its own shade of the heat or cool colour.
            int alpha = Math.max(60, 255 - 45 * mModes[box]);
            // setColor also resets the alpha, so setAlpha has to follow it.
            mPaint.setColor(color);
            mPaint.setAlpha(dimmed ? alpha / 4 : alpha);
            // The box is inset 2 px on each side.
            canvas.drawRect(2, top, getWidth() - 2, bottom, mPaint);
            // The temperature is shown only when the section is taller than the 12sp text.
            if (mSupportsCustomSetpoint && bottom - top > mPaint.getTextSize()) {
                mPaint.setColor(getResources().getColor(R.color.white));
                // drawText places the baseline at the middle of the section, so the text sits
                // slightly above center.
                canvas.drawText(ThermostatUtils.formatSetpointWithStepValue(mTemps[box], mSetpointStep, true, getResources()),
                        getWidth() / 2f, (top + bottom) / 2f, mPaint);
            }
        }
        // The label color is set again because the white of the temperatures is still on the
        // paint.
        mPaint.setColor(getResources().getColor(R.color.ultra_soft_gray));
        canvas.drawText(mDayLabel, getWidth() / 2f, ScreenUtils.dpToPixels(LABEL_HEIGHT_DP) / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the touch goes on to its parent.
            return false;
        }
        // Only a release below the label band picks a section; taps on the day label are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= ScreenUtils.dpToPixels(LABEL_HEIGHT_DP)) {
            int[] boxes = getBoxes();
            for (int i = 0; i < boxes.length; i++) {
                // Picks the first shown box whose bottom lies below the touch. The last box also
                // takes touches beyond the view's height.
                if (event.getY() < getBoxBottom(boxes, i) || i == boxes.length - 1) {
                    int box = boxes[i];
                    if (mOnBarTempClickedListener != null) {
                        // x and y are in this bar's own coordinates.
                        mOnBarTempClickedListener.onBarTempClicked(mModes[box], mTemps[box], box, event.getX(), event.getY(), mPosition);
                    }
                    // The last section runs into the next day's bar, except in the two-bar layout
                    // where each bar pairs with itself.
                    if (mOnModeOpenListener != null) {
                        mOnModeOpenListener.onModeOpen(mPosition, !mTwoDay && box == MAX_BOX);
                    }
                    break;
                }
            }
        }
        // Consuming every event while enabled, ACTION_DOWN included, is what lets the bar receive
        // the ACTION_UP of the gesture.
        return true;
    }
}
