/*
 * Shows the customer's bill and routes to the payment screens. The layout's views are looked up
 * once in onCreateView and kept in fields; the presenter later fills them through the display
 * callbacks, so those callbacks assume the view already exists. The summary is requested in
 * onStart and again on refresh, and the presenter answers by setting the balance text and choosing
 * which payment-method card is visible. Each of the three buttons opens its next screen with the
 * presenter's cached summary response, so those screens need no reload of their own.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.presenter.billing.BillingSummaryClient;
import com.lorvirio.alarmmobile.android.presenter.billing.BillingSummaryPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.BillingSummaryPresenterImpl;

/**
 * The customer's bill: the amount due or past due, the payment button, and the saved payment
 * method with its AutoPay state (or the card for adding a method). The summary is asked for again
 * each time the screen shows, so a change made on the screens it opens is seen on return.
 */
public class BillingSummaryFragment extends AlarmMvpFragment<BillingSummaryClient, BillingSummaryView, BillingSummaryPresenter>
        implements BillingSummaryView {

    private View mProgressBar;
    private View mCards;
    private TextView mPastDueAlert;
    private TextView mBalanceDue;
    private View mPaymentMethodCard;
    private TextView mNickname;
    private TextView mNumber;
    private TextView mAutoPayStatus;
    private View mNoPaymentMethodCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the base class run its own setup; its returned view is not used, and this layout is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.billing_summary_fragment, container, false);
        // These lookups happen before onStart, so the first summary request in onStart always
        // finds the fields set.
        mProgressBar = view.findViewById(R.id.progress_bar);
        mCards = view.findViewById(R.id.billing_cards);
        mPastDueAlert = (TextView) view.findViewById(R.id.billing_past_due_alert);
        mBalanceDue = (TextView) view.findViewById(R.id.billing_balance_due);
        mPaymentMethodCard = view.findViewById(R.id.billing_payment_method_card);
        mNickname = (TextView) view.findViewById(R.id.billing_payment_method_nickname);
        mNumber = (TextView) view.findViewById(R.id.billing_payment_method_number);
        mAutoPayStatus = (TextView) view.findViewById(R.id.billing_auto_pay_status);
        mNoPaymentMethodCard = view.findViewById(R.id.billing_no_payment_method_card);

        view.findViewById(R.id.billing_make_payment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment amount screen needs the loaded summary, so a tap made before the
                // first response arrives does nothing.
                if (getPresenter().hasCachedResponse()) {
                    startNewFragment(PaymentAmountFragment.newInstance(getPresenter().getCachedResponse()), true);
                }
            }
        });
        mPaymentMethodCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the payment button, this passes getCachedResponse without first checking
                // hasCachedResponse.
                startNewFragment(ViewPaymentMethodFragment.newInstance(getPresenter().getCachedResponse()), true);
            }
        });
        view.findViewById(R.id.billing_add_payment_method_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with the add-payment title and the cached summary.
                startNewFragment(AddEditPaymentMethodWithSetAutoPayFragment.newInstance(R.string.billing_title_add_payment,
                        getPresenter().getCachedResponse(), 1), true);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart runs first, so the presenter has been told the view started before it is
        // asked for data.
        getPresenter().getBillingSummary(getSelectedCustomerId(), true);
    }

    @Override
    public void doRefresh() {
        // A refresh sends the same request as onStart.
        getPresenter().getBillingSummary(getSelectedCustomerId(), true);
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.billing_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public BillingSummaryPresenter createPresenter() {
        // Builds the presenter from the application object; the base class holds it through its
        // presenter manager.
        return new BillingSummaryPresenterImpl(getAlarmApplication());
    }

    // callbacks for presenter ---------------------------------------

    @Override
    public void showErrorFromServer(String errorMessage) {
        // The spinner is hidden so a failed load does not leave it running; the cards stay hidden
        // because showCardViews is not called.
        dismissProgressIndicator();
        showToastFromBackground(errorMessage);
    }

    @Override
    public void showLocalError() {
        dismissProgressIndicator();
        showToastFromBackground(R.string.billing_load_failed);
    }

    @Override
    public void displayBalancePastDue(String amountPastDue, String pastDueDate) {
        // For a past-due bill, the alert is shown and the balance line carries the amount and date
        // past due.
        mPastDueAlert.setVisibility(View.VISIBLE);
        mPastDueAlert.setText(getString(R.string.billing_payment_past_due_alert));
        mBalanceDue.setText(getString(R.string.billing_balance_past_due, amountPastDue, pastDueDate));
    }

    @Override
    public void displayBalanceDue(String nextPaymentAmount, String nextPaymentDate) {
        // The alert is hidden here because the views outlive a reload, and an earlier past-due
        // result may have shown it.
        mPastDueAlert.setVisibility(View.GONE);
        mBalanceDue.setText(getString(R.string.billing_balance_due, nextPaymentAmount, nextPaymentDate));
    }

    @Override
    public void hideEditPaymentMethodCards() {
        // Neither card is shown; in every toggle method the two cards are never visible together.
        mPaymentMethodCard.setVisibility(View.GONE);
        mNoPaymentMethodCard.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentSettingsCard() {
        mPaymentMethodCard.setVisibility(View.VISIBLE);
        mNoPaymentMethodCard.setVisibility(View.GONE);
    }

    @Override
    public void displayBankAccountInfo(String nickname, String maskedAccountNumber) {
        // Bank accounts and cards share the same two text views, so the latest callback wins.
        mNickname.setText(nickname);
        mNumber.setText(maskedAccountNumber);
    }

    @Override
    public void displayCreditCardInfo(String nickname, String maskedCardNumber) {
        mNickname.setText(nickname);
        mNumber.setText(maskedCardNumber);
    }

    @Override
    public void displayAutoPayOn(String nextAutoPayDate) {
        // The next AutoPay date is filled into the AutoPay-on text.
        mAutoPayStatus.setText(getString(R.string.billing_auto_pay_on, nextAutoPayDate));
    }

    @Override
    public void displayAutoPayOff(String nextPaymentDate) {
        // With AutoPay off, the text carries the next payment date instead.
        mAutoPayStatus.setText(getString(R.string.billing_auto_pay_off, nextPaymentDate));
    }

    @Override
    public void showNoPaymentMethodCard() {
        mPaymentMethodCard.setVisibility(View.GONE);
        mNoPaymentMethodCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardViews() {
        // Hides the spinner and reveals the cards in one step, so the cards never appear under a
        // running spinner.
        dismissProgressIndicator();
        mCards.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressIndicator() {
        // GONE also frees the spinner's layout space; calling it again after an error has no
        // further effect.
        mProgressBar.setVisibility(View.GONE);
    }
}
