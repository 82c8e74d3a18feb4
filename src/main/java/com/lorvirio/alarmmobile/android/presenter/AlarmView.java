package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Locale;

/**
 * A view driven by a presenter. The view creates its presenter, and names the key under which the
 * presenter is cached so it outlives the view.
 */
public interface AlarmView<P extends AlarmPresenter> {

    /**
     * The key the presenter is cached under; it has to stay the same for the presenter to outlive
     * the view.
     */
    String getPresenterKey();

    P createPresenter();

    Locale getViewLocale();

    Context getViewContext();

    <T extends BaseTokenRequest> void onNoConnection(T request);
}
