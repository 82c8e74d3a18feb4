package com.lorvirio.alarmmobile.android.feature.systemreminders.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderCardStatusEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderStateEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.client.CardSystemRemindersClient;
import com.lorvirio.alarmmobile.android.feature.systemreminders.client.CardSystemRemindersClientImpl;
import com.lorvirio.alarmmobile.android.feature.systemreminders.ui.view.CardSystemRemindersView;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.CollectionUtils;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

public class CardSystemRemindersPresenterImpl extends AlarmPresenterImpl<CardSystemRemindersView, CardSystemRemindersClient> implements CardSystemRemindersPresenter {

    public CardSystemRemindersPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    /**
     * Latest transition response; null means no card should be shown.
     */
    private TransitionSystemReminderStateResponse mCachedResponse;
    /**
     * The reminder currently on the card, matched to later responses by reminder id.
     */
    private SystemReminderItem mSystemReminderItem;
    /**
     * Set when the last image load failed; the next refresh then hides the card and retries the
     * load.
     */
    private boolean mImageLoadFailed;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing state here means a recreated view starts over from the first item of the next
        // response.
        mCachedResponse = null;
        mSystemReminderItem = null;
        mImageLoadFailed = false;
    }

    @Override
    protected CardSystemRemindersClient createClient() {
        return new CardSystemRemindersClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T data, Bundle extras) {
        if (data instanceof TransitionSystemReminderStateResponse) {
            handleTransitionSystemReminderStateResponse((TransitionSystemReminderStateResponse) data);
        }
    }

    private void handleTransitionSystemReminderStateResponse(TransitionSystemReminderStateResponse data) {
        // A pushed response always replaces the held one, unlike doRefreshCalled, which keeps the
        // held one unless the cached one is empty.
        mCachedResponse = data;
        updateUi();
    }

    @Override
    public void doRefreshCalled() {
        // May be null when nothing is cached; it only replaces the held response if none is held
        // yet.
        TransitionSystemReminderStateResponse response = mAlarmApplication.getCachedResponse(TransitionSystemReminderStateResponse.class);

        // Only replace the held response when none is held yet or the new one has no items
        if (mCachedResponse == null ||
                response != null && CollectionUtils.isNullOrEmpty(response.getSystemReminderItems())) {
            mCachedResponse = response;
        }

        updateUi();
    }

    /**
     * Decides between removing the card, keeping the current reminder or picking the first one,
     * then applies the layout for its status.
     */
    private void updateUi() {
        if (getView() != null) {
            if (mCachedResponse == null) {
                removeCard();
            } else {
                ArrayList<SystemReminderItem> items = mCachedResponse.getSystemReminderItems();

                if (CollectionUtils.isNullOrEmpty(items)) {
                    removeCard();
                } else {
                    if (mImageLoadFailed) {
                        // If the image fails to load, the card will be hidden even if the rest of the card loads successfully.
                        // Load image again (defensively do not show card yet for re-check)
                        getView().toggleCard(false);
                    }

                    if (mSystemReminderItem != null) {
                        // If we are holding on to an item, check to see if it is still in the response.
                        // If it does not exist, then we should remove the card.
                        // Otherwise, update the system reminder object locally.
                        boolean itemsContainsLocalItem = false;

                        for (SystemReminderItem testItem : items) {
                            // Ids are compared with ==; the held item is swapped for the fresh
                            // copy so status and text are current.
                            if (mSystemReminderItem.getReminderId() == testItem.getReminderId()) {
                                mSystemReminderItem = testItem;
                                itemsContainsLocalItem = true;
                                break;
                            }
                        }

                        if (!itemsContainsLocalItem) {
                            // Return before setViewLayout, which would dereference the item nulled
                            // by removeCard.
                            removeCard();
                            return;
                        } else if(mImageLoadFailed){
                            // If the image has failed during a refresh, try to reload with an updated item
                            loadImage();
                        }
                    } else {
                        // if we are not holding on to an item, get the first item in the list and load the image
                        mSystemReminderItem = items.get(0);
                        loadImage();
                    }

                    setViewLayout();
                }
            }
        }
    }

    private void removeCard() {
        if (getView() != null) {
            // Both fields are cleared so the next response starts again from its first item.
            mSystemReminderItem = null;
            mCachedResponse = null;
            getView().toggleCard(false);
        }
    }

    private void setViewLayout() {
        if(getView() != null) {
            // mSystemReminderItem must be non-null here; updateUi only calls this after setting
            // it.
            switch (mSystemReminderItem.getCardStatus()) {
                case UNKNOWN:
                    // Only card with prompt for system reminder
                    getView().showPromptLayout();
                    break;
                case RUNNING:
                    // Action is still running
                    getView().showRunningLayout();
                    break;
                case FAILED:
                    // Action has failed
                    getView().showFailedLayout();
                    // Only the failed layout shows contact support; every other layout hides it
                    // through resetViews.
                    getView().showHideContactSupport(true);
                    break;
                case SUCCESS:
                    // Action has succeeded
                    getView().showSuccessLayout();
                    break;
            }
            getView().setText(mSystemReminderItem);
            // Buttons work only with READ_WRITE permission and while no action is running.
            getView().setButtonsEnabled((mSystemReminderItem.getPermissionValue() == PermissionValueEnum.READ_WRITE)
                    && (mSystemReminderItem.getCardStatus() != SystemReminderCardStatusEnum.RUNNING));
        }
    }

    @Override
    public void dismissButtonClicked() {
        doTransitionSystemReminderStateRequest(SystemReminderStateEnum.DISMISS);
    }

    @Override
    public void contactSupportButtonClicked() {
        if(getView() != null) {
            getView().launchContactSupport();
        }
    }

    @Override
    public void actionButtonClicked() {
        if(getView() != null) {
            // If there are no confirmation texts, perform the first action
            if(mSystemReminderItem.getConfirmationBodyText().isEmpty()){
                doTransitionSystemReminderStateRequest(SystemReminderStateEnum.START_ACTION);
            } else {
                getView().showConfirmationDialog(mSystemReminderItem);
            }
        }
    }

    @Override
    public void positiveConfirmationButtonClicked() {
        doTransitionSystemReminderStateRequest(SystemReminderStateEnum.START_ACTION);
    }

    @Override
    public void neutralConfirmationButtonClicked() {
        doTransitionSystemReminderStateRequest(SystemReminderStateEnum.DISMISS);
    }

    @Override
    public void negativeConfirmationButtonClicked() {
        doTransitionSystemReminderStateRequest(SystemReminderStateEnum.POSTPONE);
    }

    @Override
    public void onImageLoadComplete(boolean status) {
        if(getView() != null) {
            // Shown only on success; a failure is recorded so the next refresh retries the image.
            // A reminder removed while its image was loading stays removed.
            mImageLoadFailed = !status;
            getView().toggleCard(status && mSystemReminderItem != null);
        }
    }

    private void doTransitionSystemReminderStateRequest(SystemReminderStateEnum enumeration) {
        if(getClient() != null) {
            try {
                // A null held item throws here; the exception is logged and no request is sent.
                getClient().doTransitionSystemReminderStateRequest(mAlarmApplication.getSelectedCustomerId(), mSystemReminderItem.getReminderId(), enumeration);
            } catch (NullPointerException e) {
                AlarmLogger.e(e, "Null item unexpectedly found in System Reminders for transition type: " + enumeration);
            }
        }
    }

    private void loadImage() {
        if (getView() != null) {
            String imageUrlString = mSystemReminderItem.getImageUrl();
            if (StringUtils.isNullOrEmpty(imageUrlString)) {
                // A missing image URL counts as a failed load, so the card stays hidden.
                onImageLoadComplete(false);
            } else {
                ImageUrl imageUrl = ImageUrl.getCachedImageUrl(mAlarmApplication, mAlarmApplication.getSelectedCustomerId(), imageUrlString);
                getView().loadImage(imageUrl);
            }
        }
    }
}
