/*
 * Reads the billing summary. The base class reads the common attributes, and this class adds the
 * amounts, dates and autopay flag. A "pmi" child, if present, becomes a PaymentMethodInfo; every
 * other child goes to the base class. Amounts stay strings as received.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gbsr" element and its saved payment method ("pmi"), if any. */
public class GetBillingSummaryResponseParser extends BaseResponseParser<GetBillingSummaryResponse>
{
    @Override
    protected GetBillingSummaryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetBillingSummaryResponse response = new GetBillingSummaryResponse();
        parseResponse("gbsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetBillingSummaryResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);
        response.setErrorMessage(getString(parser, "em", ""));
        // Missing amounts default to "0" and the currency defaults to "USD". Missing dates stay
        // null, so callers must tell "no date" apart from a date.
        response.setCurrencyCode(getString(parser, "cc", "USD"));
        response.setNextPaymentAmount(getString(parser, "npa", "0"));
        // Unlike the amounts, a missing due date gives null rather than an empty string.
        response.setNextPaymentDueDate(getString(parser, "npd", null));
        response.setAmountPastDue(getString(parser, "apd", "0"));
        response.setPastDueDate(getString(parser, "pdd", null));
        response.setTotalAccountBalance(getString(parser, "tab", "0"));
        response.setDueDate(getString(parser, "dd", null));
        response.setAutoPayEnabled(getBoolean(parser, "ape", false));
    }

    @Override
    protected void parseInnerNode(String name, GetBillingSummaryResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // All values come from the "pmi" start tag's attributes. If "pmi" is absent,
        // setPaymentMethodInfo is never called. If there are two, the later one replaces the
        // earlier.
        if ("pmi".equals(name)) {
            PaymentMethodInfo info = new PaymentMethodInfo();
            // With no "t", the method is taken to be a credit card. Text fields that are missing
            // become empty strings.
            info.setPaymentMethodType(getInteger(parser, "t", PaymentMethodInfo.TYPE_CREDIT_CARD));
            info.setNickname(getString(parser, "n", ""));
            info.setAchAccountNumber(getString(parser, "an", ""));
            info.setCreditCardNumber(getString(parser, "cn", ""));
            info.setNameOnCreditCard(getString(parser, "noc", ""));
            info.setCreditCardExpirationDate(getString(parser, "ed", ""));
            response.setPaymentMethodInfo(info);
        } else {
            super.parseInnerNode(name, response, parser);
        }
    }
}
