/*
 * Presents one garage door as a card overlay whose title is the stored door name and whose buttons
 * come from the stored state code. Clicks on the title or a button go to an optional listener. A
 * button click reports the opposite state code: 2 when the door is not at 2, and 3 when it is.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;

import java.util.ArrayList;

public class CardGarageDoorOverlayAdapter extends CardOverlayAdapter {

    private String mGarageDoorName;
    private int mGarageDoorState;

    private int mGarageDeviceId;

    private GarageDoorOverlayClickListener mListener;

    public interface GarageDoorOverlayClickListener {
        public void onOverlayTitleClick();
        public void onOverlayGarageDoorButtonClick(int garageDeviceId, int newState, String garageDoorName);
    }

    public CardGarageDoorOverlayAdapter(CardOverlay cardOverlay, Context context, String garageDoorName, int garageDoorState, int garageDeviceId) {
        super(cardOverlay, context);
        mGarageDoorName = garageDoorName;
        mGarageDoorState = garageDoorState;
        mGarageDeviceId = garageDeviceId;
    }

    public void setGarageDoorOverlayClickListener(GarageDoorOverlayClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        ArrayList<CardButton> buttons = new ArrayList<>(1);

        // State 2 gets an open button, and states 0 and 3 get a close button. Any other code
        // returns an empty list, so the card shows no action.
        switch (mGarageDoorState) {
            case 2:
                buttons.add(new CardButton(getString(R.string.open), getColor(R.color.garage_open), R.drawable.icn_garage_opening));
                break;

            case 0: // Fall through
            case 3:
                buttons.add(new CardButton(getString(R.string.close), getColor(R.color.garage_closed), R.drawable.icn_garage_closing));
                break;
            default:
                break;
        }

        return buttons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        return null;
    }

    @Override
    public String getTitleText() {
        return mGarageDoorName;
    }

    @Override
    public boolean isDeviceInMalfunction() {
        return false;
    }

    @Override
    public String deviceMalfunctionText() {
        return null;
    }

    @Override
    public void buttonTitleClicked() {
        // The listener is optional, so clicks made before setGarageDoorOverlayClickListener is
        // called are dropped.
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(int position) {
        // The position is ignored because at most one button exists. For example, state 3 shows
        // close and requests 2, state 0 also requests 2, and state 2 shows open and requests 3.
        if (mListener != null) {
            // swap the state
            mListener.onOverlayGarageDoorButtonClick(mGarageDeviceId,
                    mGarageDoorState == 2 ? 3 : 2, mGarageDoorName);
        }
    }
}
