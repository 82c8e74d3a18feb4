/*
 * Declares what the system-reminder card's view calls on its presenter: button clicks from the
 * card and its confirmation dialog, the outcome of an image load, and a request to refresh the
 * card's data.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.presenter;

import com.lorvirio.alarmmobile.android.feature.systemreminders.client.CardSystemRemindersClient;
import com.lorvirio.alarmmobile.android.feature.systemreminders.ui.view.CardSystemRemindersView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface CardSystemRemindersPresenter extends AlarmPresenter<CardSystemRemindersView, CardSystemRemindersClient> {

    void dismissButtonClicked();

    void contactSupportButtonClicked();

    void actionButtonClicked();

    void positiveConfirmationButtonClicked();

    void neutralConfirmationButtonClicked();

    void negativeConfirmationButtonClicked();

    /**
     * status is true when the image loaded, and the card is made visible only in that case.
     */
    void onImageLoadComplete(boolean status);

    @Override
    void doRefreshCalled();
}
