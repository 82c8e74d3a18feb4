/*
 * Places a list of views into table rows by handing them to a TableArranger. The arrangement is
 * built from the view count and the maximum number of tiles per row. The public addViews() always
 * passes no arrangement and no row layout, so the private overload computes the arrangement and
 * falls back to the default row layout.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.TableArrangement;
import com.lorvirio.alarmmobile.android.util.TableArranger;

import java.util.ArrayList;

/**
 * A TableLayout view that allows child views to be grouped in rows.
 */
public class CustomArrangeTableLayout extends TableLayout {

    public CustomArrangeTableLayout(Context context) {
        super(context);
    }

    public CustomArrangeTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addViews(ArrayList<View> cards, int maxTileCountInRow) {
        addViews(cards, maxTileCountInRow, null, 0);
    }

    private void addViews(ArrayList<View> cards, int maxTileCountInRow, TableArrangement tableArrangement, int rowLayoutRes) {

        // When no arrangement is given, one is derived from the number of cards and the per-row
        // limit.
        if (tableArrangement == null) {
            tableArrangement = new TableArrangement(cards.size(), maxTileCountInRow);
        }

        TableArranger tableArranger = new TableArranger(tableArrangement);

        // A resource id of 0 means no row layout was given, so the default table row layout is
        // used.
        if (rowLayoutRes == 0) {
            tableArranger.arrange(getContext(), cards, this, R.layout.custom_arrange_table_row);
        } else {
            tableArranger.arrange(getContext(), cards, this, rowLayoutRes);
        }
    }
}
