package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Pull to refresh layout of the app's screens; its spinner takes the brand color.
 */
public class AlarmSwipeRefreshLayout extends SwipeRefreshLayout {

    public AlarmSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public AlarmSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Outside the app (e.g. a layout preview) there is no branding, so the plain color is used.
        AlarmMobile application = AlarmMobile.getApplicationInstance();
        if (application != null) {
            setColorSchemeColors(application.getBrandingManager().getBrandingColor());
        } else {
            // Color values and resource ids are both ints, so each needs its own setter.
            setColorSchemeResources(R.color.pull_to_refresh_color);
        }
    }
}
