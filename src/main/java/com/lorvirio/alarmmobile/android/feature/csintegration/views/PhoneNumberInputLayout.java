/*
 * Wraps a phone number text field inside a TextInputLayout so callers can read trimmed text, set
 * text and show an error on the field. The constructor inflates the layout into this LinearLayout
 * and caches both views, so every other method relies on init having run first. Read-only mode
 * only makes the outer layout non-focusable and non-clickable; the inner EditText is left as
 * inflated.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class PhoneNumberInputLayout extends LinearLayout {
    private TextInputLayout mPhoneNumberLayout;
    private EditText mPhoneNumberEdit;

    public PhoneNumberInputLayout(Context context, boolean isReadOnlyMode) {
        super(context);

        init(context, isReadOnlyMode);
    }

    private void init(final Context context, final boolean isReadOnlyMode) {
        View rootView = inflate(context, R.layout.phone_number_text_input_layout, this);

        mPhoneNumberEdit = (EditText) rootView.findViewById(R.id.phone_number_edit_text);

        mPhoneNumberLayout = (TextInputLayout) rootView.findViewById(R.id.phone_number_text_input_layout);

        if (isReadOnlyMode) {
            mPhoneNumberLayout.setFocusable(false);
            mPhoneNumberLayout.setClickable(false);
        }
    }

    public String getText() {
        // Trims surrounding whitespace, so a field holding only spaces yields an empty string.
        return mPhoneNumberEdit.getText().toString().trim();
    }

    public void setText(String text) {
        mPhoneNumberEdit.setText(text);
    }

    public void setErrorEnabled(boolean enabled) {
        // Disables the space-reserving behavior of the error view
        mPhoneNumberLayout.setErrorEnabled(false);
    }

    public void setError(String error) {
        mPhoneNumberLayout.setError(error);
    }

}
