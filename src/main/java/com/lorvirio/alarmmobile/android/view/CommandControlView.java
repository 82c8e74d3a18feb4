/*
 * The contract for a view that renders one CommandControl: it supplies its layout resource,
 * refreshes from a control, accepts an action listener, and exposes enabled state and visibility.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;

public interface CommandControlView<C extends CommandControl> {

    int getLayoutResId();

    void update(C commandControl);

    void attachCommandControlActionListener(CommandControlActionListener<C> listener);

    boolean isEnabled();

    void setEnabled(boolean b);

    void setVisibility(int visibility);
}
