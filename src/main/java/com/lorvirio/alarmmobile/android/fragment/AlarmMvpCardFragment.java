/*
 * Ties a dashboard card to a presenter that is built around the fragment itself. onCreate creates
 * the presenter manager with this fragment as the view. Later lifecycle callbacks relay to it in
 * order: attach once the view exists, then pause, stop and resume, then detach when the view is
 * torn down, then destroy with the fragment. The polling and update callbacks are final empty
 * methods, so subclasses get their data through the presenter and cannot override them.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.Locale;

/**
 * An {@link AlarmCardFragment} that injects itself into an {@link AlarmPresenter}.
 *
 * @param <C> The client that backs the {@link AlarmPresenter}.
 * @param <V> The {@link AlarmView} that this {@link AlarmFragment} implements.
 * @param <P> The {@link AlarmPresenter} that backs this fragment.
 */
public abstract class AlarmMvpCardFragment<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>>
        extends AlarmCardFragment
        implements AlarmView<P> {

    /**
     * @see {@link AlarmPresenterManager}
     */
    private AlarmPresenterManager<C, V, P> mPresenterManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to V is unchecked because of erasure, so it holds only when the concrete
        // subclass really implements V.
        mPresenterManager = new AlarmPresenterManager<C, V, P>((V) this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager is null only if onCreate has not run, so each lifecycle relay below is
        // skipped in that case.
        if (mPresenterManager != null) {
            mPresenterManager.attachToView();
        }
    }

    // Need to be proxies for pause, stop, resume, destroy, and view destroyed.
    @Override
    public void onPause() {
        super.onPause();
        if (mPresenterManager != null) {
            mPresenterManager.onViewPaused();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenterManager != null) {
            mPresenterManager.onViewStopped();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenterManager != null) {
            mPresenterManager.onViewResumed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down only when mIsDestroyedBySystem is false.
        if (!mIsDestroyedBySystem && mPresenterManager != null) {
            mPresenterManager.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with attachToView in onViewCreated, so the presenter holds this view only
        // between those two calls.
        if (mPresenterManager != null) {
            mPresenterManager.detachFromView();
        }
    }

    @Override
    public Locale getViewLocale() {
        return getLocale();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    // No-op placeholder implementations; final so subclasses don't handle responses here.

    @Override
    public final <T extends BaseResponse> void doUberPollingTimedOut(final T response, final Bundle errorBundle) {

    }

    @Override
    public final <T extends BaseResponse> void doUberPollingSucceeded(final T response, final Bundle dataBundle) {

    }

    @Override
    public final void doHandlePollingStarted(final Bundle dataBundle) {

    }

    @Override
    public final <T extends BaseResponse> void doHandleUpdate(final T response, final Bundle dataBundle) {

    }

    @Override
    public void onNoConnection(final BaseTokenRequest originalRequest) {
        getAlarmActivity().handleNoConnection(originalRequest);
    }

    /**
     * This throws NullPointerException if called before onCreate, since the manager is assigned
     * there.
     */
    public P getPresenter() {
        return mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey() {
        // Two instances of the same card class yield the same key, because the key is only the
        // class name.
        return getClass().getSimpleName();
    }
}
