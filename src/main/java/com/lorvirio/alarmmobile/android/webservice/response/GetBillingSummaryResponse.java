/*
 * Holds the billing summary as raw text and converts it only on request: the three date texts
 * become Date objects through one private parser, and the three amounts are formatted for a given
 * locale by BillingUtils, together with the response's currency code. The class is also
 * Parcelable, so it can be passed between Android components. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them. Of the base response's state, only the
 * success flag goes into the parcel.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.BillingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The customer's bill: what is due next and when, what is past due, the whole balance, and the
 * saved payment method with its AutoPay setting. Amounts are decimal strings in the currency
 * named by the currency code; dates are sent as yyyy-MM-dd'T'HH:mm:ss.
 */
public class GetBillingSummaryResponse extends BaseResponse implements Parcelable
{
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private String mErrorMessage;
    private String mCurrencyCode;
    private String mNextPaymentAmount;
    private String mNextPaymentDueDate;
    private String mAmountPastDue;
    private String mPastDueDate;
    private String mTotalAccountBalance;
    private String mDueDate;
    private boolean mAutoPayEnabled;
    private PaymentMethodInfo mPaymentMethodInfo;

    public GetBillingSummaryResponse()
    {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding, removing or moving a
     * field on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected GetBillingSummaryResponse(Parcel in)
    {
        // The success flag is a single byte, and any non-zero value reads as true.
        setSuccess(in.readByte() != 0);
        mErrorMessage = in.readString();
        mCurrencyCode = in.readString();
        mNextPaymentAmount = in.readString();
        mNextPaymentDueDate = in.readString();
        mAmountPastDue = in.readString();
        mPastDueDate = in.readString();
        mTotalAccountBalance = in.readString();
        mDueDate = in.readString();
        mAutoPayEnabled = in.readByte() != 0;
        // The payment method's own class loader is passed so its creator can be found. A null
        // written by writeParcelable comes back as null, which keeps hasSavedPaymentMethod false
        // after the round trip.
        mPaymentMethodInfo = in.readParcelable(PaymentMethodInfo.class.getClassLoader());
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        mErrorMessage = errorMessage;
    }

    public String getCurrencyCode()
    {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        mCurrencyCode = currencyCode;
    }

    public String getNextPaymentAmount()
    {
        return mNextPaymentAmount;
    }

    public void setNextPaymentAmount(String nextPaymentAmount)
    {
        mNextPaymentAmount = nextPaymentAmount;
    }

    public void setNextPaymentDueDate(String nextPaymentDueDate)
    {
        mNextPaymentDueDate = nextPaymentDueDate;
    }

    public String getAmountPastDue()
    {
        return mAmountPastDue;
    }

    public void setAmountPastDue(String amountPastDue)
    {
        mAmountPastDue = amountPastDue;
    }

    public void setPastDueDate(String pastDueDate)
    {
        mPastDueDate = pastDueDate;
    }

    public String getTotalAccountBalance()
    {
        return mTotalAccountBalance;
    }

    public void setTotalAccountBalance(String totalAccountBalance)
    {
        mTotalAccountBalance = totalAccountBalance;
    }

    public void setDueDate(String dueDate)
    {
        mDueDate = dueDate;
    }

    public boolean isAutoPayEnabled()
    {
        return mAutoPayEnabled;
    }

    public void setAutoPayEnabled(boolean autoPayEnabled)
    {
        mAutoPayEnabled = autoPayEnabled;
    }

    public PaymentMethodInfo getPaymentMethodInfo()
    {
        return mPaymentMethodInfo;
    }

    public void setPaymentMethodInfo(PaymentMethodInfo paymentMethodInfo)
    {
        mPaymentMethodInfo = paymentMethodInfo;
    }

    /**
     * Tests only whether a payment method object is present; the AutoPay flag is a separate field
     * and is not consulted.
     */
    public boolean hasSavedPaymentMethod()
    {
        return mPaymentMethodInfo != null;
    }

    public Date getParsedNextPaymentDueDate()
    {
        return parseDate(mNextPaymentDueDate);
    }

    public Date getParsedPastDueDate()
    {
        return parseDate(mPastDueDate);
    }

    public Date getParsedDueDate()
    {
        return parseDate(mDueDate);
    }

    /**
     * All three formatting methods pass the same currency code, so the amounts are shown in one
     * currency; a null code or amount is handed to BillingUtils unchanged.
     */
    public String getFormattedNextPaymentAmount(Locale locale)
    {
        return BillingUtils.formatAmount(locale, mCurrencyCode, mNextPaymentAmount);
    }

    public String getFormattedAmountPastDue(Locale locale)
    {
        return BillingUtils.formatAmount(locale, mCurrencyCode, mAmountPastDue);
    }

    public String getFormattedTotalAccountBalance(Locale locale)
    {
        return BillingUtils.formatAmount(locale, mCurrencyCode, mTotalAccountBalance);
    }

    /** @return null when the date is missing or unreadable */
    private static Date parseDate(String date)
    {
        if (date == null) {
            return null;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US fixes how the digits are read, whatever the device locale. The pattern has
            // no zone, so the text is read in the device's default time zone.
            // DateFormat.parse(String) reads from the start of the text and need not use all of
            // it, so trailing extra text is ignored.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public int describeContents()
    {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written first to match the read order in the Parcel constructor; each boolean is written
        // as one byte, 1 or 0.
        dest.writeByte(isSuccess() ? (byte) 1 : (byte) 0);
        dest.writeString(mErrorMessage);
        dest.writeString(mCurrencyCode);
        dest.writeString(mNextPaymentAmount);
        dest.writeString(mNextPaymentDueDate);
        dest.writeString(mAmountPastDue);
        dest.writeString(mPastDueDate);
        dest.writeString(mTotalAccountBalance);
        dest.writeString(mDueDate);
        dest.writeByte(mAutoPayEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mPaymentMethodInfo, flags);
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel; newArray
     * supplies typed arrays when a whole array is unparcelled.
     */
    public static final Creator<GetBillingSummaryResponse> CREATOR = new Creator<GetBillingSummaryResponse>()
    {
        @Override
        public GetBillingSummaryResponse createFromParcel(Parcel source)
        {
            return new GetBillingSummaryResponse(source);
        }

        @Override
        public GetBillingSummaryResponse[] newArray(int size)
        {
            return new GetBillingSummaryResponse[size];
        }
    };
}
