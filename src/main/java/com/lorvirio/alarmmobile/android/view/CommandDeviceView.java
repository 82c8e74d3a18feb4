/*
 * Extends BaseDeviceView with refreshing a multi-state item and setting the buttons' visibility,
 * enabled state and adapter visibility.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;

public interface CommandDeviceView<P extends CommandDevicePresenter> extends BaseDeviceView<P> {

    void updateMultiStateItem(MultiStateItem multiStateItem);

    public void updateButtons(int visibility, boolean enabled, boolean visibleInAdapter);
}
