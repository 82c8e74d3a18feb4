package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields a payment method is sent with.
 */
class PaymentMethodPostData
{
    static Map<String, String> of(PaymentMethodInfo info)
    {
        // LinkedHashMap keeps insertion order, so the fields are posted in the order they are put.
        Map<String, String> fields = new LinkedHashMap<>();
        // The type is an int and is always sent. The other values may be null, and null values are
        // removed below.
        fields.put("PaymentMethodType", Integer.toString(info.getPaymentMethodType()));
        fields.put("Nickname", info.getNickname());
        fields.put("AchAccountNumber", info.getAchAccountNumber());
        fields.put("CreditCardNumber", info.getCreditCardNumber());
        fields.put("NameOnCreditCard", info.getNameOnCreditCard());
        fields.put("CreditCardExpirationDate", info.getCreditCardExpirationDate());
        // A field the method does not have (a card's account number) is left out.
        fields.values().removeIf(value -> value == null);
        return fields;
    }
}
