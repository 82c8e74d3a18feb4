/*
 * Builds a confirmation sentence from the amount and summary passed in its arguments, then
 * forwards the pay tap to a PaymentVerificationPresenter. The presenter answers through
 * setPayButtonEnabled, showErrorFromServer and paymentMade. paymentMade pops this screen and the
 * amount screen beneath it off the back stack.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentVerificationClient;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentVerificationPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentVerificationPresenterImpl;
import com.lorvirio.alarmmobile.android.util.BillingUtils;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * Shows the amount and the saved method it is paid with, and pays on the user's word.
 */
public class PaymentVerificationFragment
        extends AlarmMvpFragment<PaymentVerificationClient, PaymentVerificationView, PaymentVerificationPresenter>
        implements PaymentVerificationView {

    private static final String BILLING_SUMMARY = "billing_summary";
    private static final String AMOUNT = "amount";

    private View mPayButton;

    public static PaymentVerificationFragment newInstance(GetBillingSummaryResponse billingSummary, String amount) {
        PaymentVerificationFragment fragment = new PaymentVerificationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BILLING_SUMMARY, billingSummary);
        bundle.putString(AMOUNT, amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.payment_verification_fragment, container, false);
        // Both values are read once and captured by the click listener, so the sentence shown and
        // the payment sent use the same summary and amount.
        final GetBillingSummaryResponse summary = getArguments().getParcelable(BILLING_SUMMARY);
        // The amount is formatted for display with the view locale and the summary's currency
        // code, but the presenter receives the unformatted string.
        final String amount = getArguments().getString(AMOUNT);
        ((TextView) view.findViewById(R.id.payment_verification_text)).setText(getString(
                R.string.billing_payment_verification_text,
                BillingUtils.formatAmount(getViewLocale(), summary.getCurrencyCode(), amount),
                summary.getPaymentMethodInfo().getNickname()));
        mPayButton = view.findViewById(R.id.payment_verification_pay);
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer id is read at tap time, so the payment goes to whichever customer
                // is selected when Pay is pressed.
                getPresenter().payClicked(getSelectedCustomerId(), summary, amount);
            }
        });
        return view;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.billing_payment_verification_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public PaymentVerificationPresenter createPresenter() {
        return new PaymentVerificationPresenterImpl(getAlarmApplication());
    }

    @Override
    public void setPayButtonEnabled(boolean enabled) {
        // Lets the presenter turn the pay button off and back on.
        mPayButton.setEnabled(enabled);
    }

    @Override
    public void showErrorFromServer(String errorMessage) {
        showToastFromBackground(errorMessage);
    }

    @Override
    public void paymentMade() {
        // getFragmentManager returns null once the fragment is detached, which can happen before a
        // late presenter callback arrives; in that case nothing is popped.
        if (getFragmentManager() != null) {
            // This screen and the amount screen.
            getFragmentManager().popBackStack();
            // The second pop removes PaymentAmountFragment, which assumes this screen was opened
            // through its startPaymentTypeView, since that method pushes this screen directly
            // above the amount screen.
            getFragmentManager().popBackStack();
        }
    }
}
