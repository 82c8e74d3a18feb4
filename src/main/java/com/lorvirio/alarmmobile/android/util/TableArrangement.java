package com.lorvirio.alarmmobile.android.util;

/**
 * How many tiles go in each row of a table: as few rows as the row maximum allows, with the tiles
 * spread as evenly as possible and the fuller rows first (5 tiles, at most 2 a row: 2, 2, 1).
 */
public class TableArrangement {

    private final int[] mTilesPerRow;

    public TableArrangement(int tileCount, int maxTileCountInRow) {
        // A maximum of 0 or less is treated as 1, so the division below never divides by zero.
        int maxInRow = Math.max(1, maxTileCountInRow);
        // Ceiling division, e.g. 7 tiles with at most 3 a row give 3 rows; 0 tiles give no rows.
        int rowCount = (tileCount + maxInRow - 1) / maxInRow;
        mTilesPerRow = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            // The remainder goes one tile each to the first rows: 7 tiles in 3 rows give 3, 2, 2.
            mTilesPerRow[row] = tileCount / rowCount + (row < tileCount % rowCount ? 1 : 0);
        }
    }

    public int getRowCount() {
        return mTilesPerRow.length;
    }

    public int getTileCountInRow(int row) {
        return mTilesPerRow[row];
    }
}
