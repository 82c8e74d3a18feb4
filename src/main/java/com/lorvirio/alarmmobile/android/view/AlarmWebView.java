package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;

/**
 * WebView that tells its fragment whether the page is scrolled to the top, so pull to refresh only
 * starts from there.
 */
public class AlarmWebView extends WebView {

    private AlarmWebViewFragment mAlarmWebViewFragment;

    public AlarmWebView(Context context) {
        super(context);
    }

    public AlarmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * May be null. Until it is set, scroll changes are not reported.
     */
    public void setAlarmWebViewFragment(AlarmWebViewFragment alarmWebViewFragment) {
        mAlarmWebViewFragment = alarmWebViewFragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Views without a fragment (the activity, the hidden cache view) have nothing to tell.
        if (mAlarmWebViewFragment != null) {
            // t is the new vertical scroll offset, and only 0 counts as the top. Any other offset
            // keeps pull to refresh from starting.
            mAlarmWebViewFragment.setScrolledToTop(t == 0);
        }
    }
}
