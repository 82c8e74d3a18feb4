/*
 * Presenter of the digital locker screen; loadItems starts the request whose reply it shows.
 */
package com.lorvirio.alarmmobile.android.presenter.digitallocker;

import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface DigitalLockerPresenter extends AlarmPresenter<DigitalLockerView, DigitalLockerClient> {

    /** Asks for the locker's items. */
    void loadItems(int customerId);
}
