/*
 * An image button whose background and icon tint follow the app's branding colour and react to
 * pressed, disabled and selected states. init reads a left or right attribute, builds a
 * StateListDrawable background with matching corners and stores a ColorStateList.
 * drawableStateChanged and setImageResource then reapply the tint when the state or image changes.
 * Background and tint share one state priority, so the icon contrasts with the fill: white on a
 * branding fill normally, branding colour on a white interior when pressed or selected, dark_steel
 * when disabled.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;

public class SVRTimelineButton extends AppCompatImageView
{
    /**
     * Null until init finishes, so the null checks below skip any tint update before then.
     */
    private ColorStateList tint;

    public SVRTimelineButton(Context context)
    {
        super(context);
        init(context, null);
    }

    public SVRTimelineButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        // Only a stateful list needs recomputing when the drawable state changes.
        if(tint != null && tint.isStateful())
        {
            updateTintColor();
        }
    }

    private void updateTintColor()
    {
        // Takes the first entry that matches the current state. The empty-state entry matches any
        // state, so the 0 fallback is not reached with the list from
        // getSingleButtonForegroundStateList.
        int color = tint.getColorForState(getDrawableState(), 0);

        BrandingUtils.setImageViewTint(this, color);
    }

    private void init(Context context, AttributeSet attributeSet)
    {
        boolean isLeft;

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.SVRTimelineButton, 0, 0);

        try
        {
            // Reads the styleable's first attribute: 0, also the default when it is absent, means
            // left, and any other value means right.
            int data = ta.getInt(0, 0);

            isLeft = data == 0;
        }
        finally
        {
            // Recycling in finally releases the TypedArray even if reading fails.
            ta.recycle();
        }

        // One branding colour drives both the background shapes and the foreground tint.
        int attrColor = ((AlarmMobile) getContext().getApplicationContext()).getBrandingManager().getBrandingColor();

        if(isLeft)
        {
            setBackground(getBackgroundButtonLeftBrandedDrawable(getResources(), attrColor));
        }
        else
        {
            setBackground(getBackgroundButtonRightBrandedDrawable(getResources(), attrColor));
        }

        tint = getSingleButtonForegroundStateList(getContext(), attrColor);
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);

        // Reapplies the current state's tint to the newly set image.
        if(tint != null && tint.isStateful())
        {
            updateTintColor();
        }
    }

    /**
     * Same as the left version but with right-rounded shapes and the right-side disabled drawable.
     */
    private StateListDrawable getBackgroundButtonRightBrandedDrawable(Resources resources, int attrColor)
    {
        // getDimension returns pixels as a float and the cast truncates, e.g. 2.75 becomes 2.
        int strokeWidth = (int) resources.getDimension(com.lorvirio.alarmmobile.android.bestbuy.R.dimen.single_button_stroke_width);
        int r = (int) resources.getDimension(com.lorvirio.alarmmobile.android.bestbuy.R.dimen.single_button_corner_radius);

        // The cast needs this resource to inflate as a layer-list; otherwise it throws
        // ClassCastException.
        LayerDrawable disableDrawable = (LayerDrawable) resources.getDrawable(com.lorvirio.alarmmobile.android.bestbuy.R.drawable.background_button_right_disabled);
        GradientDrawable selectedDrawable = buildRightGradientDrawable(attrColor, attrColor, strokeWidth, r);
        GradientDrawable pressedSelectedDrawable = buildRightGradientDrawable(attrColor, Color.WHITE, strokeWidth, r);

        return getStateListForDrawables(disableDrawable, selectedDrawable, pressedSelectedDrawable);
    }

    private StateListDrawable getBackgroundButtonLeftBrandedDrawable(Resources resources, int attrColor)
    {
        int strokeWidth = (int) resources.getDimension(com.lorvirio.alarmmobile.android.bestbuy.R.dimen.single_button_stroke_width);
        int r = (int) resources.getDimension(com.lorvirio.alarmmobile.android.bestbuy.R.dimen.single_button_corner_radius);

        LayerDrawable disableDrawable = (LayerDrawable) resources.getDrawable(com.lorvirio.alarmmobile.android.bestbuy.R.drawable.background_button_left_disabled);
        GradientDrawable selectedDrawable = buildLeftGradientDrawable(attrColor, attrColor, strokeWidth, r);
        GradientDrawable pressedSelectedDrawable = buildLeftGradientDrawable(attrColor, Color.WHITE, strokeWidth, r);

        return getStateListForDrawables(disableDrawable, selectedDrawable, pressedSelectedDrawable);
    }

    private StateListDrawable getStateListForDrawables(Drawable disabled, Drawable selected, Drawable pressedSelected)
    {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable takes the first matching entry, so pressed wins over disabled and
        // selected; the empty set last is the fallback. Pressed and selected show a white interior
        // with the branding stroke, others are filled with the branding colour.
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressedSelected);
        stateListDrawable.addState(new int[]{ -android.R.attr.state_enabled }, disabled);
        stateListDrawable.addState(new int[]{ android.R.attr.state_selected }, pressedSelected);
        stateListDrawable.addState(new int[]{}, selected);
        return stateListDrawable;
    }

    /**
     * setCornerRadii takes four x,y radius pairs; rounding only the right two corners leaves the
     * left edge square. The stroke in accentColor surrounds a fill of interiorColor.
     */
    private GradientDrawable buildRightGradientDrawable(int accentColor, int interiorColor, int strokeWidth, int r)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, accentColor);
        gradientDrawable.setCornerRadii(new float[]{
                // Clockwise... Top left
                0, 0,

                // topRight
                r, r,

                // bottomRight
                r, r,

                // bottomLeft
                0, 0
        });
        gradientDrawable.setColor(interiorColor);
        return gradientDrawable;
    }

    /**
     * Mirror of buildRightGradientDrawable, with only the left corners rounded.
     */
    private GradientDrawable buildLeftGradientDrawable(int accentColor, int interiorColor, int strokeWidth, int r)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, accentColor);
        gradientDrawable.setCornerRadii(new float[]{
                // Clockwise... Top left
                r, r,

                // topRight
                0, 0,

                // bottomRight
                0, 0,

                // bottomLeft
                r, r
        });
        gradientDrawable.setColor(interiorColor);
        return gradientDrawable;
    }

    /**
     * As with the background, the first matching state wins, so a view that is both pressed and
     * disabled still gets the branding colour. The colours pair with the background fills to keep
     * the icon visible.
     */
    public static ColorStateList getSingleButtonForegroundStateList(Context context, int color)
    {
        return new ColorStateList(
                new int[][]
                        {
                                // Pressed
                                new int[]{ android.R.attr.state_pressed },
                                // Disabled
                                new int[]{ -android.R.attr.state_enabled },
                                // Selected
                                new int[]{ android.R.attr.state_selected },
                                // All non-selected enabled states
                                new int[]{ }
                        },
                new int[]
                        {
                                color,
                                ContextCompat.getColor(context, com.lorvirio.alarmmobile.android.bestbuy.R.color.dark_steel),
                                color,
                                ContextCompat.getColor(context, com.lorvirio.alarmmobile.android.bestbuy.R.color.white)
                        });
    }
}
