package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * Marker type that groups device views under AlarmView without adding any methods.
 */
public interface BaseDeviceView extends AlarmView {

}
