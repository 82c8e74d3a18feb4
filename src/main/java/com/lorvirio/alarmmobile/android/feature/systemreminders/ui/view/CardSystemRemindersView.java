/*
 * Declares what a card showing one system reminder must be able to display: its image, its texts,
 * the support link, whether buttons are enabled and the prompt, running, success or failed layout.
 * It is tied to CardSystemRemindersPresenter through AlarmView.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.ui.view;

import com.lorvirio.alarmmobile.android.feature.systemreminders.presenter.CardSystemRemindersPresenter;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

public interface CardSystemRemindersView extends AlarmView<CardSystemRemindersPresenter> {
    void loadImage(ImageUrl imageUrl);

    void setText(SystemReminderItem systemReminderItem);

    void launchContactSupport();

    void toggleCard(boolean visible);

    void showHideContactSupport(boolean visible);

    void setButtonsEnabled(boolean enabled);

    void showRunningLayout();

    void showPromptLayout();

    /**
     * Takes the whole item, so an implementation can read the confirmation header, body and button
     * texts from it.
     */
    void showConfirmationDialog(SystemReminderItem systemReminderItem);

    void showSuccessLayout();

    void showFailedLayout();
}
