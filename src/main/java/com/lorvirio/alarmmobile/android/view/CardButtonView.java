/*
 * Builds its two children in code: init stacks an ImageView over a TextView in a centered vertical
 * layout, and update copies a CardOverlayAdapter.CardButton's text, color, drawable and enabled
 * state into them. Sizes are given in dp and converted to pixels for the screen density by dpToPx.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.util.BrandingUtils;

/**
 * A command button of a CardOverlay: the glyph above its label, both in the button's color. A
 * disabled button is faded and takes no clicks.
 */
public class CardButtonView extends LinearLayout {

    /**
     * Alpha of a disabled button; enabled buttons are drawn at full alpha 1.
     */
    private static final float DISABLED_ALPHA = 0.4f;

    private ImageView mGlyph;
    private TextView mText;

    public CardButtonView(Context context) {
        super(context);
        init(context);
    }

    public CardButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        // The buttons share the holder's width equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        int padding = dpToPx(8);
        setPadding(padding, padding, padding, padding);

        mGlyph = new ImageView(context);
        int glyphSize = dpToPx(40);
        addView(mGlyph, new LinearLayout.LayoutParams(glyphSize, glyphSize));

        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void update(CardOverlayAdapter.CardButton button) {
        mText.setText(button.getText());
        mText.setTextColor(button.getColor());
        mGlyph.setImageResource(button.getDrawable());
        BrandingUtils.setImageViewTint(mGlyph, button.getColor());
        // The label also serves as the glyph's content description for screen readers.
        mGlyph.setContentDescription(button.getText());

        // setEnabled alone does not fade the view, so the alpha is set alongside it.
        setEnabled(button.isEnabled());
        setAlpha(button.isEnabled() ? 1f : DISABLED_ALPHA);
    }

    private int dpToPx(int dp) {
        // For example, at density 2.0, 8 dp gives 16 px and 40 dp gives 80 px; the result is
        // rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
