/*
 * Builds a credit-card payment method from the form and passes it, with the selected customer and
 * the AutoPay state from the billing summary, to the presenter. newInstance stores the title, the
 * summary and the screen count in the arguments, which the click handler, getTitleResource and
 * paymentMethodSaved read later. The presenter answers through setSaveButtonEnabled,
 * showErrorFromServer and paymentMethodSaved. The last of these shows a toast and pops the back
 * stack the stored number of times.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.BillingViewChangePaymentMethodPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.billing.AddEditPaymentMethodWithSetAutoPayClient;
import com.lorvirio.alarmmobile.android.presenter.billing.AddEditPaymentMethodWithSetAutoPayPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.AddEditPaymentMethodWithSetAutoPayPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PaymentMethodInfo;

/**
 * Adds a credit card as the payment method, or replaces the saved one, keeping AutoPay as the
 * billing summary has it. Once saved it goes back the number of screens it was given, so the
 * billing summary shows again and reloads.
 */
public class AddEditPaymentMethodWithSetAutoPayFragment
        extends AlarmMvpFragment<AddEditPaymentMethodWithSetAutoPayClient, AddEditPaymentMethodWithSetAutoPayView, AddEditPaymentMethodWithSetAutoPayPresenter>
        implements AddEditPaymentMethodWithSetAutoPayView {

    /**
     * Argument keys. Each is written once in newInstance and read back later from getArguments.
     */
    private static final String TITLE = "title";
    private static final String BILLING_SUMMARY = "billing_summary";
    private static final String SCREENS_TO_GO_BACK = "screens_to_go_back";

    private EditText mNickname;
    private EditText mCardNumber;
    private EditText mNameOnCard;
    private EditText mExpiration;
    private View mSaveButton;

    /**
     * @param screensToGoBack how many screens to close once the method is saved (this one and
     *                        the ones that led to it from the billing summary)
     */
    public static AddEditPaymentMethodWithSetAutoPayFragment newInstance(int titleResource,
                                                                         GetBillingSummaryResponse billingSummary,
                                                                         int screensToGoBack) {
        AddEditPaymentMethodWithSetAutoPayFragment fragment = new AddEditPaymentMethodWithSetAutoPayFragment();
        // The values go in the arguments bundle rather than in fields, because the framework hands
        // the arguments back when it recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE, titleResource);
        bundle.putParcelable(BILLING_SUMMARY, billingSummary);
        bundle.putInt(SCREENS_TO_GO_BACK, screensToGoBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container here, since the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.add_edit_payment_method_fragment, container, false);
        mNickname = (EditText) view.findViewById(R.id.add_edit_payment_nickname);
        mCardNumber = (EditText) view.findViewById(R.id.add_edit_payment_card_number);
        mNameOnCard = (EditText) view.findViewById(R.id.add_edit_payment_name_on_card);
        mExpiration = (EditText) view.findViewById(R.id.add_edit_payment_expiration);
        mSaveButton = view.findViewById(R.id.add_edit_payment_save);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentMethodInfo info = new PaymentMethodInfo();
                // The type is always credit card; this screen offers no other type.
                info.setPaymentMethodType(PaymentMethodInfo.TYPE_CREDIT_CARD);
                // Each field is trimmed but not validated here. An empty field is sent as an empty
                // string.
                info.setNickname(mNickname.getText().toString().trim());
                info.setCreditCardNumber(mCardNumber.getText().toString().trim());
                info.setNameOnCreditCard(mNameOnCard.getText().toString().trim());
                info.setCreditCardExpirationDate(mExpiration.getText().toString().trim());
                // Read when the button is clicked. A missing summary and AutoPay turned off both
                // send false.
                GetBillingSummaryResponse summary = getArguments().getParcelable(BILLING_SUMMARY);
                // The customer id comes from the application at click time, so it is whichever
                // customer is selected then.
                getPresenter().saveClicked(getSelectedCustomerId(), info, summary != null && summary.isAutoPayEnabled());
            }
        });
        return view;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // The selected customer must pass this checker to see the screen.
        return new BillingViewChangePaymentMethodPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        // The title given to newInstance. If the key is absent, getInt gives 0, and the base
        // getTitleString then returns null.
        return getArguments().getInt(TITLE);
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public AddEditPaymentMethodWithSetAutoPayPresenter createPresenter() {
        return new AddEditPaymentMethodWithSetAutoPayPresenterImpl(getAlarmApplication());
    }

    // callbacks for presenter ---------------------------------------

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        // The presenter decides when saving is possible. Only the button's enabled state changes
        // here.
        mSaveButton.setEnabled(enabled);
    }

    @Override
    public void showErrorFromServer(String errorMessage) {
        // Posted to the UI thread when called from another thread, and shown as a long toast.
        showToastFromBackground(errorMessage);
    }

    @Override
    public void paymentMethodSaved() {
        // The toast is shown with the application context, so it stays up after this screen is
        // popped.
        showToastFromBackground(R.string.billing_payment_method_saved);
        // A detached fragment has no manager, so the toast still shows but no screen is closed.
        if (getFragmentManager() == null) {
            return;
        }
        // The pops are queued. With a count of 2, this screen and the one before it close; with 0,
        // nothing closes.
        for (int i = 0; i < getArguments().getInt(SCREENS_TO_GO_BACK); i++) {
            getFragmentManager().popBackStack();
        }
    }
}
