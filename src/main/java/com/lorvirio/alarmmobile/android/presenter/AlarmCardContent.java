/*
 * Base card body for AlarmCard. setup inflates the layout from getContentLayoutResource once and
 * keeps the context, and tearDown removes the view from its parent and clears it. The other
 * callbacks do nothing, so subclasses override only what they need. An activity set through
 * setActivity lets the content open fragments.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class AlarmCardContent implements AlarmCard.Content {

    protected Context mContext;
    protected View mView;
    protected BaseAlarmFragmentActivity mActivity;

    /**
     * Subclasses override this to change which layout setup inflates.
     */
    public int getContentLayoutResource() {
        return R.layout.dashboard_card_content;
    }

    @Override
    public void setup(Context context, LayoutInflater li, ViewGroup parent) {
        // An existing view is reused, so calling setup again without tearDown does not inflate a
        // second copy.
        if (mView == null) {
            // attachToRoot is false, so the caller adds the view to the container itself, as
            // AlarmCard.createView does.
            mView = li.inflate(getContentLayoutResource(), parent, false);
        }
        setup(context, mView);
    }

    public void setup(Context context, View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void tearDown(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(mView);
        }
        mView = null;
    }

    @Override
    public void update() {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void attachClickListener(View.OnClickListener ocl) {
        // Needs setup to have run first; with no view this call throws a NullPointerException.
        mView.setOnClickListener(ocl);
    }

    @Override
    public void handleClick() {

    }

    @Override
    public boolean hasOverlay() {
        return false;
    }

    @Override
    public AlarmCard.Content getOverlay() {
        return null;
    }

    public void startNewFragment(AlarmFragment fragment, boolean addToBackStack, boolean singleInstance) {
        // Fragments are started only when the activity set through setActivity is a MainActivity;
        // otherwise the request is dropped silently.
        if (mActivity != null && mActivity instanceof MainActivity){
            ((MainActivity) mActivity).attachFragment(fragment, addToBackStack, singleInstance);
        }
    }

    public void setActivity(BaseAlarmFragmentActivity activity){
        mActivity = activity;
    }
}
