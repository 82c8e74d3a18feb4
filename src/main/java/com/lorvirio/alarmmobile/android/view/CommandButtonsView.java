/*
 * Lays out command buttons in one horizontal row through the BaseControlsView hooks. It creates a
 * SingleCommandButtonView for each CommandButton and gives every child full-width, wrap-height
 * layout parameters with side and bottom margins taken from dimension resources. Each constructor
 * calls init() after its superclass constructor.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class CommandButtonsView extends BaseControlsView<ButtonsAdapter, BaseSingleCommandButtonView, CommandButton> {

    public CommandButtonsView(Context context) {
        super(context);
        init();
    }

    public CommandButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommandButtonsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommandButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected LayoutParams getLayoutParameters() {
        // One TypedValue is reused for both lookups. Each dimension is read as a float in dp and
        // converted to pixels, and the true flag resolves resource references.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.command_button_bottom_margin, typedValue, true);
        int bottomMargin = ScreenUtils.dpToPixels(typedValue.getFloat());
        getResources().getValue(R.dimen.command_button_side_margin, typedValue, true);
        int sideMargin = ScreenUtils.dpToPixels(typedValue.getFloat());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Left and right margins are equal, with no top margin, so gaps appear only beside and
        // below each button.
        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);

        return layoutParams;
    }

    @Override
    protected OrientationEnum getLayoutOrientation() {
        return OrientationEnum.Horizontal;
    }

    @Override
    public BaseSingleCommandButtonView getCommandControlView(Context context, CommandButton commandControl) {
        return new SingleCommandButtonView(context, commandControl);
    }

    @Override
    protected void setLayoutParameters() {
        super.setLayoutParameters();
        // In LinearLayout, a weight sum of 0 or less means the total of the children's own weights
        // is used instead.
        setWeightSum(0);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
