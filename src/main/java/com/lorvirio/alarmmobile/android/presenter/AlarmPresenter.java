package com.lorvirio.alarmmobile.android.presenter;

/**
 * A presenter survives its view (it is kept in the PresenterCache); AlarmPresenterManager forwards
 * the view's lifecycle to it.
 *
 * @param <V> the view it drives
 * @param <C> the client it sends requests through
 */
public interface AlarmPresenter<V extends AlarmView, C extends AlarmClient> {

    void onCreate();

    /**
     * Requests can still be answered while no view is attached, so implementations check getView
     * before using it.
     */
    void attachView(V view);

    void onViewCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void detachView();

    void onDestroy();

    /**
     * The view asks for fresh data, e.g. on pull to refresh.
     */
    void doRefreshCalled();
}
