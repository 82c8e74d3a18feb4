package com.lorvirio.alarmmobile.android.fragment;

/**
 * Gives a card's content control over the small button inside the card header (e.g. the grid
 * toggle of the video card).
 */
public interface CardHeaderInnerButtonDelegate {

    void setCardHeaderInnerButtonIcon(int icon);

    /**
     * Sets the icon and whether the button is shown in a single call.
     */
    void updateCardHeaderInnerButtonState(int iconId, boolean isVisible);

    void setCardHeaderInnerButtonListener(CardHeaderInnerButtonListener cardHeaderInnerButtonListener);

    /**
     * Told when the header's inner button is pressed.
     */
    interface CardHeaderInnerButtonListener {
        /**
         * Called each time the header's inner button is pressed.
         */
        void onCardHeaderButtonClicked();
    }
}
