/*
 * Base for listeners that turn a control interaction into a presenter call; subclasses implement
 * the interaction method and reach the presenter through the package-visible mPresenter.
 */
package com.lorvirio.alarmmobile.android.adapter;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;

public abstract class CommandControlActionHandler<C extends CommandControl, P extends BaseDevicePresenter> implements CommandControlActionListener<C> {
    P mPresenter;

    public CommandControlActionHandler(P presenter){
        mPresenter = presenter;
    }
}
