package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The base radio button layout handles the basic logic for creating single-select-only radio buttons.
 * Some basic generic styling may be put here but otherwise most child classes should be ready to work with your app's specific dependencies.
 * Set an OnRadioButtonSelectedListener to receive a callback when an item has been selected.
 */
public abstract class BaseRadioButtonLayout extends ScrollView {


    protected LinearLayout mGroup;

    protected Object[] mValues;
    protected List<RadioButton> mRadioButtons;

    private OnRadioButtonSelectedListener mOnRadioButtonSelectedListener;

    public BaseRadioButtonLayout(Context context) {
        super(context);
        init();
    }

    public BaseRadioButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initializes the layout's view and commands.
     */
    public void init() {
        View view = inflate(getContext(), R.layout.radio_buttons_scrollable_content, this);

        mGroup = (LinearLayout) view.findViewById(R.id.radio_buttons_layout);
    }

    /**
     * @param adapterValues            Contextual values for adapters to create labels with. Should match up to "values".
     * @param values                   Values array related to this radio button group. Can be any type. For example a list of strings differentiating between light cycles, or a list of Ints differentiating between pin levels.
     * @param defaultSelectedPosition  Default position to select.
     * @param handleHtml               Whether the labels need to sanitize HTML tags.
     */
    public void initWithValues(String[] adapterValues, Object[] values, int defaultSelectedPosition, boolean handleHtml) {
        // The values are set up only once; later calls are ignored entirely, even if they pass
        // different values.
        if (mValues == null) {
            mValues = values;
            mRadioButtons = new ArrayList<>();
            // adapterValues is indexed in parallel with values, so it must be at least as long or
            // an ArrayIndexOutOfBoundsException is thrown.
            for (int i = 0; i < values.length; i++) {
                final int position = i;

                View group = LayoutInflater.from(getContext()).inflate(R.layout.basic_single_radio_item, mGroup, false);
                TextView textView = (TextView) group.findViewById(android.support.compat.R.id.text);
                textView.setText((handleHtml ? StringUtils.fromHtml(adapterValues[i]) : adapterValues[i]));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Clears the inflated layout's margins before applying the overridable start/end
                // margins.
                params.setMargins(0, 0, 0, 0);
                params.setMarginStart(getButtonLeftMargin());
                params.setMarginEnd(getButtonRightMargin());
                textView.setLayoutParams(params);

                RadioButton radioButton = (RadioButton) group.findViewById(R.id.radio_button);
                params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                params.setMarginStart(getButtonLeftMargin());
                params.setMarginEnd(getButtonRightMargin());
                radioButton.setLayoutParams(params);

                // Starts unchecked while the click listener is attached; the default selection is
                // applied after the row is added.
                radioButton.setChecked(false);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row is clickable, not only the radio button, and every click
                        // goes through checkPosition to keep a single selection.
                        checkPosition(position);
                    }
                });
                mGroup.addView(group);

                // If defaultSelectedPosition is out of range, no row starts checked.
                radioButton.setChecked(i == defaultSelectedPosition);
                mRadioButtons.add(radioButton);
            }
            requestLayout();
        }
    }

    /**
     * Simple check to make sure that only one position is ever marked as "checked" for the radio buttons.
     *
     * @param position Position to be checked
     */
    protected void checkPosition(int position) {
        // Unchecks every other row and checks only the given one; the listener then gets the
        // matching entry from mValues.
        for (int i = 0; i < mRadioButtons.size(); i++) {
            if (i == position) {
                mRadioButtons.get(i).setChecked(true);
            } else {
                mRadioButtons.get(i).setChecked(false);
            }
        }
        if (mOnRadioButtonSelectedListener != null) {
            mOnRadioButtonSelectedListener.onRadioButtonSelected(mValues[position]);
        }
    }

    /**
     * Fires when a radio button has been selected.
     */
    public interface OnRadioButtonSelectedListener {

        void onRadioButtonSelected(Object selectedValue);
    }

    /**
     * Fires when a radio button has been selected.
     *
     * @param onRadioButtonSelectedListener the listener
     */
    public void setOnRadioButtonSelectedListener(OnRadioButtonSelectedListener onRadioButtonSelectedListener) {
        mOnRadioButtonSelectedListener = onRadioButtonSelectedListener;
    }

    /**
     * Defines the margin to leave on the left of the radio button
     *
     * @return the default radio button spacing
     */
    public int getButtonLeftMargin() {

        // Subclasses override this to change the spacing before both the text and the button.
        return (int) getResources().getDimension(R.dimen.radio_button_default_spacing);
    }

    /**
     * Defines the margin to leave on the right of the radio button
     *
     * @return no margin by default
     */
    public int getButtonRightMargin() {

        return 0;
    }

    /**
     * Defines the margin to leave on the left of the text near the radio button
     *
     * @return the default radio button spacing
     */
    public int getButtonTextLeftMargin() {

        // Used neither by the base class nor by initWithValues, which uses getButtonLeftMargin for
        // the text as well.
        return (int) getResources().getDimension(R.dimen.radio_button_default_spacing);
    }

    /**
     * Defines the margin to leave on the right of the text near the radio button
     *
     * @return the default radio button spacing
     */
    public int getButtonTextRightMargin() {

        return (int) getResources().getDimension(R.dimen.radio_button_default_spacing);
    }
}
