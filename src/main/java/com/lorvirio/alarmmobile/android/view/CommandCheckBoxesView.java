/*
 * Stacks command check boxes vertically, building a SingleCommandCheckBoxView for each
 * CommandCheckBox. Children wrap their content and are centered horizontally, both by their own
 * layout gravity and by the container's gravity. Only the single-argument constructor is
 * available.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;

import com.lorvirio.alarmmobile.android.adapter.CheckBoxesAdapter;

public class CommandCheckBoxesView extends BaseControlsView<CheckBoxesAdapter, SingleCommandCheckBoxView, CommandCheckBox> {

    public CommandCheckBoxesView(Context context) {
        super(context);
    }

    @Override
    protected void setLayoutParameters() {
        super.setLayoutParameters();
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected LayoutParams getLayoutParameters() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        return layoutParams;
    }

    @Override
    protected OrientationEnum getLayoutOrientation() {
        return OrientationEnum.Vertical;
    }

    @Override
    protected SingleCommandCheckBoxView getCommandControlView(Context context, CommandCheckBox commandControl) {
        return new SingleCommandCheckBoxView(context, commandControl);
    }
}
