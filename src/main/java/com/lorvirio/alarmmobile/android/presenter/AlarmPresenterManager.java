/*
 * Finds or makes the presenter for one view. create looks it up in the shared PresenterCache by
 * the view's presenter key, and only on a miss asks the view to create one, calls its onCreate and
 * caches it. The other methods forward lifecycle events to the presenter and are skipped when
 * there is none. destroy removes the cache entry and drops the view.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.util.PresenterCache;

/**
 * You should not use this class directly.  The purpose of this class is to abstract the PresenterCache from the host
 * imp enabling the host to breathe easily while the cache functions behind the scenes
 */
public class AlarmPresenterManager<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V,C>>{

    private V mView;
    private P mPresenter;
    private PresenterCache mPresenterCache;

    public AlarmPresenterManager(V host) {
        mView = host;
        create();
    }

    public void create() {
        mPresenterCache = PresenterCache.getInstance();
        // True only if create is called again after construction; the existing presenter is then
        // cached again under the key.
        if (mPresenter != null) {
            mPresenterCache.cache(mView.getPresenterKey(), mPresenter);
        } else {
            mPresenter = mPresenterCache.get(mView.getPresenterKey());
            if (mPresenter == null) {
                mPresenter = mView.createPresenter();
                if (mPresenter != null) {
                    // onCreate runs only for a newly made presenter, never for one taken from the
                    // cache.
                    mPresenter.onCreate();
                    mPresenterCache.cache(mView.getPresenterKey(), mPresenter);
                }
            }
        }
    }

    public void attachToView() {
        if (mPresenter != null) {
            mPresenter.attachView(mView);
            mPresenter.onViewCreated();
        }
    }

    public void onViewPaused() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    public void onViewStopped()
    {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    public void onViewResumed() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    public void onViewStarted() {
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    public void detachFromView() {
        if (mPresenter != null) {
            // onDestroyView is called before detachView, while the presenter still holds the view.
            mPresenter.onDestroyView();
            mPresenter.detachView();
        }
    }

    public void destroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if (mPresenterCache != null && mView != null){
            mPresenterCache.remove(mView.getPresenterKey());
        }
        mView = null;
    }

    public P getPresenter() {
        return mPresenter;
    }

}
