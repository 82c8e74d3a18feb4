/*
 * Shows the billing summary it was created with as up to four payment choices and hands each
 * choice and the continue tap to a PaymentAmountPresenter. The summary travels in the fragment
 * arguments, and the presenter reads it back through getBillingSummary. On each onStart the
 * presenter is asked to fill in the labels, alert and button states through the display and set
 * methods. It also reads back the checked states and the typed amount through the query methods.
 * The two start methods move on either to the verification screen or to the add-payment-method
 * screen.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * Lets the user choose the amount to pay from the billing summary it was opened with; the
 * presenter checks the amount before going on to the payment.
 */
public class PaymentAmountFragment extends AlarmMvpFragment<AlarmNoClient, PaymentAmountView, PaymentAmountPresenter>
        implements PaymentAmountView {

    /**
     * Argument key under which newInstance stores the summary and from which getBillingSummary
     * reads it back.
     */
    private static final String BILLING_SUMMARY = "billing_summary";

    private TextView mPastDueAlert;
    private RadioButton mBalanceDue;
    private RadioButton mPastDue;
    private RadioButton mTotal;
    private RadioButton mOtherAmount;
    private TextView mCurrencySymbol;
    private EditText mOtherAmountText;
    private View mContinueButton;

    /**
     * The summary goes into the arguments bundle as a Parcelable, which Android restores when it
     * re-creates the fragment, unlike a plain field.
     */
    public static PaymentAmountFragment newInstance(GetBillingSummaryResponse billingSummary) {
        PaymentAmountFragment fragment = new PaymentAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BILLING_SUMMARY, billingSummary);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.payment_amount_fragment, container, false);
        mPastDueAlert = (TextView) view.findViewById(R.id.payment_amount_past_due_alert);
        mBalanceDue = (RadioButton) view.findViewById(R.id.payment_amount_balance_due);
        mPastDue = (RadioButton) view.findViewById(R.id.payment_amount_past_due);
        mTotal = (RadioButton) view.findViewById(R.id.payment_amount_total);
        mOtherAmount = (RadioButton) view.findViewById(R.id.payment_amount_other);
        mCurrencySymbol = (TextView) view.findViewById(R.id.payment_amount_currency_symbol);
        mOtherAmountText = (EditText) view.findViewById(R.id.payment_amount_other_amount);
        mContinueButton = view.findViewById(R.id.payment_amount_continue);

        // One listener serves all four buttons and ignores uncheck events, so moving the selection
        // from one button to another reaches the presenter only once, for the newly checked
        // button. setChecked from the presenter also fires this listener when the state actually
        // changes, so those calls come back into the presenter as selections.
        CompoundButton.OnCheckedChangeListener selected = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                if (button == mBalanceDue) {
                    getPresenter().balanceDueSelected();
                } else if (button == mPastDue) {
                    getPresenter().pastDueSelected();
                } else if (button == mTotal) {
                    getPresenter().totalSelected();
                } else {
                    // Reached by mOtherAmount, the only other button given this listener.
                    getPresenter().otherAmountSelected();
                }
            }
        };
        mBalanceDue.setOnCheckedChangeListener(selected);
        mPastDue.setOnCheckedChangeListener(selected);
        mTotal.setOnCheckedChangeListener(selected);
        mOtherAmount.setOnCheckedChangeListener(selected);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().continueButtonClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filled in onStart rather than onCreateView, so the labels and states are set again each
        // time the screen is shown.
        getPresenter().updatePaymentAmountView();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.billing_payment_amount_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public PaymentAmountPresenter createPresenter() {
        return new PaymentAmountPresenterImpl(getAlarmApplication());
    }

    // callbacks for presenter ---------------------------------------

    @Override
    public GetBillingSummaryResponse getBillingSummary() {
        // Reads back the summary that newInstance put into the arguments.
        return getArguments().getParcelable(BILLING_SUMMARY);
    }

    @Override
    public void displayBalanceDue(String dueDate, String amount) {
        // Yields the label, a colon, then the option string formatted with the amount first and
        // the date second; the past-due and total rows follow the same pattern.
        mBalanceDue.setText(getString(R.string.billing_payment_balance_due) + ": "
                + getString(R.string.billing_payment_amount_option, amount, dueDate));
    }

    @Override
    public void displayPastDue(String pastDueDate, String amount) {
        mPastDue.setText(getString(R.string.billing_payment_past_due) + ": "
                + getString(R.string.billing_payment_amount_option, amount, pastDueDate));
    }

    @Override
    public void displayTotal(String dueDate, String amount) {
        mTotal.setText(getString(R.string.billing_payment_total) + ": "
                + getString(R.string.billing_payment_amount_option, amount, dueDate));
    }

    @Override
    public void displayOtherAmountCurrencySymbol(String currencySymbol) {
        // Only the symbol is shown beside the free-text field; the typed number stays plain text.
        mCurrencySymbol.setText(currencySymbol);
    }

    @Override
    public void showPastDueAlert() {
        // The alert is only ever made visible here; nothing in this class hides it again.
        mPastDueAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBalanceDueRadioButton(boolean checked) {
        mBalanceDue.setChecked(checked);
    }

    @Override
    public void setPastDueRadioButton(boolean checked) {
        mPastDue.setChecked(checked);
    }

    @Override
    public void setOtherAmountRadioButton(boolean checked) {
        mOtherAmount.setChecked(checked);
    }

    @Override
    public boolean isBalanceDueChecked() {
        return mBalanceDue.isChecked();
    }

    @Override
    public boolean isPastDueChecked() {
        return mPastDue.isChecked();
    }

    @Override
    public boolean isTotalChecked() {
        return mTotal.isChecked();
    }

    @Override
    public boolean isOtherAmountChecked() {
        return mOtherAmount.isChecked();
    }

    @Override
    public String getOtherAmount() {
        // Returns the raw text, which may be empty or not a number; checking it is left to the
        // presenter.
        return mOtherAmountText.getText().toString();
    }

    @Override
    public void setContinueButtonEnabled(boolean enabled) {
        mContinueButton.setEnabled(enabled);
    }

    @Override
    public void startPaymentTypeView(GetBillingSummaryResponse billingSummary, String amountToPay) {
        // Pushes the verification screen directly above this one;
        // PaymentVerificationFragment.paymentMade pops two entries and relies on that order.
        startNewFragment(PaymentVerificationFragment.newInstance(billingSummary, amountToPay), true);
    }

    @Override
    public void startOtherPaymentTypeView(GetBillingSummaryResponse billingSummary, String amountToPay) {
        // Without a saved method one is entered first; the screen then goes back to the summary.
        startNewFragment(AddEditPaymentMethodWithSetAutoPayFragment.newInstance(R.string.billing_title_add_payment,
                billingSummary, 2), true);
    }

    @Override
    public void showLocalError() {
        // Shows a fixed load-failure string from resources, unlike showToastMessage, which shows
        // text supplied by the caller.
        showToastFromBackground(R.string.billing_load_failed);
    }

    @Override
    public void showToastMessage(String message) {
        showToastFromBackground(message);
    }
}
