/*
 * Computes a scroll offset in pixels from per-item widths. An item with a media URL counts as five
 * quarters of the item size and any other item as half, each plus padding.
 */
package com.lorvirio.module.dsplayer.view;

import android.text.TextUtils;

import com.lorvirio.module.dsplayer.model.Event;

import java.util.ArrayList;

/**
 * Calculates the scroll offset for an item from the widths of the items from it onwards,
 * capped at the maximum width.
 */
public class ItemWidthCalculator {
    private int itemSize;
    private int padding;
    private int maxWidth;
    private ArrayList<Event> items;

    public ItemWidthCalculator(int itemSize, int padding, int maxWidth, ArrayList<Event> items) {
        this.itemSize = itemSize;
        this.padding = padding;
        this.maxWidth = maxWidth;
        this.items = items;
    }

    private int itemWidth(int pos) {
        int width = 0;
        if (!TextUtils.isEmpty(items.get(pos).getMediaUrl()))
            width += itemSize * 5 / 4;
        else width += itemSize * 1 / 2;
        width += padding;
        return width;
    }

    private int cappedOffset(int end) {
        int offset = sumWidths(end, items.size());
        if (offset > maxWidth)
            offset = maxWidth;
        return offset;
    }

    private int sumWidths(int start, int end) {
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += itemWidth(i);
        }
        return sum;
    }

    public int getOffset(int oldPos, int pos) {
        int offset;
        offset = cappedOffset(pos);
        int remainingSpace = maxWidth - sumWidths(oldPos, pos);
        // The offset is reduced only when the tail from pos fills the maximum width. With a
        // maximum of 500 and 120 pixels of items between oldPos and pos, the remaining space is
        // 380 and the offset 500 becomes 120. When oldPos is at or after pos, that sum is 0.
        if (offset >= maxWidth) {
            offset -= remainingSpace;
        }
        return offset;
    }
}
