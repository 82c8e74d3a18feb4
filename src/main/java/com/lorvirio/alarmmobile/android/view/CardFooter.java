package com.lorvirio.alarmmobile.android.view;

import android.view.View;

/**
 * A footer of a dashboard card: a header shown as a tab under the card and content that opens
 * beneath it (see CardFooterLayout).
 */
public interface CardFooter {

    /**
     * The layout adds this to its header row and makes it clickable.
     */
    View getHeader();

    /**
     * Added hidden, and shown when the footer opens.
     */
    View getContent();

    /**
     * The footer's tab is the open one.
     */
    void activateHeader();

    void deactivateHeader();

    /**
     * @return whether a tap on the header may open the content
     */
    boolean canOpen();

    /**
     * The content has been opened.
     */
    void onOpen();
}
