/*
 * Shows four dots that mirror how many passcode digits have been typed. Construction inflates the
 * dots layout and caches the four dot views. After that, updatePasscodeDots fills the first n dots
 * and empties the rest, and resetPasscodeDots empties all four.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class PasscodeDotsView extends LinearLayout {
    private View mPasscodeDot1;
    private View mPasscodeDot2;
    private View mPasscodeDot3;
    private View mPasscodeDot4;

    /**
     * This constructor runs init, so the dot fields are set for both reset and update.
     */
    public PasscodeDotsView(Context context) {
        super(context);

        init();
    }

    public PasscodeDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // With attachToRoot true, the layout becomes children of this LinearLayout and the call
        // returns this view. The dot lookups then search those new children.
        View keypadLayout = LayoutInflater.from(getContext()).inflate(R.layout.passcode_dots_layout, this, true);
        mPasscodeDot1 = keypadLayout.findViewById(R.id.passcode_dot_1);
        mPasscodeDot2 = keypadLayout.findViewById(R.id.passcode_dot_2);
        mPasscodeDot3 = keypadLayout.findViewById(R.id.passcode_dot_3);
        mPasscodeDot4 = keypadLayout.findViewById(R.id.passcode_dot_4);
    }

    /**
     * Gives the same result as updatePasscodeDots(0). Each dot gets a freshly loaded drawable.
     */
    public void resetPasscodeDots() {
        mPasscodeDot1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
        mPasscodeDot2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
        mPasscodeDot3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
        mPasscodeDot4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_passcode_empty));
    }

    /**
     * Dot k (1 to 4) is filled when passcodeLength is at least k. For example, a length of 2 fills
     * dots 1 and 2 and empties dots 3 and 4. Zero or a negative length empties all four, and 4 or
     * more fills all four.
     */
    public void updatePasscodeDots(int passcodeLength) {
        mPasscodeDot1.setBackground(ContextCompat.getDrawable(getContext(), passcodeLength > 0
                ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
        mPasscodeDot2.setBackground(ContextCompat.getDrawable(getContext(), passcodeLength > 1
                ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
        mPasscodeDot3.setBackground(ContextCompat.getDrawable(getContext(), passcodeLength > 2
                ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
        mPasscodeDot4.setBackground(ContextCompat.getDrawable(getContext(), passcodeLength > 3
                ? R.drawable.circle_passcode_entered : R.drawable.circle_passcode_empty));
    }

}
