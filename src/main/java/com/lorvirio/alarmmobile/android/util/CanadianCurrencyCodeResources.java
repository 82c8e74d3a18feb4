/*
 * Supplies the Canadian bank-account values for the CurrencyCodeResources contract. These are the
 * check image, an eight-digit routing number length, and the labels and error messages for that
 * field. All text is looked up through BaseResources.getString on the context given to the
 * constructor.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class CanadianCurrencyCodeResources extends BaseResources implements CurrencyCodeResources
{
    public CanadianCurrencyCodeResources(Context p_context)
    {
        super(p_context);
    }

    @Override
    public int getBillingCheckResId()
    {
        return R.drawable.billing_canadian_check;
    }

    @Override
    public int getRoutingNumberLengthOrEquivalent()
    {
        // Must agree with the invalid-number message returned below, whose resource id states
        // eight digits.
        return 8;
    }

    @Override
    public String getRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_label_canadian_routing_number);
    }

    @Override
    public String getConfirmRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_label_canadian_confirm_routing_number);
    }

    @Override
    public String getEmptyRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_canadian_bank_account_empty_routing_number);
    }

    @Override
    public String getInvalidRoutingNumberTextOrEquivalent()
    {
        return getString(R.string.billing_canadian_bank_account_routing_num_must_be_8_digits);
    }

    @Override
    public String getRoutingNumbersDoNotMatchTextOrEquivalent()
    {
        return getString(R.string.billing_canadian_bank_account_routing_numbers_dont_match);
    }

}
