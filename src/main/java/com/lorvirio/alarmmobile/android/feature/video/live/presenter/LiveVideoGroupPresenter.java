package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.Debouncer;

/**
 * This interface provides functionality that should only be used by the live video groups presenter.
 */

public interface LiveVideoGroupPresenter extends LiveVideoPresenter, Debouncer.DebouncerListener<CameraMemberModel> {

    /**
     * Toggles the debounced control visibility for the tapped camera.
     */
    void onLivePlayerSingleTap(CameraMemberModel selectedCamera);

    boolean isDoorbellGroupPresenter();

    /**
     * Restarts the hide-controls countdown for this camera without toggling.
     */
    void debounceCameraControls(CameraMemberModel cameramember);
}
