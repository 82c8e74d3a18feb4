/*
 * Command button that takes an equal share of its row and picks its background from its position
 * in that row.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class SingleCommandButtonView extends BaseSingleCommandButtonView {

    public SingleCommandButtonView(Context context, CommandButton commandButton) {
        super(context, commandButton);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.open_close_command_button;
    }

    @Override
    protected void setLayoutParameters(float weight) {
        // Width 0 with weight 1.0 splits the row's space equally; for example, three buttons each
        // get a third. There is a 3 dp margin above and below.
        LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(0, ScreenUtils.dpToPixels(3), 0, ScreenUtils.dpToPixels(3));

        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setButtonDrawable(int position) {
        // Positions 0, 1 and 2 select the left, centre and right shapes. Any other value, such as
        // -1 or 3, gets the single background without an outline.
        switch (position) {
            case 0:
                this.setBackground(getResources().getDrawable(R.drawable.background_button_left));
                break;
            case 1:
                this.setBackground(getResources().getDrawable(R.drawable.background_button_center_with_left_right_lines));
                break;
            case 2:
                this.setBackground(getResources().getDrawable(R.drawable.background_button_right));
                break;
            default:
                this.setBackground(getResources().getDrawable(R.drawable.background_button_single_no_outline));
        }
    }

}
