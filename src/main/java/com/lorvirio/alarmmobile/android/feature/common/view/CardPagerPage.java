package com.lorvirio.alarmmobile.android.feature.common.view;

import android.view.View;

/**
 * One page of a dashboard card's pager, showing one item (a lock, a garage door, a thermostat...).
 */
public interface CardPagerPage<P>
{
    /**
     * Must return the same view on each call, because the adapter matches pages to views by
     * identity.
     */
    View getPage();

    /**
     * Redraws the page from the item it shows.
     */
    void refresh();

    /**
     * Shows the item, a newer state of the page's item.
     */
    void refresh(P item);
}
