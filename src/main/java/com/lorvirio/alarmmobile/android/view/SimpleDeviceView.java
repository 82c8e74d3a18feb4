/*
 * Row view for one device that draws its name, status, glyph and malfunction marker from a
 * MultiStateItemDeviceAdapter. The constructor inflates through getView and binds views through
 * init; both can be overridden to swap the layout and add views. setAdapter must be called before
 * update. startPolling and clearPolling pulse the glyph and status text through a single animation
 * wrapper.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.view.wrapper.ProgressPulseAnimationWrapper;

public class SimpleDeviceView extends LinearLayout implements AdapterView<MultiStateItemDeviceAdapter>, PollingView {
    protected MultiStateItemDeviceAdapter mDeviceAdapter;
    private TextView mDeviceName;
    private ImageView mDeviceGlyph;
    private ImageView mDeviceErrorGlyph;
    private TextView mDeviceStatus;
    private LinearLayout mLayoutText;

    private ProgressPulseAnimationWrapper mProgressPulseAnimationWrapper;

    public SimpleDeviceView(Context context) {
        super(context);

        // getView and init run here, before any subclass field initializers. Overrides must not
        // depend on initialized subclass fields.
        View view = getView(context);
        init(view);
    }

    protected void init(View view) {
        mDeviceName = (TextView) view.findViewById(R.id.device_name);
        mDeviceGlyph = (ImageView) view.findViewById(R.id.device_glyph);
        mDeviceStatus = (TextView) view.findViewById(R.id.device_status);
        mDeviceErrorGlyph = (ImageView) view.findViewById(R.id.device_error_glyph);
        mLayoutText = (LinearLayout) view.findViewById(R.id.layout_text);

        mProgressPulseAnimationWrapper = new ProgressPulseAnimationWrapper();
    }

    protected View getView(Context context) {
        // With a non-null root, View.inflate attaches the layout to this view and returns this
        // view. init then searches this view's children.
        return inflate(context, R.layout.simple_device_view, this);
    }

    public void setAdapter(MultiStateItemDeviceAdapter deviceAdapter) {
        mDeviceAdapter = deviceAdapter;
    }

    public void update() {
        // Throws NullPointerException if setAdapter has not been called.
        mDeviceName.setText(mDeviceAdapter.getDeviceName());

        mDeviceStatus.setText(mDeviceAdapter.getDeviceStatusText());
        mDeviceStatus.setTextColor(mDeviceAdapter.getDeviceStatusTextColor());
        mDeviceGlyph.setImageResource(mDeviceAdapter.getDeviceStatusGlyph());

        BrandingUtils.setHDImageViewTint(mDeviceGlyph, mDeviceAdapter.getDeviceStatusColor());

        // findViewById returns null when the inflated layout has no error glyph, and this check
        // skips that part in that case.
        if (mDeviceErrorGlyph != null) {
            mDeviceErrorGlyph.setVisibility(mDeviceAdapter.isDeviceInMalfunction() ? View.VISIBLE : View.GONE);
            BrandingUtils.setImageViewTint(mDeviceErrorGlyph, mDeviceAdapter.getMalfunctionColor());
        }
    }

    @Override
    public void startPolling() {
        mProgressPulseAnimationWrapper.startPolling(mDeviceGlyph, mDeviceStatus);
    }

    @Override
    public void clearPolling() {
        mProgressPulseAnimationWrapper.clearPolling(true);
    }
}
