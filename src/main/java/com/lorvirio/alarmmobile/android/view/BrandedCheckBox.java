/*
 * A checkbox that applies the branding accent color as its tint and dims itself to half opacity
 * while disabled.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * Applies the branding color to the checkbox's 'active' state
 */
public class BrandedCheckBox extends AlarmCheckBox {
    public BrandedCheckBox(Context context) {
        super(context);
        init();
    }

    public BrandedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor's edit mode the application singleton is not used, so the tint is
        // skipped.
        if (!isInEditMode()) {
            MDTintHelper.setTint(this, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Reads isEnabled() after the super call, so the alpha follows the state that was actually
        // applied: 1.0 when enabled, 0.5 when disabled.
        setAlpha(isEnabled() ? 1.0f : 0.5f);
    }
}
