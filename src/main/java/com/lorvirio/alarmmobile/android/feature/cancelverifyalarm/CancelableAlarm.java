package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * An alarm the user may still cancel or verify from the dashboard card, with the times at which
 * the buttons and the card go away.
 */
public class CancelableAlarm {
    /**
     * This id also keys the closed flag in CancelVerifyAlarmPreferenceAdapter. It is also the id
     * sent with the user's answer.
     */
    private int mCancelVerifyAlarmEventId;
    private String mAlarmEventShortMessage;
    private boolean mIsVerify;
    /**
     * The hide-date setters take the server's text, but the getters return parsed Dates. A
     * getter's value cannot be passed straight back to its setter.
     */
    private Date mButtonsHideDateUtc;
    private Date mCardHideDateUTC;

    public int getCancelVerifyAlarmEventId() {
        return mCancelVerifyAlarmEventId;
    }

    public void setCancelVerifyAlarmEventId(int cancelVerifyAlarmEventId) {
        mCancelVerifyAlarmEventId = cancelVerifyAlarmEventId;
    }

    public String getAlarmEventShortMessage() {
        return mAlarmEventShortMessage;
    }

    public void setAlarmEventShortMessage(String alarmEventShortMessage) {
        mAlarmEventShortMessage = alarmEventShortMessage;
    }

    /**
     * True when the alarm asks to be verified rather than cancelled.
     */
    public boolean isVerify() {
        return mIsVerify;
    }

    public void setIsVerify(boolean isVerify) {
        mIsVerify = isVerify;
    }

    public Date getButtonsHideDateUtc() {
        return mButtonsHideDateUtc;
    }

    /**
     * Takes the server's UTC date text; an empty or unparsable text leaves null.
     */
    public void setButtonsHideDateUtc(String buttonsHideDateUtc) {
        mButtonsHideDateUtc = StringUtils.parseGmtXmlDate(buttonsHideDateUtc);
    }

    public Date getCardHideDateUTC() {
        return mCardHideDateUTC;
    }

    /**
     * This date is parsed the same way as the buttons date, so it can also be null. Users of it
     * must allow for no card hide time.
     */
    public void setCardHideDateUTC(String cardHideDateUTC) {
        mCardHideDateUTC = StringUtils.parseGmtXmlDate(cardHideDateUTC);
    }
}
