/*
 * A toolbar action view that inflates a layout holding one image and tints that image with the
 * brand's toolbar icon colour. Both constructors go through init, which inflates the layout and,
 * when XML attributes are present, reads the image from the ActionBarItem styleable. Every image
 * set goes through setImageResource, which reapplies the tint each time.
 */
package com.lorvirio.alarmmobile.android.feature.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;

public class ActionBarItem extends FrameLayout
{
    private ImageView mImageView;

    public ActionBarItem(Context context)
    {
        super(context);
        init(context, null);
    }

    public ActionBarItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {

        // Must come before findViewById, since the ImageView exists only once the layout is
        // inflated into this frame.
        inflate(getContext(), R.layout.toolbar_action_new, this);

        mImageView = (ImageView) findViewById(R.id.action_image);

        if (attrs != null)
        {
            // Runs only for XML inflation; the code-only constructor leaves the image empty until
            // setImageResource is called.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarItem, 0, 0);
            try
            {
                //set image source
                int resId = ta.getResourceId(0, R.drawable.color_picker_pointer_gone);
                // Falls back to the default drawable when the attribute at index 0 is absent.
                setImageResource(resId);
            }
            finally
            {
                // Being in finally, the TypedArray is recycled even if setting the image throws.
                ta.recycle();
            }
        }

    }

    public void setImageResource(int resId)
    {
        mImageView.setImageResource(resId);
        // Casts the application context to AlarmMobile, so this view works only inside that
        // application class.
        BrandingUtils.setImageViewTint(mImageView,
                ((AlarmMobile)getContext().getApplicationContext()).getBrandingManager().getToolbarIconColor());

    }
}
