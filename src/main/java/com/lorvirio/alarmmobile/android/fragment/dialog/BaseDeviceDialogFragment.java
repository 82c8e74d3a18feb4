/*
 * Packs a device id and dialog settings into an arguments Bundle and, when the dialog is created,
 * passes that id to the presenter. getCustomView takes the view built by the superclass and places
 * the view of a subclass-supplied state adapter into its device parent layout. Subclasses supply
 * that adapter and the title resource.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPDialogFragment;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;
import com.lorvirio.alarmmobile.android.view.BaseDeviceStateAdapter;

public abstract class BaseDeviceDialogFragment<C extends AlarmClient, V extends AlarmView<P>, P extends BaseDevicePresenter<V, C>, A extends BaseDeviceStateAdapter>
        extends AlarmMVPDialogFragment<C, V, P> implements AlarmView<P> {

    /**
     * Assigned in getCustomView from getDeviceStateAdapter and null until then, so code that uses
     * it must run after the custom view is built.
     */
    protected A mDeviceStateAdapter;

    protected static Bundle buildBasicHomeViewDialogArguments(int deviceId, int requestCode){
        // Passes a null tag, so the "tag" entry is stored as null.
        return buildBasicHomeViewDialogArguments(deviceId, null, requestCode);
    }

    protected static Bundle buildBasicHomeViewDialogArguments(int deviceId, String tag, int requestCode){
        Bundle bundle = new Bundle();

        Bundle extraArgs = new Bundle();
        extraArgs.putInt("EXTRA_DEVICE_ID", deviceId);

        bundle.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        bundle.putBoolean("cancelable", true);
        bundle.putBoolean("custom_view", true);
        // The device id is stored twice, here at the top level and in "extra_args"; onCreateDialog
        // reads only this top-level copy.
        bundle.putInt("EXTRA_DEVICE_ID", deviceId);
        bundle.putInt("request_code", requestCode);
        bundle.putString("tag", tag);
        bundle.putBundle("extra_args", extraArgs);

        return bundle;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the presenter is never given a device id, yet the dialog is still
		// returned.
		if(bundle!=null){
			// getInt yields 0 if the key is absent.
			int deviceId = bundle.getInt("EXTRA_DEVICE_ID");
			getPresenter().onCreateCalled(deviceId);
		}

		return dialog;
	}

    @Override
    public View getCustomView(Bundle args){
        View customView = super.getCustomView(args);

        mDeviceStateAdapter = getDeviceStateAdapter();

        FrameLayout stateView = (FrameLayout) customView.findViewById(R.id.home_view_device_parent_layout);
        // The adapter's getView result is cast to View, so it must return one or the cast throws
        // at runtime.
        stateView.addView((View) mDeviceStateAdapter.getView());

        return customView;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.dialog_fragment_content_layout;
    }

    protected abstract A getDeviceStateAdapter();

    @Override
    protected abstract int getTitleStringResId();
}
