/*
 * Tests the central station contacts screen against the StubServer's default account. Before each
 * test it signs in, rebuilds the options menu until it exists, selects the contacts item and waits
 * for a contact from the account file to load. The server is stopped after each test. Each row is
 * reached through its name view's parent. Numbers are reordered by calling onMoveItem on the
 * dialog list's draggable adapter instead of a touch drag, and the dialog is then confirmed or
 * cancelled.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.AlarmDraggableItemAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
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
 * The central station's contacts from the menu, and the calling order of a contact's numbers,
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CSContactsTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
        waitUntil(() -> {
            // The menu may not be built yet, so each poll asks for it again.
            mMain.invalidateOptionsMenu();
            return shadowOf(mMain).getOptionsMenu() != null;
        });
        Menu menu = shadowOf(mMain).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.cs_contacts_title).contentEquals(menu.getItem(i).getTitle())) {
                // Selects the item titled with the contacts string, as a tap on it would.
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // A contact's name appearing marks the list as loaded.
        waitUntil(() -> find(mMain, "Dana Demo") != null);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /** The phone numbers shown under the contact, in calling order. */
    private String numbersOf(String contact) {
        // The name view's parent is taken as the row, so the number view is looked up within that
        // contact's row only.
        View row = (View) find(mMain, contact).getParent();
        return ((TextView) row.findViewById(R.id.cs_contact_phone_numbers)).getText().toString();
    }

    /** Opens the calling order dialog and gives its list's adapter, for the drags. */
    private AlarmDraggableItemAdapter<?, ?> openCallingOrder() throws Exception {
        tap(mMain, "Calling Order");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView numbers = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.phone_number_recycler_view);
        // The recycler's adapter is wrapped by the drag library, so the wrapped draggable adapter
        // is found to call its move method directly.
        return WrapperAdapterUtils.findWrappedAdapter(numbers.getAdapter(), AlarmDraggableItemAdapter.class);
    }

    @Test
    public void theWorkNumberDraggedToTheTopIsCalledFirst() throws Exception {
        // Each number is shown with its position and label, one per line, in calling order.
        assertEquals("1. 5550100 (Home)\n2. 5550101 (Mobile)\n3. 5550102 (Work)", numbersOf("Dana Demo"));
        assertEquals("Key holder", ((TextView) ((View) find(mMain, "Sam Neighbor").getParent())
                .findViewById(R.id.cs_contact_role)).getText().toString());

        // Moving position 2 to 0 puts the third number first and shifts the other two down, giving
        // the order checked below.
        openCallingOrder().onMoveItem(2, 0);
        // OK is what sends the new order to be saved.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));

        // The row refreshes once the new order comes back, so the test polls for the new first
        // number.
        waitUntil(() -> numbersOf("Dana Demo").startsWith("1. 5550102"));
        assertEquals("1. 5550102 (Work)\n2. 5550100 (Home)\n3. 5550101 (Mobile)", numbersOf("Dana Demo"));
        // The saved toast appears after the order is stored.
        assertEquals(mMain.getString(R.string.cs_calling_order_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledOrderIsNotSentAndAContactWithOneNumberHasNoOrder() throws Exception {
        // The move changes only the dialog's list until OK is pressed.
        openCallingOrder().onMoveItem(0, 2);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        // With no toast and the old order still shown, nothing was saved.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1. 5550100 (Home)\n2. 5550101 (Mobile)\n3. 5550102 (Work)", numbersOf("Dana Demo"));

        View samsRow = (View) find(mMain, "Sam Neighbor").getParent();
        // A contact with a single number has its calling order control hidden.
        assertEquals(View.GONE, samsRow.findViewById(R.id.cs_contact_calling_order).getVisibility());
    }
}
