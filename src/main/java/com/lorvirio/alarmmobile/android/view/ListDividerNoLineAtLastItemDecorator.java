package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

/**
 * A ListDividerDecorator that leaves the last row without a line, for lists closed by their
 * container's own edge (e.g. inside a card).
 */
public class ListDividerNoLineAtLastItemDecorator extends ListDividerDecorator {

    public ListDividerNoLineAtLastItemDecorator(Context context) {
        super(context);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount) {
        // The last row (itemCount - 1) gets no line, so a single-row list shows none at all.
        return position < itemCount - 1;
    }
}
