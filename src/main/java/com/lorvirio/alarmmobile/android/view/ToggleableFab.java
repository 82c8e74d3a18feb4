package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * An extension of Floating Action Button that just sets an image and sets a close icon
 * instead of the original drawable for the 'open' state
 */
public class ToggleableFab extends FloatingActionButton {

    /**
     * mOpenDrawable must never hold mCloseDrawable, so closing always brings back the last real
     * icon.
     */
    private boolean mIsOpen;
    private Drawable mCloseDrawable;

    /*
     * Last non-close drawable we set as the face of this fab
     */
    private Drawable mOpenDrawable;

    public ToggleableFab(Context context) {
        super(context);
        init();
    }

    public ToggleableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleableFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mCloseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icn_close);
    }

    /**
     * Sets the image drawable for this fab.
     * It saves the new drawable as the open drawable display as long
     * as the new drawable is not the close drawable
     * @param drawable the drawable to set
     */
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        // Reference comparison: only the exact instance loaded in init counts as the close icon.
        if(mCloseDrawable != drawable){
            mOpenDrawable = drawable;
        }
    }

    /**
     * Sets the image to display for the fab.
     * If is open we set the close icon, otherwise we set the normal drawable
     * @param isOpen true if the fab should be shown as open
     */
    public void setIsOpen(boolean isOpen){
        mIsOpen = isOpen;
        // If no open icon was ever set, closing sets a null drawable.
        setImageDrawable(isOpen() ? mCloseDrawable : mOpenDrawable);
    }

    /**
     * Returns true is the fab is opened
     * @return true is the fab is opened
     */
    public boolean isOpen(){
        return mIsOpen;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Replacing the click listener resets the flag to closed but does not change the icon
        // shown.
        mIsOpen = false;
    }

    public static abstract class ToggleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks from views that are not ToggleableFab are ignored. The callback runs before
            // the icon flips, so onOpen and onClose see the old isOpen value.
            if (v instanceof ToggleableFab) {
                ToggleableFab fab = (ToggleableFab) v;
                final boolean isOpening = !fab.isOpen();
                if (isOpening) {
                    onOpen(v);
                } else {
                    onClose(v);
                }
                fab.setIsOpen(isOpening);
            }
        }

        public abstract void onClose(View v);

        public abstract void onOpen(View v);
    }
}
