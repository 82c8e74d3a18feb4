package com.lorvirio.alarmmobile.android.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * Base of the video screens (live, SVR, cloud recording, saved clips, doorbell). A screen that
 * shows a camera spinner in place of its title says so here and gives the spinner's listener.
 *
 * @param <C> The client that backs the {@link AlarmPresenter}.
 * @param <V> The {@link AlarmView} that this fragment implements.
 * @param <P> The {@link AlarmPresenter} that backs this fragment.
 */
public abstract class BaseVideoFragmentMvp<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>>
        extends AlarmMvpFragment<C, V, P> {

    /**
     * Starts empty, not null, so the list can be read before setCameraItems is called.
     */
    private List<String> mCameraItems = new ArrayList<>();
    private int mSelectedCameraPosition;

    /**
     * The cameras the screen can switch between, for the activity's camera picker.
     */
    public void setCameraItems(List<String> cameraItems, int selectedCameraPosition) {
        // The caller's list is kept, not copied, so later changes to it show through here.
        mCameraItems = cameraItems;
        mSelectedCameraPosition = selectedCameraPosition;
        // With no activity attached the values are only stored.
        if (getAlarmActivity() != null) {
            getAlarmActivity().updateForFragmentProperties(this);
        }
    }

    /**
     * The default is no spinner and no listener. A screen that overrides one of these overrides
     * both.
     */
    public boolean hasSpinner() {
        return false;
    }

    public AdapterView.OnItemSelectedListener getItemSelectedListener() {
        return null;
    }

    /**
     * Keeps the screen from sleeping while video plays.
     */
    public void keepScreenOn(boolean keepScreenOn) {
        // Ignored once detached, when there is no activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            // The flag is on the activity's window, so it stays after this screen leaves until
            // keepScreenOn(false) is called.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
