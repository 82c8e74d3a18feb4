/*
 * Image view that, in every constructor, sets its Y-axis rotation from an integer resource. The
 * angle can then follow whatever resource configuration applies.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class RtlImageView extends AppCompatImageView {

    public RtlImageView(Context context) {
        super(context);
        init(context);
    }

    public RtlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RtlImageView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
       // Calling super.setRotationY bypasses any subclass override of setRotationY. As an example,
       // 180 would mirror the image horizontally and 0 would leave it unchanged.
       super.setRotationY(context.getResources().getInteger(R.integer.rtl_angle_rotation_y));
    }

}
