package com.lorvirio.alarmmobile.android.util;

/**
 * The bank-account wording and rules that differ with the billing currency (the routing number
 * of a US account, its equivalent elsewhere).
 */
public interface CurrencyCodeResources
{
    int getBillingCheckResId();

    /**
     * The length that the routing number, or its local equivalent, must have for this currency.
     */
    int getRoutingNumberLengthOrEquivalent();

    String getRoutingNumberTextOrEquivalent();

    String getConfirmRoutingNumberTextOrEquivalent();

    String getEmptyRoutingNumberTextOrEquivalent();

    String getInvalidRoutingNumberTextOrEquivalent();

    String getRoutingNumbersDoNotMatchTextOrEquivalent();
}
