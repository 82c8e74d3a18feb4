package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import java.util.ArrayList;

/**
 * Supplies a CardOverlay with its title, command buttons, checkboxes and malfunction warning, and
 * receives the presses on them. update() shows the adapter's current data on the overlay.
 */
public abstract class CardOverlayAdapter {

    private CardOverlay mCardOverlay;
    private Context mContext;

    public CardOverlayAdapter(CardOverlay cardOverlay, Context context) {
        mCardOverlay = cardOverlay;
        mContext = context;
    }

    /**
     * Binds this adapter to the overlay and rebuilds the overlay from it.
     */
    public void update() {
        // The adapter is bound first so that the overlay reads this adapter's data when it
        // rebuilds.
        mCardOverlay.setCardOverlayAdapter(this);
        mCardOverlay.update();
    }

    /**
     * Rebinds only the buttons, e.g. after a checkbox changed which of them are enabled.
     */
    public void updateButtons() {
        mCardOverlay.updateButtons();
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    protected int getColor(int resId) {
        // Returns the resolved color value, not the resource id; CardButton stores this value as
        // given.
        return mContext.getResources().getColor(resId);
    }

    /**
     * The list order is the display order, and it is also the position passed to
     * buttonAtPositionClicked.
     */
    public abstract ArrayList<CardButton> getCardButtons();

    /**
     * @return the checkboxes, or null for none
     */
    public abstract ArrayList<CardCheckBox> getCardCheckBoxes();

    public abstract String getTitleText();

    public abstract boolean isDeviceInMalfunction();

    public abstract String deviceMalfunctionText();

    public abstract void buttonTitleClicked();

    /**
     * The position is an index into the list last returned by getCardButtons.
     */
    public abstract void buttonAtPositionClicked(int position);

    /**
     * By default checkbox changes are ignored; adapters that return checkboxes override this.
     */
    public void checkBoxAtPositionChecked(int position, boolean isChecked) {
    }

    /**
     * A command button: its label, color and glyph.
     */
    public static class CardButton {
        private String mText;
        private int mColor;
        private int mDrawable;
        /**
         * Buttons start enabled. After setEnabled, call updateButtons so the overlay shows the
         * change.
         */
        private boolean mEnabled = true;

        public CardButton(String text, int color, int drawable) {
            mText = text;
            mColor = color;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public int getColor() {
            return mColor;
        }

        public int getDrawable() {
            return mDrawable;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }
    }

    /**
     * An option shown as a checkbox above the buttons.
     */
    public static class CardCheckBox {
        private String mCheckBoxText;
        private boolean mChecked;

        public CardCheckBox(String checkBoxText, boolean checked) {
            mCheckBoxText = checkBoxText;
            mChecked = checked;
        }

        public String getCheckBoxText() {
            return mCheckBoxText;
        }

        public boolean isChecked() {
            return mChecked;
        }
    }
}
