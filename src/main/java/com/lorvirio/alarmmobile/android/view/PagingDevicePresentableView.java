/*
 * Specializes the generic paging view for device presentables by supplying the page layout and
 * building each pager page as an AdtPartitionPresentablePagerPage. Each page receives the view's
 * context, the paging state adapter held by the base view, and that same layout resource.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;

public class PagingDevicePresentableView<D extends DevicePresentable, A extends PagingStateAdapter> extends BasePagingPresentableView<D, A> {

    public PagingDevicePresentableView(Context context) {
        super(context);
    }

    public PagingDevicePresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingDevicePresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PagingDevicePresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getPagerPageLayoutRes() {
        return R.layout.device_presentable_page_view;
    }

    @Override
    protected PresentablePagerPage getPresentablePage(D presentable) {
        // The layout comes from getPagerPageLayoutRes rather than a constant. A subclass that
        // overrides that method therefore also changes what each page inflates.
        return new AdtPartitionPresentablePagerPage<D>(presentable, getContext(), mPagingStateAdapter, getPagerPageLayoutRes());
    }

}
