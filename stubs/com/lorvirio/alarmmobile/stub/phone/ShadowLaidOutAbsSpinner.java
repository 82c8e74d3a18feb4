// Part of the phone (the host that Robolectric plays): Android tells a spinner's listener of a new
// selection when the spinner is next laid out, with the selected view; Robolectric's own shadow
// tells it at once, before there is a view.
package com.lorvirio.alarmmobile.stub.phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AbsSpinner.class)
public class ShadowLaidOutAbsSpinner extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner mRealSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, mRealSpinner).setSelection(position);
    }

    @Implementation
    @Override
    protected void setSelection(int position, boolean animate) {
        reflector(AbsSpinnerReflector.class, mRealSpinner).setSelection(position, animate);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);

        @Direct
        void setSelection(int position, boolean animate);
    }
}
