package com.lorvirio.alarmmobile.android.view;

/**
 * Base of the card footers that tell their card when they open.
 */
public abstract class BaseCardFooter {

    /**
     * Null until set. Subclasses call onFooterOpen on it when their footer opens.
     */
    protected CardFooterListener mCardFooterListener;

    public interface CardFooterListener {
        void onFooterOpen();
    }

    public BaseCardFooter() {
    }

    public void setCardFooterListener(CardFooterListener cardFooterListener) {
        mCardFooterListener = cardFooterListener;
    }
}
