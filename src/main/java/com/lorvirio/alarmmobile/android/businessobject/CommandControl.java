/*
 * Contract for driving a command center control: enabled state, visibility, layout weight and an
 * action listener, plus setView to attach the view that these calls act on.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.view.CommandControlView;

/**
 * Represents a control to display for the Command Center UI.
 */
public interface CommandControl<V extends CommandControlView, L extends CommandControlActionListener> {
    @SuppressWarnings("unchecked")
    void setCommandControlActionListener(L listener);

    void setEnabled(boolean isEnabled);
    /**
     * Visibility is an int; BaseCommandControl hands it unchanged to the view's setVisibility.
     */
    void setVisibility(int visibility);

    void setLayoutWeight(float weight);
    float getLayoutWeight();

    boolean isEnabled();
    void setView(V view);
}
