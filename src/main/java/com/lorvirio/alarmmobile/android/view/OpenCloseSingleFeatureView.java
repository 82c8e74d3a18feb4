package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.MultiStateDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

/**
 * View used to show state information for open close objects where there is only a single instance.
 */
public class OpenCloseSingleFeatureView extends BaseFeatureView {

    protected ImageView mDeviceImage;
    protected TextView mDeviceName;
    protected TextView mDeviceStatus;
    protected TextView mErrorText;
    private ProgressPulseAnimation mProgressPulseAnimation;

    public OpenCloseSingleFeatureView(Context context) {
        super(context);
        init(context);
    }

    public OpenCloseSingleFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenCloseSingleFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OpenCloseSingleFeatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View root = inflate(context, R.layout.open_close_device_single_state, this);
        mDeviceImage = (ImageView) root.findViewById(R.id.current_state_icon);
        mDeviceName = (TextView) root.findViewById(R.id.device_name);
        mDeviceStatus = (TextView) root.findViewById(R.id.current_status_text);
        mErrorText = (TextView) root.findViewById(R.id.error_text);
        setLayoutParameters();
    }

    /**
     * Shows only the first device; the device list must be non-empty or get(0) throws.
     */
    @Override
    public void build() {
        MultiStateDeviceItemWrapper device = mDeviceAdapter.getDevices().get(0);
        mDeviceName.setText(device.getDeviceName());
        updateViewUi(device);
    }

    /**
     * The name is set only in build(), so a name change shows only after a rebuild.
     */
    @Override
    public void update() {
        MultiStateDeviceItemWrapper device = mDeviceAdapter.getDevices().get(0);
        updateViewUi(device);
    }

    /**
     * Updates the UI with the relevant information from the given {@code device}.
     *
     * @param device the device to show
     */
    protected void updateViewUi(MultiStateDeviceItemWrapper device) {
        mDeviceStatus.setText(device.getDeviceStatusText());
        mDeviceStatus.setTextColor(device.getDeviceStatusTextColor());
        mDeviceImage.setImageResource(device.getDeviceStatusGlyph(true));
        BrandingUtils.setHDImageViewTint(mDeviceImage, device.getDeviceStatusColor());
        // Status 13 marks a malfunctioning device
        mErrorText.setVisibility(device.getDeviceStatus() == 13 ? View.VISIBLE : View.GONE);
        // Runs on every update, so a device still polling gets a new pulse animation each time.
        pollIfNeeded(device.isPollingForDevice());
    }

    /**
     * Checks whether or not the icon should pulse and it calls the proper method to
     * start or stop this functionality.
     *
     * @param polling whether or not there is an active request for the device.
     */
    private void pollIfNeeded(boolean polling) {
        if (polling) {
            startPolling();
        } else {
            clearPolling();
        }
    }

    /**
     * Starts animation by creating new {@link ProgressPulseAnimation} object.
     */
    public void startPolling() {
        clearPolling();
        mProgressPulseAnimation = new ProgressPulseAnimation(mDeviceImage, mDeviceStatus);
        mProgressPulseAnimation.start();
    }

    /**
     * Clears animation
     */
    public void clearPolling() {
        if (mProgressPulseAnimation != null) {
            mProgressPulseAnimation.stop(true);
            mProgressPulseAnimation = null;
        }
    }

    /**
     * Sets layout parameters
     */
    private void setLayoutParameters() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // 20 dp top padding, converted to pixels for the current screen density.
        setPaddingRelative(0, ScreenUtils.dpToPixels(20.0f), 0, 0);
    }
}
