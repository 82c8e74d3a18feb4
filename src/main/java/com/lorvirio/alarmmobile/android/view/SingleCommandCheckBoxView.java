/*
 * Shows a command control as a checkbox with a text label inside a clickable row, and turns taps
 * on either one into a single action callback. init caches the row, the checkbox and the label
 * from the inflated layout. update copies tint, checked state and text from the control, and
 * setEnabled greys out all three together. The checkbox's checked-change listener is the only
 * place handleOnClick is called, and a row tap just flips the checkbox, so both paths reach the
 * callback through it.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

public class SingleCommandCheckBoxView extends BaseSingleCommandControlView<CommandCheckBox> {
    private LinearLayout mLinearLayout;
    private BrandedCheckBox mCheckbox;
    private TextView mCheckboxText;

    /**
     * Constructor.
     *
     * @param context The context to create this view in.
     */
    public SingleCommandCheckBoxView(Context context, CommandCheckBox controlBase) {
        super(context, controlBase);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLinearLayout.setEnabled(enabled);
        mCheckbox.setEnabled(enabled);
        mCheckboxText.setTextColor(enabled ? mCommandControl.getTextColor() : mCommandControl.getDisabledColor());
        mCheckboxText.setEnabled(enabled);
    }

    @Override
    public void update(CommandCheckBox control) {
        // Two-entry tint list: a checked checkbox gets the accent colour. The empty state set
        // matches any state, so it must stay last or it would shadow the checked entry.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                control.getAccentColor(),
                control.getDisabledColor()
        };
        CompoundButtonCompat.setButtonTintList(mCheckbox, new ColorStateList(states, colors));

        super.update(control);
        // Reads the checked value from mCommandControl after super.update has run, not from the
        // control argument. If a listener is attached and the value changes, CompoundButton fires
        // onCheckedChanged here, so a model update also reaches handleOnClick.
        mCheckbox.setChecked(mCommandControl.isChecked());
        mCheckboxText.setText(control.getText());
    }



    @Override
    protected View init(Context context) {
        //Gets reference and caches control for performance
        View view = inflate(context, getLayoutResId(), this);
        // These fields stay null until this runs, and setEnabled, update and
        // attachCommandControlActionListener dereference them.
        mLinearLayout = (LinearLayout) view.findViewById(R.id.command_check_box_root);
        mCheckbox = (BrandedCheckBox) view.findViewById(R.id.command_check_box);
        mCheckboxText = (TextView) view.findViewById(R.id.command_check_box_text);

        return view;
    }

    @Override
    protected void setLayoutParameters(float weight) {
        //Since we are overriding normal setting for horizontal align, vertical align, and padding in view
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.command_checkbox;
    }

    @Override
    public void attachCommandControlActionListener(final CommandControlActionListener listener){
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleOnClick(listener);
            }
        });
        mLinearLayout.setOnClickListener(getOnClickListener(listener));
    }

    @Override
    public View.OnClickListener getOnClickListener(final CommandControlActionListener listener){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener argument is unused here. Flipping the checkbox fires its
                // checked-change listener, which calls handleOnClick, so a row tap gives exactly
                // one callback.
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
        };
    }

    public boolean isChecked(){
        return mCheckbox.isChecked();
    }

    /**
     * Goes through the same checked-change listener as a tap, so once a listener is attached,
     * changing the value here also calls handleOnClick.
     */
    public void setChecked(boolean isChecked) {
        mCheckbox.setChecked(isChecked);
    }


}
