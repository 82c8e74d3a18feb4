/*
 * A titled panel of radio rows with arbitrary object values that slides up from the bottom;
 * SVRControlsView uses it for the speed and scale choices. initWithValues builds the rows but
 * skips the rebuild when the values are unchanged. toggle and close slide the panel in and out
 * while mVisible tracks where it is heading, and setSelectedRadioButton moves the check by index.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.BaseRadioButtonLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SVRRadioButtonLayout extends BaseRadioButtonLayout
{
    /**
     * Changed as soon as a slide starts, not when it ends.
     */
    private boolean mVisible;

    private TextView mTitle;

    public SVRRadioButtonLayout(Context context)
    {
        super(context);
    }

    public SVRRadioButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void init()
    {
        // Inflates the layout and binds the row container and title that initWithValues fills.
        View view = inflate(getContext(), R.layout.svr_radio_buttons_layout, this);
        mGroup = (LinearLayout) view.findViewById(R.id.radio_buttons_layout);
        mTitle = (TextView) findViewById(android.support.compat.R.id.title);
    }

    public void initWithValues(String text, final String[] displayValues, final Object[] values, int selPosition)
    {
        // Arrays.equals compares element by element and treats two nulls as equal, so a new array
        // with the same contents skips the rebuild, leaving the title, colour and checked row as
        // they were.
        if(!Arrays.equals(mValues, values))
        {
            mValues = values;

            mTitle.setText(text);
            mTitle.setTextColor(((AlarmMobile) getContext().getApplicationContext()).getBrandingManager().getAccentColor());

            // Rows and mRadioButtons are rebuilt together in values order, so index i in either
            // matches values[i]; displayValues needs at least as many entries as values.
            mRadioButtons = new ArrayList<>();

            mGroup.removeAllViews();

            for(int i = 0; i < values.length; i++)
            {
                // A fixed copy of the loop index for the click listener to capture.
                final int position = i;
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.basic_single_radio_item, mGroup, false);

                inflate.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                TextView textView = (TextView) inflate.findViewById(android.support.compat.R.id.text);
                textView.setText(displayValues[i]);
                RadioButton rb = (RadioButton) inflate.findViewById(R.id.radio_button);

                // The whole row is the click target and passes its index to checkPosition.
                inflate.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        checkPosition(position);
                    }
                });

                mGroup.addView(inflate);

                // A selPosition outside 0 to length-1 leaves every button unchecked.
                if(i == selPosition)
                {
                    rb.setChecked(true);
                }

                mRadioButtons.add(rb);
            }

            requestLayout();
        }
    }

    /**
     * Returns the new state: it hides the panel if open, otherwise makes it VISIBLE before sliding
     * it in so the animation is drawn.
     */
    public boolean toggle()
    {
        if(mVisible)
        {
            hide();
        }
        else
        {
            setVisibility(VISIBLE);

            startAnimation(
                    AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));

            mVisible = true;
        }

        return mVisible;
    }

    private void hide()
    {
        Animation slideout = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom);

        slideout.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The slide-out does not change visibility, so GONE is set at its end. mVisible
                // drops at once, so a toggle during the slide-out reopens the panel.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        startAnimation(slideout);

        mVisible = false;
    }

    /**
     * Does nothing when already closed, so SVRControlsView can close the other panels on every
     * click without playing extra slide-outs.
     */
    public void close()
    {
        if(mVisible)
        {
            hide();
        }
    }


    /**
     * Checks only the given index and unchecks the rest; an out-of-range index unchecks all, and
     * before the first initWithValues nothing happens.
     */
    public void setSelectedRadioButton(int selectedPlaybackSpeedPosition)
    {
        if(mValues != null && mRadioButtons != null)
        {
            for(int i= 0 ; i < mRadioButtons.size() ; i++)
            {
                RadioButton rb = mRadioButtons.get(i);

                if(i == selectedPlaybackSpeedPosition)
                {
                    rb.setChecked(true);
                }
                else
                {
                    rb.setChecked(false);
                }
            }
        }
    }
}
