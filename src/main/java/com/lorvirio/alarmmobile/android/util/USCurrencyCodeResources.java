/*
 * Supplies US-specific billing values to code that works through CurrencyCodeResources. It
 * provides a check image, a fixed routing number length, and the labels and validation messages
 * for routing number fields. Each string is read through BaseResources.getString on the context
 * passed to the constructor.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class USCurrencyCodeResources extends BaseResources implements CurrencyCodeResources
{

    public USCurrencyCodeResources(Context context)
    {
        super(context);
    }

    @Override
    public int getBillingCheckResId()
    {
        return R.drawable.billing_check;
    }

    /**
     * The length is fixed at 9 to agree with the "must be 9 digits" message returned below, so the
     * two must change together.
     */
    @Override
    public int getRoutingNumberLengthOrEquivalent()
    {
        return 9;
    }

    @Override
    public String getRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_label_routing_number);
    }

    @Override
    public String getConfirmRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_label_confirm_routing_number);
    }

    @Override
    public String getEmptyRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_bank_account_empty_routing_number);
    }

    @Override
    public String getInvalidRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_bank_account_routing_num_must_be_9_digits);
    }

    @Override
    public String getRoutingNumbersDoNotMatchTextOrEquivalent()
    {
        return getString(R.string.billing_bank_account_routing_numbers_dont_match);
    }
}
