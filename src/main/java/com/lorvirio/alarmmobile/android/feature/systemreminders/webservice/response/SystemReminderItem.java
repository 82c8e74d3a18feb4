/*
 * Holds one system reminder as parsed from the service: the pending-command flag, reminder id and
 * type, the card and confirmation texts, the card status, the permission value and the image
 * address. It extends UberPollItem, whose id and customer id the parser also sets, and that id is
 * what the request listener passes to polling. The accessors are plain and do no checking, so the
 * values are exactly what SystemReminderItemParser wrote, including its -1 and empty-string
 * fallbacks.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderCardStatusEnum;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * Class to represent a single system reminder
 */
public class SystemReminderItem extends UberPollItem {


    /**
     * When true, pollSystemReminders may select this item and start polling its id, if its
     * reminder id also matches.
     */
    private boolean mHasPendingCommand;

    /**
     * Compared with the request's reminder id to pick the item to poll. It is -1 when the rid
     * attribute was absent.
     */
    private long mReminderId;

    private int mReminderType;

    private String mHeaderText;

    private String mBodyText;

    private String mConfirmationHeaderText;

    private String mConfirmationBodyText;

    private String mConfirmationButtonText;

    private String mButtonText;

    /**
     * Built by SystemReminderCardStatusEnum.fromInt from the cs attribute, which is read as 0 when
     * it is missing.
     */
    private SystemReminderCardStatusEnum mCardStatus;

    /**
     * Built by PermissionValueEnum.fromInt from the pv attribute, which is read as 0 when it is
     * missing.
     */
    private PermissionValueEnum mPermissionValue;

    /**
     * Kept as a raw string, which is empty when the iu attribute is absent.
     */
    private String mImageUrl;

    public boolean getHasPendingCommand() {
        return mHasPendingCommand;
    }


    public long getReminderId() {
        return mReminderId;
    }


    public String getHeaderText() {
        return mHeaderText;
    }

    public String getBodyText() {
        return mBodyText;
    }

    public String getConfirmationHeaderText() { return mConfirmationHeaderText; }

    public String getConfirmationBodyText() {
        return mConfirmationBodyText;
    }

    public String getConfirmationButtonText() {
        return mConfirmationButtonText;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public SystemReminderCardStatusEnum getCardStatus() { return mCardStatus; }

    public PermissionValueEnum getPermissionValue() { return mPermissionValue; }

    public String getImageUrl() { return mImageUrl; }

    public void setHasPendingCommand(boolean hasPendingCommand) {
        mHasPendingCommand = hasPendingCommand;
    }

    public void setReminderId(long reminderId) {
        mReminderId = reminderId;
    }

    public void setReminderType(int reminderType) { mReminderType = reminderType; }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
    }

    public void setBodyText(String bodyText) { mBodyText = bodyText; }

    public void setConfirmationHeaderText(String confirmationHeaderText) {
        mConfirmationHeaderText = confirmationHeaderText;
    }

    public void setConfirmationBodyText(String confirmationBodyText) {
        mConfirmationBodyText = confirmationBodyText;
    }

    public void setConfirmationButtonText(String confirmationBodyText) {
        mConfirmationButtonText = confirmationBodyText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public void setCardStatus(SystemReminderCardStatusEnum cardStatus) { mCardStatus = cardStatus; }

    public void setPermissionValue(PermissionValueEnum PermissionValue) { mPermissionValue = PermissionValue; }

    public void setImageUrl(String imageUrl) { mImageUrl = imageUrl; }
}
