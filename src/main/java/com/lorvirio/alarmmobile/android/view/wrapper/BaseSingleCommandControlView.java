/*
 * Base for a LinearLayout that shows one CommandControl and reports clicks on itself to a
 * listener. The constructor inflates the subclass layout into this view and applies a default
 * weight of 1.0. If a control was given, it then binds it through update, which links the control
 * back to this view and copies its enabled state and its layout weight. A click hands the most
 * recently bound control to the listener.
 */
package com.lorvirio.alarmmobile.android.view.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.view.CommandControlView;

public abstract class BaseSingleCommandControlView<C extends CommandControl> extends LinearLayout implements CommandControlView<C> {
    protected C mCommandControl;

    public BaseSingleCommandControlView(Context context, C commandControl) {
        super(context);
        // A null control only logs a warning and leaves mCommandControl null.
        init(context, commandControl);
    }

    protected abstract void setLayoutParameters(float weight);

    @Override
    public void attachCommandControlActionListener(final CommandControlActionListener listener) {
        setOnClickListener(getOnClickListener(listener));
    }

    @Override
    public void update(C commandControl) {
        mCommandControl = commandControl;
        mCommandControl.setView(this);
        setEnabled(commandControl.isEnabled());
        setLayoutParameters(mCommandControl.getLayoutWeight());
    }

    public OnClickListener getOnClickListener(final CommandControlActionListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClick(listener);
            }
        };
    }

    /**
     * mCommandControl is read at click time, so a later update changes which control is reported;
     * if no control was ever bound, the listener receives null.
     */
    protected void handleOnClick(CommandControlActionListener<C> listener) {
        listener.onCommandControlInteraction(mCommandControl);
    }

    protected View init(Context context) {
        View view = inflate(context, getLayoutResId(), this);
        // This default weight is replaced by the control's own weight when update runs.
        setLayoutParameters(getLayoutWeight());

        return view;
    }

    public void init(Context context, C commandControl) {
        init(context);

        if (commandControl == null)
        {
            AlarmLogger.w("unexpected null CommandControl in BaseSingleCommandControlView.");
        }
        else
        {
            update(commandControl);
        }
    }

    protected float getLayoutWeight() {
        return 1.0f;
    }
}
