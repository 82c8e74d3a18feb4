/*
 * Callback that receives a Bundle of details for a clicked history item.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter;

import android.os.Bundle;

public interface HistoryItemClickedListener {
    void onHistoryItemClicked(Bundle details);
}
