/*
 * Sends a one-time payment. The constructor first adds the payment method's fields through
 * PaymentMethodPostData when a method is given, then adds six fields for AutoPay, the amount and
 * the saved method. BillingUpdateResponseParser then parses the reply into a
 * BillingUpdateResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BillingUpdateResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BillingUpdateResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pays an amount once, with the saved method or the one given (saved too when saveForFutureUse),
 * and sets AutoPay when changeAutoPay.
 */
public class OneTimePayWithAddEditPayMethAndSetAutoPayRequest extends BaseTokenRequest<BillingUpdateResponse>
{
    public OneTimePayWithAddEditPayMethAndSetAutoPayRequest(int customerId, PaymentMethodInfo paymentMethodInfo,
                                                            boolean changeAutoPay, boolean autoPayEnabled,
                                                            String currencyCode, String amountDecimal,
                                                            boolean useSavedPaymentMethod, boolean saveForFutureUse)
    {
        super(customerId);
        // If paymentMethodInfo is null, no payment method fields are sent at all, and the request
        // carries only the flags, currency and amount below.
        if (paymentMethodInfo != null) {
            // PaymentMethodPostData.of keeps its fields in insertion order and drops null values,
            // so a card with no account number posts no AchAccountNumber field.
            for (java.util.Map.Entry<String, String> field : PaymentMethodPostData.of(paymentMethodInfo).entrySet()) {
                setPostData(field.getKey(), field.getValue());
            }
        }
        setPostData("ChangeAutoPay", Boolean.toString(changeAutoPay));
        setPostData("AutoPayEnabled", Boolean.toString(autoPayEnabled));
        setPostData("CurrencyCode", currencyCode);
        // The amount is sent exactly as the decimal string given, for example "25.00", next to the
        // currency code; no parsing or rounding happens here.
        setPostData("Amount", amountDecimal);
        setPostData("UseSavedPaymentMethod", Boolean.toString(useSavedPaymentMethod));
        setPostData("SaveForFutureUse", Boolean.toString(saveForFutureUse));
    }

    @Override
    protected BillingUpdateResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new BillingUpdateResponseParser("otpr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "OneTimePayWithAddEditPayMethAndSetAutoPay";
    }
}
