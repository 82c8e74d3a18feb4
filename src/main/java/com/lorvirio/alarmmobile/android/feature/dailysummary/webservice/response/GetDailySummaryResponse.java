/*
 * Holds the result of the daily-summary call: the playlist JSON string stored by the parser and
 * returned unchanged by getPlaylistJson.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class GetDailySummaryResponse extends BaseResponse {

    private String mPlaylistJson;

    public String getPlaylistJson() {
        return mPlaylistJson;
    }

    public void setPlaylistJson(String playlistJson) {
        this.mPlaylistJson = playlistJson;
    }
}
