package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

/**
 * Fills a table with tiles, row by row as the arrangement says; each row is inflated from the given
 * layout and its tiles share its width equally.
 */
public class TableArranger {

    private final TableArrangement mTableArrangement;

    public TableArranger(TableArrangement tableArrangement) {
        mTableArrangement = tableArrangement;
    }

    /**
     * The row layout's root must be a LinearLayout (e.g. a TableRow). Tiles beyond the arrangement
     * are left out.
     */
    public void arrange(Context context, ArrayList<View> tiles, TableLayout table, int rowLayoutRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int tileIndex = 0;
        for (int row = 0; row < mTableArrangement.getRowCount(); row++) {
            // Inflated with the table as parent but not attached, so the row gets the table's
            // layout params.
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(rowLayoutRes, table, false);
            // Also stops when tiles run out, so fewer tiles than the arrangement counts leave
            // short rows instead of failing.
            for (int i = 0; i < mTableArrangement.getTileCountInRow(row) && tileIndex < tiles.size(); i++) {
                View tile = tiles.get(tileIndex++);
                // A view can have only one parent; reusing tiles from an earlier arrangement needs
                // them detached first.
                if (tile.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tile.getParent()).removeView(tile);
                }
                // Zero width with weight 1 makes every tile in the row equally wide, whatever its
                // content.
                rowLayout.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            table.addView(rowLayout);
        }
    }
}
