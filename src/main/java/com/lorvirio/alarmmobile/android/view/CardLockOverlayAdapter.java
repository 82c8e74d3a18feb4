/*
 * Builds the overlay card for one lock. getCardButtons offers each command that would change the
 * lock's current state and records in mButtonStates the state each button asks for.
 * buttonAtPositionClicked later maps a pressed position back to that state and passes it, with the
 * lock id and name, to the listener. getCardButtons must therefore run before a press, so that the
 * positions line up.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.ArrayList;

/**
 * Overlay of the locks card for one lock: a locked lock offers Unlock, an unlocked one Lock, and a
 * lock in an unknown state offers both.
 */
public class CardLockOverlayAdapter extends CardOverlayAdapter {

    // Lock states, as in LockItemResourcesCollection.
    private static final int STATE_LOCKED = 2;
    /**
     * Any state other than these two values gets both buttons, Unlock first and then Lock.
     */
    private static final int STATE_UNLOCKED = 3;

    private String mLockName;
    private int mLockState;
    private int mLockId;
    private boolean mIsInMalfunction;

    /**
     * The desired state sent by each shown button, in button order.
     */
    private final ArrayList<Integer> mButtonStates = new ArrayList<>(2);

    private LockOverlayClickListener mListener;

    public interface LockOverlayClickListener {
        void onOverlayTitleClick();

        void onOverlayLockButtonClick(int lockId, int desiredState, String lockName);
    }

    public CardLockOverlayAdapter(CardOverlay cardOverlay, Context context, String lockName, int lockState,
                                  int lockId, boolean isInMalfunction) {
        super(cardOverlay, context);
        mLockName = lockName;
        mLockState = lockState;
        mLockId = lockId;
        mIsInMalfunction = isInMalfunction;
    }

    public void setLockOverlayClickListener(LockOverlayClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        ArrayList<CardButton> buttons = new ArrayList<>(2);
        // This list is cleared on every rebuild so that indices match the buttons just returned.
        // For example, state 2 gives only Unlock, so the list is [3]; state 0 gives Unlock and
        // then Lock, so the list is [3, 2].
        mButtonStates.clear();

        if (mLockState != STATE_UNLOCKED) {
            buttons.add(new CardButton(getString(R.string.unlock), getColor(R.color.lock_unlocked), R.drawable.icn_lock_unlocked));
            mButtonStates.add(STATE_UNLOCKED);
        }
        if (mLockState != STATE_LOCKED) {
            buttons.add(new CardButton(getString(R.string.lock), getColor(R.color.lock_locked), R.drawable.icn_lock_locked));
            mButtonStates.add(STATE_LOCKED);
        }

        return buttons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        return null;
    }

    @Override
    public String getTitleText() {
        return mLockName;
    }

    @Override
    public boolean isDeviceInMalfunction() {
        return mIsInMalfunction;
    }

    @Override
    public String deviceMalfunctionText() {
        // Returns null when the lock is not in malfunction, matching isDeviceInMalfunction.
        return mIsInMalfunction ? getString(R.string.locks_malfunction_warning) : null;
    }

    @Override
    public void buttonTitleClicked() {
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(int position) {
        // A press is ignored when no listener is set or the position has no recorded state, for
        // example before getCardButtons has run.
        if (mListener != null && position >= 0 && position < mButtonStates.size()) {
            mListener.onOverlayLockButtonClick(mLockId, mButtonStates.get(position), mLockName);
        }
    }
}
