/*
 * Marker interface narrowing AlarmView's presenter type to BaseDevicePresenter; adds no members.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;

public interface BaseDeviceView<P extends BaseDevicePresenter> extends AlarmView<P> {

}
