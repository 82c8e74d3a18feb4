/*
 * Declares the saved clips web requests for one customer: fetching clip history and filter
 * options, and protecting, deleting or donating a set of clips by event id.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.Set;

/**
 * Client to make requests concerning saved clip videos.
 */
public interface SavedClipsVideoClient extends AlarmClient {
    void doGetSavedClipsHistoryRequest(final int customerId, ClipFilterNew filter, Bundle callbackExtra);

    void doProtectSavedClipsRequest(int customerId, Set<Long> eventIds, boolean isProtected, Bundle callbackExtra);

    /**
     * Unlike protect and donate, delete takes no callback extras.
     */
    void doDeleteSavedClipsRequest(int customerId, Set<Long> eventIds);

    void doDonateSavedClipsRequest(int customerId, Set<Long> eventIds, Bundle callbackExtra);

    void doGetSavedClipsHistoryFiltersRequest(int customerId, int clipTypeFilter);
}
