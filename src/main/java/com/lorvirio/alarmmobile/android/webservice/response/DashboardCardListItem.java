package com.lorvirio.alarmmobile.android.webservice.response;

import java.io.Serializable;

/**
 * One card of the dashboard: its type, whether the user shows it, and whether the user may move
 * or hide it.
 */
public class DashboardCardListItem implements Serializable {
    private int mCardType;
    private boolean mSelected;
    /**
     * Defaults to true, so an item whose flag is never set stays editable by the user.
     */
    private boolean mIsUserEditable = true;

    public DashboardCardListItem() {
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isUserEditable() {
        return mIsUserEditable;
    }

    public void setIsUserEditable(boolean isUserEditable) {
        mIsUserEditable = isUserEditable;
    }
}
