/*
 * Builds a token request that saves a payment method and sets AutoPay in one call. The constructor
 * copies each entry of PaymentMethodPostData into the post data and adds the two flags. doParseXml
 * reads the answer as a billing update rooted at the "aepmr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BillingUpdateResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BillingUpdateResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Saves the payment method and sets AutoPay in one call; payNow asks for the balance to be paid
 * with the method at once.
 */
public class AddEditPaymentMethodWithSetAutoPayRequest extends BaseTokenRequest<BillingUpdateResponse>
{
    public AddEditPaymentMethodWithSetAutoPayRequest(int customerId, PaymentMethodInfo paymentMethodInfo,
                                                     boolean payNow, boolean autoPayEnabled)
    {
        // The base token request takes the customer id before any post fields are added.
        super(customerId);
        // Each key and value from the payment method map becomes one post field, added in the
        // map's iteration order.
        for (java.util.Map.Entry<String, String> field : PaymentMethodPostData.of(paymentMethodInfo).entrySet()) {
            setPostData(field.getKey(), field.getValue());
        }
        // The flags are sent as the strings "true" or "false" from Boolean.toString.
        setPostData("PayNow", Boolean.toString(payNow));
        setPostData("AutoPayEnabled", Boolean.toString(autoPayEnabled));
    }

    @Override
    protected BillingUpdateResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The shared billing update parser is given this call's root element name, because other
        // billing calls use it with their own roots.
        return new BillingUpdateResponseParser("aepmr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "AddEditPaymentMethodWithSetAutoPay";
    }
}
