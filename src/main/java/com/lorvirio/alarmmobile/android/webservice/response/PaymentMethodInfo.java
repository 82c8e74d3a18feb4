/*
 * Carries a saved payment method, a bank account or a credit card told apart by the type field,
 * and moves it between Android components as a Parcelable. The parcel constructor reads the fields
 * in exactly the order writeToParcel writes them; this shared order is the rule that keeps the two
 * in agreement. Fields that do not apply to the type are simply left as set, possibly null.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment method saved for billing: a bank account (type 0) or a credit card (type 1).
 */
public class PaymentMethodInfo implements Parcelable
{
    /**
     * Values for mPaymentMethodType; the setter does not check that a value is one of these two.
     */
    public static final int TYPE_BANK_ACCOUNT = 0;
    public static final int TYPE_CREDIT_CARD = 1;

    /**
     * An int defaults to 0, so a new object reads as TYPE_BANK_ACCOUNT until the type is set.
     */
    private int mPaymentMethodType;
    private String mNickname;
    private String mAchAccountNumber;
    private String mCreditCardNumber;
    private String mNameOnCreditCard;
    private String mCreditCardExpirationDate;

    public PaymentMethodInfo()
    {
    }

    /**
     * Reads int, then five strings, in the same order as writeToParcel; a field added to one must
     * be added at the same spot in the other, or every later field is read into the wrong place.
     */
    protected PaymentMethodInfo(Parcel in)
    {
        mPaymentMethodType = in.readInt();
        mNickname = in.readString();
        mAchAccountNumber = in.readString();
        mCreditCardNumber = in.readString();
        mNameOnCreditCard = in.readString();
        mCreditCardExpirationDate = in.readString();
    }

    public int getPaymentMethodType()
    {
        return mPaymentMethodType;
    }

    public void setPaymentMethodType(int paymentMethodType)
    {
        mPaymentMethodType = paymentMethodType;
    }

    public String getNickname()
    {
        return mNickname;
    }

    public void setNickname(String nickname)
    {
        mNickname = nickname;
    }

    public String getAchAccountNumber()
    {
        return mAchAccountNumber;
    }

    public void setAchAccountNumber(String achAccountNumber)
    {
        mAchAccountNumber = achAccountNumber;
    }

    public String getCreditCardNumber()
    {
        return mCreditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber)
    {
        mCreditCardNumber = creditCardNumber;
    }

    public String getNameOnCreditCard()
    {
        return mNameOnCreditCard;
    }

    public void setNameOnCreditCard(String nameOnCreditCard)
    {
        mNameOnCreditCard = nameOnCreditCard;
    }

    public String getCreditCardExpirationDate()
    {
        return mCreditCardExpirationDate;
    }

    public void setCreditCardExpirationDate(String creditCardExpirationDate)
    {
        mCreditCardExpirationDate = creditCardExpirationDate;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order written here is the order the parcel constructor reads back.
        dest.writeInt(mPaymentMethodType);
        dest.writeString(mNickname);
        dest.writeString(mAchAccountNumber);
        dest.writeString(mCreditCardNumber);
        dest.writeString(mNameOnCreditCard);
        dest.writeString(mCreditCardExpirationDate);
    }

    /**
     * Android finds this static CREATOR field to rebuild objects from a parcel.
     */
    public static final Creator<PaymentMethodInfo> CREATOR = new Creator<PaymentMethodInfo>()
    {
        @Override
        public PaymentMethodInfo createFromParcel(Parcel source)
        {
            return new PaymentMethodInfo(source);
        }

        @Override
        public PaymentMethodInfo[] newArray(int size)
        {
            // Makes an array of the asked size, with every slot null, for unparcelling arrays.
            return new PaymentMethodInfo[size];
        }
    };
}
