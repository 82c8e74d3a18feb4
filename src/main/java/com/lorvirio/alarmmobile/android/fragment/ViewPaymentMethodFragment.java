/*
 * Shows the saved payment method from a billing summary and lets the user toggle auto pay or open
 * the edit screen, acting as the passive view of ViewPaymentMethodPresenter. newInstance puts the
 * summary into the fragment arguments, and the presenter reads it back through
 * getBillingSummaryResponse. On every start the presenter fills the screen through the display and
 * switch callbacks, which use the views looked up in onCreateView, so that step must come first.
 * Switch touches, the terms dialog result, the edit menu item and both back actions are forwarded
 * to the presenter, which decides what happens next.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.BillingViewChangePaymentMethodPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.billing.ViewPaymentMethodClient;
import com.lorvirio.alarmmobile.android.presenter.billing.ViewPaymentMethodPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.ViewPaymentMethodPresenterImpl;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

public class ViewPaymentMethodFragment extends AlarmMvpFragment<ViewPaymentMethodClient, ViewPaymentMethodView, ViewPaymentMethodPresenter>
        implements ViewPaymentMethodView {

    /**
     * Argument key under which newInstance stores the summary and getBillingSummaryResponse reads
     * it back.
     */
    public final static String BILLING_SUMMARY = "billing_summary";

    private TextView mNicknameTextView;
    private TextView mAccountNumberTextView;
    private ImageView mBankAccountGlyph;

    private View mCreditCardLayout ;
    private TextView mNameOnCreditCardTextView;
    private TextView mCreditCardExpDateTextView;

    private Switch mAutoPaySwitch;

    /**
     * Keeping the summary as a Parcelable argument lets the fragment rebuild it after the system
     * recreates the fragment.
     */
    public static ViewPaymentMethodFragment newInstance(GetBillingSummaryResponse billingSummary){
        ViewPaymentMethodFragment frag = new ViewPaymentMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BILLING_SUMMARY, billingSummary);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is not used; this screen returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.view_payment_method_fragment, container, false);

        mNicknameTextView = (TextView)view.findViewById(R.id.view_payment_method_nickname_text);
        mAccountNumberTextView = (TextView)view.findViewById(R.id.view_payment_method_number_text);

        mBankAccountGlyph = (ImageView)view.findViewById(R.id.view_payment_method_bank_glyph);

        mCreditCardLayout = view.findViewById(R.id.view_payment_method_credit_card_layout);

        mNameOnCreditCardTextView = (TextView)view.findViewById(R.id.view_payment_method_name_on_credit_card_text);
        mCreditCardExpDateTextView = (TextView)view.findViewById(R.id.view_payment_method_credit_card_exp_text);

        mAutoPaySwitch = (Switch) view.findViewById(R.id.billing_auto_pay_toggle);

        // to handle touch events before the switch can toggle
        mAutoPaySwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result;

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Only the initial press consults the presenter, passing the switch state
                        // from before any toggle. Returning true keeps the press from the switch's
                        // own handling, and returning false lets it through.
                        result = getPresenter().autoPaySwitchTouched(getSelectedCustomerId(), mAutoPaySwitch.isChecked());
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    default:
                        // Every other action returns false and goes on to the switch's normal
                        // handling.
                        result = false;
                        break;
                }

                return result;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start, including on return from the edit screen, so the presenter repaints
        // the views on every visit.
        getPresenter().updatePaymentMethodView();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new BillingViewChangePaymentMethodPermissionsChecker();
    }

    @Override
    public boolean handleBackButton() {
        // The hardware back button and the back arrow call the same presenter method, so both
        // behave the same way.
        return getPresenter().handleBackButton();
    }

    @Override
    public boolean handleBackArrow() {
        return getPresenter().handleBackButton();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.billing_view_payment_method_title;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // addMenuItem returns the item's view, and the click is wired on that view directly.
        final View editButton = addMenuItem(menu, Menu.FIRST, R.string.billing_edit, R.drawable.icn_edit);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().editMenuButtonClicked();
            }
        });
    }

    // callbacks for presenter ---------------------------------------

    @Override
    public GetBillingSummaryResponse getBillingSummaryResponse(){
        // Returns the summary stored by newInstance. Both the presenter and startNextView read it
        // from here.
        return getArguments().getParcelable(BILLING_SUMMARY);
    }

    @Override
    public void displayBankAccountInfo(String nicknameText, String accountNumberText){
        mNicknameTextView.setText(nicknameText);
        mAccountNumberTextView.setText(accountNumberText);

        // Only makes the glyph visible. Neither display method hides what the other one shows.
        mBankAccountGlyph.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayCreditCardInfo(String nicknameText, String accountNumberText, String nameOnCreditcardText, String expDateText){
        mNicknameTextView.setText(nicknameText);
        mAccountNumberTextView.setText(accountNumberText);

        // Reveals the credit card section, then fills in its name and expiry fields.
        mCreditCardLayout.setVisibility(View.VISIBLE);

        mNameOnCreditCardTextView.setText(nameOnCreditcardText);
        mCreditCardExpDateTextView.setText(expDateText);
    }

    @Override
    public void setAutoPaySwitchEnabled(boolean enable){
        mAutoPaySwitch.setEnabled(enable);
    }

    @Override
    public void setAutoPaySwitchChecked(boolean checked){
        mAutoPaySwitch.setChecked(checked);
    }

    @Override
    public void showAutoPayProgressDialog(){
        // Shown through the base dialog helper. dismissAutoPayProgressDialog closes whichever
        // dialog is active at that moment.
        super.showFragmentDialog(DialogFactory.buildEmptyProgressDialog(this));
    }

    @Override
    public void showTermsAndConditionsDialog(String termsAndConditionsText){
        // Dialog id 1 is what onDialogFinished matches to route the user's answer. The empty
        // Bundle carries no extra data.
        super.showFragmentDialog(DialogFactory.buildTermsAndConditionsDialog(this, 1, termsAndConditionsText, new Bundle()));
    }

    @Override
    public void dismissAutoPayProgressDialog(){
        super.dismissActiveDialog();
    }

    @Override
    public void showErrorFromServer(String errorText){
        // Errors from the server are shown as a toast rather than as a dialog.
        super.showToastFromBackground(errorText);
    }

    @Override
    public void startNextView(){
        // Opens the edit screen with the same summary this screen shows, passing true as the last
        // argument to startNewFragment.
        super.startNewFragment(AddEditPaymentMethodWithSetAutoPayFragment.newInstance(R.string.billing_title_edit_payment,
                getBillingSummaryResponse(), 2), true);
    }

    // callbacks for MvpFragment ---------------------------------------

    @Override
    public ViewPaymentMethodPresenter createPresenter(){
        // The presenter is built with the application instance, not the fragment. The base MVP
        // class supplies it through getPresenter.
        return new ViewPaymentMethodPresenterImpl(AlarmMobile.getApplicationInstance());
    }

    // callbacks from dialogs -------------------

    @Override
    public void onDialogFinished(int id, int resultCode, Intent data){
        switch(id){
            case 1:
                // Result code 1 from the terms dialog counts as accept and sends the selected
                // customer id. Any other code counts as cancel.
                if(resultCode == 1) {
                    getPresenter().termsDialogAcceptClicked(getSelectedCustomerId());
                }else{
                    getPresenter().termsDialogCancelClicked();
                }

                break;

            default:
                // Results from dialogs with other ids are ignored.
                break;
        }
    }
}
