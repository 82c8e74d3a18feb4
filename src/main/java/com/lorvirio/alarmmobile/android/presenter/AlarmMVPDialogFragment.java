/*
 * Dialog fragment that hosts a presenter through AlarmPresenterManager and forwards its lifecycle.
 * The manager is created in onCreate and attached when the dialog is built. It is told of pause,
 * stop, resume and start, and detached in onDestroyView. The presenter is destroyed and dropped
 * from the cache only when onDestroy comes with no saved state in between, so after a recreation
 * the presenter is found again under its class-name key.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.BaseDialogFragment;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Locale;

public abstract class AlarmMVPDialogFragment<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>> extends BaseDialogFragment implements AlarmView<P> {

    private AlarmPresenterManager<C, V, P> mPresenterManager;
    /**
     * Set in onSaveInstanceState and cleared in onResume; while true, a destroy is treated as a
     * recreation rather than a final close.
     */
    private boolean mIsDestroyedBySystem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenterManager = new AlarmPresenterManager<C, V, P>((V) this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (mPresenterManager != null) {
            // Attaching here rather than in onCreate links the presenter to the view each time the
            // dialog is built.
            mPresenterManager.attachToView();
        }
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPresenterManager!=null) {
            mPresenterManager.onViewPaused();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mPresenterManager!=null) {
            mPresenterManager.onViewStopped();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenterManager!=null) {
            mPresenterManager.onViewResumed();
        }
        mIsDestroyedBySystem = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenterManager != null) {
            mPresenterManager.onViewStarted();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenterManager != null) {
            mPresenterManager.detachFromView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipping destroy keeps the cached presenter, so the next instance's manager retrieves it
        // in create instead of making a new one.
        if (!mIsDestroyedBySystem && mPresenterManager != null) {
            mPresenterManager.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsDestroyedBySystem = true;
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        // The activity is reached only while the fragment is added; the cast needs the host to be
        // a BaseAlarmFragmentActivity.
        if (isAdded()) {
            ((BaseAlarmFragmentActivity) getActivity()).handleNoConnection(request);
        }
    }

    public P getPresenter(){
        return mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey() {
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale() {
        return getResources().getConfiguration().locale;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

}
