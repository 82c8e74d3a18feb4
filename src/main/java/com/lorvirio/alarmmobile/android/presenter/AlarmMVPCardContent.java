/*
 * Card content that is also an AlarmView, so it gets a presenter through AlarmPresenterManager.
 * Each setup overload creates a manager and attaches it. tearDown detaches and destroys the
 * manager, which also removes the cached presenter. The presenter cache key is the simple class
 * name.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.Locale;

/**
 * Don't use this class.
 */
@Deprecated
public abstract class AlarmMVPCardContent<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>> extends AlarmCardContent implements AlarmView<P> {

    protected AlarmApplication mAlarmApplication;
    private AlarmPresenterManager mPresenterManager;

    public AlarmMVPCardContent(AlarmApplication alarmApplication, BaseAlarmFragmentActivity activity) {
        mAlarmApplication = alarmApplication;
        setActivity(activity);
    }

    @Override
    public void setup(Context context, LayoutInflater li, ViewGroup parent) {
        super.setup(context, li, parent);
        setupPresenterManager();
    }

    @Override
    public void setup(Context context, View view) {
        super.setup(context, view);
        setupPresenterManager();
    }

    protected void setupPresenterManager() {
        // The unchecked cast needs the subclass to implement V; the manager looks up or creates
        // the presenter under getPresenterKey.
        mPresenterManager = new AlarmPresenterManager<C, V, P>((V) this);
        mPresenterManager.attachToView();
    }

    @Override
    public void tearDown(ViewGroup parent){
        super.tearDown(parent);
        // The manager is null if tearDown runs before any setup.
        if(mPresenterManager!=null) {
            mPresenterManager.detachFromView();
            mPresenterManager.destroy();
        }
        mView = null;
    }

    public P getPresenter(){
        // Needs setup to have run; before that the manager is null.
        return (P)mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey() {
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale() {
        // Reads the locale from mContext, which only setup assigns, so calling this before setup
        // fails.
        return mContext.getResources().getConfiguration().locale;
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }
}
