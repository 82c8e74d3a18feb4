/*
 * Tests the billing screens. Before each test a signed-in MainActivity is made against the
 * StubServer's default account, and the server is stopped after. Two tests open billing from the
 * options menu and walk the payment and AutoPay flows, checking text filled in from the server's
 * data. The third skips the server's bill and attaches the payment amount fragment with a bill
 * built in code. It checks which amount is chosen first and which amounts may go on. Views are
 * found by text or id, and state is polled with SignedInApp's waitUntil.
 */
package com.lorvirio.alarmmobile.android.feature.billing;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.hold;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.PaymentAmountFragment;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Billing from the menu against the stand-in, whose bill is unpaid and stays so: the summary, the
 * amount to pay, and the payment method with AutoPay.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private void openBilling() throws Exception {
        waitUntil(() -> {
            // The options menu may not exist yet right after sign-in, so each poll asks for it to
            // be built again.
            mMain.invalidateOptionsMenu();
            return shadowOf(mMain).getOptionsMenu() != null;
        });
        Menu menu = shadowOf(mMain).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.billing_title).contentEquals(menu.getItem(i).getTitle())) {
                // Selects the item titled with the billing string, as a tap on it would.
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // Waits for the summary with either the saved card's nickname or the replacement's
        // nickname. Because && binds tighter than ||, the replacement's name alone is enough.
        waitUntil(() -> find(mMain, "Make a Payment") != null && find(mMain, "Household Visa") != null
                || find(mMain, "Travel card") != null);
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnpaidBillShowsAndAPaymentIsRefusedLeavingItUnpaid() throws Exception {
        openBilling();
        // These texts come from the server's bill as the app formats it.
        assertEquals("$42.49 past due since Dec 5, 2026", text(R.id.billing_balance_due));
        assertEquals("••••1111", text(R.id.billing_payment_method_number));

        tap(mMain, "Make a Payment");
        waitUntil(() -> mMain.findViewById(R.id.payment_amount_continue) != null);
        // With an amount past due, the past-due choice is selected first.
        assertTrue(((CompoundButton) mMain.findViewById(R.id.payment_amount_past_due)).isChecked());
        tap(mMain, "Continue");
        waitUntil(() -> find(mMain, "Pay $42.49 with Household Visa?") != null);
        tap(mMain, "Pay Now");
        // The server refuses the payment, and the toast says the balance did not change.
        waitUntil(() -> "Payments cannot be taken at this time. Your balance has not changed.".equals(ShadowToast.getTextOfLatestToast()));

        // Two back presses return to the summary, which is then checked as unchanged.
        mMain.onBackPressed();
        mMain.onBackPressed();
        waitUntil(() -> find(mMain, "Make a Payment") != null);
        assertEquals("$42.49 past due since Dec 5, 2026", text(R.id.billing_balance_due));
    }

    @Test
    public void autoPayIsTurnedOnAfterTheTermsAndKeptWhenTheCardIsReplaced() throws Exception {
        openBilling();
        tap(mMain, "Household Visa");
        waitUntil(() -> mMain.findViewById(R.id.billing_auto_pay_toggle) != null);
        CompoundButton autoPay = (CompoundButton) mMain.findViewById(R.id.billing_auto_pay_toggle);
        assertFalse(autoPay.isChecked());
        // AutoPay needs its terms accepted, so pressing the toggle brings up a dialog rather than
        // switching it on.
        hold(autoPay, 50);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept"));
        // The toggle turns on only after Accept is tapped.
        waitUntil(autoPay::isChecked);

        tap(mMain, "Edit");
        waitUntil(() -> mMain.findViewById(R.id.add_edit_payment_save) != null);
        ((EditText) mMain.findViewById(R.id.add_edit_payment_nickname)).setText("Travel card");
        ((EditText) mMain.findViewById(R.id.add_edit_payment_card_number)).setText("5500000000000004");
        ((EditText) mMain.findViewById(R.id.add_edit_payment_name_on_card)).setText("Dana Demo");
        ((EditText) mMain.findViewById(R.id.add_edit_payment_expiration)).setText("11/30");
        tap(mMain, "Save");
        waitUntil(() -> find(mMain, "Travel card") != null && find(mMain, "Make a Payment") != null);
        // After saving, the summary shows the new card's last four digits.
        assertEquals("••••0004", text(R.id.billing_payment_method_number));
        // AutoPay stays on after the card is replaced.
        assertEquals("AutoPay is on. Your next payment will be made Jan 5, 2027.", text(R.id.billing_auto_pay_status));
    }

    private static GetBillingSummaryResponse bill(String pastDue, String next, String total) {
        // Builds a successful bill with fixed dates and the given amounts as strings, so each case
        // changes only what is owed.
        GetBillingSummaryResponse bill = new GetBillingSummaryResponse();
        bill.setSuccess(true);
        bill.setCurrencyCode("USD");
        bill.setAmountPastDue(pastDue);
        bill.setPastDueDate("2026-12-05T00:00:00");
        bill.setNextPaymentAmount(next);
        bill.setNextPaymentDueDate("2027-01-05T00:00:00");
        bill.setTotalAccountBalance(total);
        bill.setDueDate("2027-01-05T00:00:00");
        return bill;
    }

    private boolean checked(int id) {
        return ((CompoundButton) mMain.findViewById(id)).isChecked();
    }

    private void openAmounts(GetBillingSummaryResponse bill) throws Exception {
        // Attaches the amount screen straight to the activity with the built bill, skipping the
        // server's summary.
        mMain.attachFragment(PaymentAmountFragment.newInstance(bill), true, false);
        // Idling runs the fragment transaction before the screen's views are looked for.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> mMain.findViewById(R.id.payment_amount_continue) != null);
    }

    @Test
    public void theAmountOfferedFollowsWhatIsOwedAndOnlyAmountsAboveZeroGoOn() throws Exception {
        // Nothing past due: the next payment is offered; a zero total cannot be chosen to pay.
        openAmounts(bill("0.00", "10.00", "0"));
        // With 0.00 past due and 10.00 next, the next-payment choice is checked and Continue is
        // enabled. Choosing the total of 0 disables it.
        assertTrue(checked(R.id.payment_amount_balance_due));
        assertTrue(mMain.findViewById(R.id.payment_amount_continue).isEnabled());
        tap(mMain.findViewById(R.id.payment_amount_total));
        assertFalse(mMain.findViewById(R.id.payment_amount_continue).isEnabled());

        // Nothing owed: another amount is asked for, and it must be a number above zero.
        mMain.onBackPressed();
        openAmounts(bill("0", "0", "0"));
        // When everything is zero, the other-amount choice is selected first.
        assertTrue(checked(R.id.payment_amount_other));
        EditText other = (EditText) mMain.findViewById(R.id.payment_amount_other_amount);
        // A negative number, zero written with decimals, and text that is not a number each give
        // the same invalid-amount toast.
        for (String amount : new String[] {"-5", "0.00", "ten"}) {
            // Clearing the toast record ensures each toast checked comes from this attempt.
            ShadowToast.reset();
            other.setText(amount);
            tap(mMain, "Continue");
            assertEquals(amount, mMain.getString(R.string.billing_invalid_amount_message), ShadowToast.getTextOfLatestToast());
        }
        // One cent, the smallest positive amount with two decimals, is accepted.
        other.setText("0.01");
        tap(mMain, "Continue");
        // Without a saved method the card is entered first.
        waitUntil(() -> mMain.findViewById(R.id.add_edit_payment_save) != null);
    }
}
