package com.lorvirio.alarmmobile.android.presenter.digitallocker;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerItem;

import java.util.List;

/**
 * The digital locker screen: its items with their fields, or why none are shown.
 */
public interface DigitalLockerView extends AlarmView<DigitalLockerPresenter> {

    /**
     * Called by the presenter only with a non-empty list; an empty one goes to showEmpty.
     */
    void showItems(List<DigitalLockerItem> items);

    void showEmpty();

    void showLoadFailed();
}
