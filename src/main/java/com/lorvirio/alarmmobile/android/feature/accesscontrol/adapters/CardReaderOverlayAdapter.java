/*
 * Builds the action card for a single reader. The buttons offered depend on the reader state
 * captured at construction and on the account's write permissions, and taps are turned into a
 * requested state change for a listener. For state 2, Unlock needs ACCESS_CONTROL_DOORS write and
 * Buzz Open needs ACCESS_CONTROL write. For state 3, only Lock is offered, under
 * ACCESS_CONTROL_DOORS, and any other state gets no buttons. mReaderState is fixed at construction
 * and nothing here updates it.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;

import java.util.ArrayList;

public class CardReaderOverlayAdapter extends CardOverlayAdapter
{

    private int mReaderDeviceId;
    private int mReaderState;
    private String mReaderName;
    private PermissionsManager mPermissionsManager;

    public CardReaderOverlayAdapter(CardOverlay parentOverlay, Context ctx,
                                      String readerName,
                                      int readerState,
                                      int readerDeviceId,
                                      PermissionsManager permissionsManager)
    {
        super(parentOverlay, ctx);
        this.mReaderName = readerName;
        this.mReaderState = readerState;
        this.mReaderDeviceId = readerDeviceId;
        this.mPermissionsManager = permissionsManager;
    }

    /**
     * Optional; while it is null, title and button taps are ignored.
     */
    private ReaderOverlayClickListener mListener;

    public void setReaderOverlayClickListener(ReaderOverlayClickListener listener)
    {
        mListener = listener;
    }



    /*
     * Overlay content boilerplate
     */

    @Override
    public ArrayList<CardButton> getCardButtons() {

        ArrayList<CardButton> buttons = new ArrayList<>();

        // Without a permissions manager the card has no buttons at all.
        if (mPermissionsManager != null)
        {
            switch (this.mReaderState)
            {
                case 2:

                    if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS))
                    {
                        buttons.add(new CardButton(getString(R.string.reader_unlock),
                                getColor(R.color.reader_unlocked),
                                R.drawable.icn_user_control_open));
                    }

                    // Buzz Open is added after Unlock, so it sits at position 1 when both
                    // permissions exist and at position 0 when only ACCESS_CONTROL write is
                    // granted.
                    if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL))
                    {
                        buttons.add(new CardButton(getString(R.string.reader_buzz_open),
                                getColor(R.color.reader_unlocked),
                                R.drawable.icn_buzz_open));
                    }
                    break;

                case 3:
                    if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS))
                    {
                        buttons.add(new CardButton(getString(R.string.reader_lock),
                                getColor(R.color.reader_locked),
                                R.drawable.icn_user_control_closed));
                    }
                    break;

                default:
                    break;
            }
        }

        return buttons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes()
    {
        // The card has no checkboxes; null is returned here rather than an empty list.
        return null;
    }

    @Override
    public String getTitleText()
    {
        return mReaderName;
    }

    @Override
    public boolean isDeviceInMalfunction()
    {
        // Readers are never reported as malfunctioning, so the malfunction text is always empty.
        return false;
    }

    @Override
    public String deviceMalfunctionText()
    {
        return "";
    }

    @Override
    public void buttonTitleClicked()
    {
        if (mListener != null)
        {
            mListener.onOverlayTitleClick();
        }
    }




    /*
     * Button Impl
     */

    @Override
    public void buttonAtPositionClicked(int position)
    {
        if (mListener != null)
        {
            // Stays 0 when the state is neither 2 nor 3, and the listener is still called with
            // that 0.
            int desiredState = 0;
            boolean isBuzzOpen = false;

            switch (mReaderState)
            {
                case 2:
                {
                    // With both buttons shown, position 0 is Unlock (desired 3, isBuzzOpen false)
                    // and position 1 is Buzz Open (desired 3, true). When AccessControlUtils
                    // reports a buzz-open-only account, every tap counts as buzz open whatever the
                    // position.
                    desiredState = 3;

                    // the second button of a locked reader is buzz open
                    isBuzzOpen = AccessControlUtils.isBuzzOpenOnlyAccount(mPermissionsManager) || position == 1;

                    break;
                }
                case 3:
                {
                    // A state-3 reader only offers Lock, so the position is not consulted.
                    desiredState = 2;
                    break;
                }
            }

            // The reader name is passed as the doorName argument.
            mListener.onReaderOverlayButtonClick(mReaderDeviceId, desiredState, mReaderName, isBuzzOpen);
        }
    }





    /**
     * Implemented by the screen hosting the card. It receives title taps and the requested reader
     * state change; isBuzzOpen tells a buzz apart from a plain unlock, since both request state 3.
     */
    public interface ReaderOverlayClickListener
    {
        void onOverlayTitleClick() ;

        void onReaderOverlayButtonClick(int readerDeviceId,
                                 int desiredState,
                                 String doorName,
                                 boolean isBuzzOpen);
    }
}
