/*
 * Screen listing the central-station contacts. onStart shows the progress bar and queues a
 * GetCSContactListRequest, and doHandleUpdate receives both that list and the result of saving a
 * new phone order. A list answer hides the progress bar and then either draws one row per contact
 * or shows an error text; a save answer shows a toast and reloads the list. Reordering starts from
 * a row's calling-order view, which opens the reorder dialog with the contact's id in its
 * arguments, and onDialogFinished reads the id and the new order back to send the save request.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CSContact;
import com.lorvirio.alarmmobile.android.businessobject.CSContactPhoneNumber;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.csintegration.webservice.GetCSContactListRequest;
import com.lorvirio.alarmmobile.android.feature.csintegration.webservice.GetCSContactListResponse;
import com.lorvirio.alarmmobile.android.feature.csintegration.webservice.SaveCSContactPhoneNumbersOrderRequest;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.CSIntegrationReorderPhoneNumbersDialogFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCentralStationResponse;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The contacts the central station calls, as it holds them. A contact with more than one phone
 * number has its calling order changed in the reorder dialog; the new order is sent to the station
 * and the list loaded again.
 */
public class CSContactsFragment extends AlarmFragment {

    /**
     * Request code that ties the reorder dialog to onDialogFinished.
     */
    private static final int DIALOG_REORDER = 1;
    /**
     * Bundle key for the contact id, put into the dialog's extra arguments and read back from the
     * result's extras.
     */
    private static final String CONTACT_ID = "contact_id";

    private LinearLayout mList;
    private TextView mError;
    private View mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_contacts_fragment, container, false);
        mList = (LinearLayout) view.findViewById(R.id.cs_contacts_list);
        mError = (TextView) view.findViewById(R.id.cs_contacts_error);
        mProgressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart fetches the list again each time the screen starts.
        loadContacts();
    }

    private void loadContacts() {
        mProgressBar.setVisibility(View.VISIBLE);
        queueBaseModelRequest(new GetCSContactListRequest(getSelectedCustomerId()));
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_CS_CONTACTS);
            }
        };
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.cs_contacts_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        // Only these two request classes are reported as relevant, compared by canonical class
        // name.
        return GetCSContactListRequest.class.getCanonicalName().equals(requestClassName)
                || SaveCSContactPhoneNumbersOrderRequest.class.getCanonicalName().equals(requestClassName);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras) {
        if (response instanceof GetCSContactListResponse) {
            mProgressBar.setVisibility(View.GONE);
            GetCSContactListResponse contacts = (GetCSContactListResponse) response;
            if (!contacts.isSuccess()) {
                showError(contacts.getErrorMessage());
                return;
            }
            showContacts(contacts);
        } else if (response instanceof BaseCentralStationResponse) {
            if (response.isSuccess()) {
                showToastFromBackground(R.string.cs_calling_order_saved);
            } else {
                showToastFromBackground(((BaseCentralStationResponse) response).getErrorMessage());
            }
            // The list is reloaded after success or failure alike, so it shows whatever order the
            // station now holds.
            loadContacts();
        }
    }

    private void showError(String message) {
        mList.removeAllViews();
        mError.setVisibility(View.VISIBLE);
        // A null or empty server message is replaced by the generic load-failure text.
        mError.setText(StringUtils.isNullOrEmpty(message) ? getString(R.string.cs_contacts_load_failed) : message);
    }

    private void showContacts(GetCSContactListResponse contacts) {
        mError.setVisibility(View.GONE);
        // Old rows are cleared first, so a reload does not append duplicates.
        mList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final CSContact contact : contacts.getContacts()) {
            View row = inflater.inflate(R.layout.cs_contact_row, mList, false);
            ((TextView) row.findViewById(R.id.cs_contact_name)).setText(contact.getFirstName() + " " + contact.getLastName());
            ((TextView) row.findViewById(R.id.cs_contact_role)).setText(contacts.getContactRolesDescription(contact.getContactRoleValue()));
            StringBuilder numbers = new StringBuilder();
            for (int i = 0; i < contact.getPhoneNumbers().size(); i++) {
                CSContactPhoneNumber number = contact.getPhoneNumbers().get(i);
                // Numbers are listed one per line and numbered from 1 in list order. For example,
                // the second number is formatted with position 2, its digits and its type
                // description.
                numbers.append(i > 0 ? "\n" : "").append(getString(R.string.cs_contact_phone_number, i + 1,
                        number.getPhoneNumber(), contacts.getPhoneTypeDescription(number.getPhoneNumberTypeId())));
            }
            ((TextView) row.findViewById(R.id.cs_contact_phone_numbers)).setText(numbers);
            View callingOrder = row.findViewById(R.id.cs_contact_calling_order);
            // One number has no order to change.
            callingOrder.setVisibility(contact.getPhoneNumbers().size() > 1 ? View.VISIBLE : View.GONE);
            // The listener is set even when the view is hidden. Because contact is final, each
            // click handler keeps the contact of its own row.
            callingOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSIntegrationReorderPhoneNumbersDialogFragment dialog = CSIntegrationReorderPhoneNumbersDialogFragment
                            .newInstance(CSContactsFragment.this, DIALOG_REORDER, contact);
                    Bundle extras = new Bundle();
                    // The contact id travels in the dialog's "extra_args" bundle, so
                    // onDialogFinished can tell which contact the returned order belongs to.
                    extras.putString(CONTACT_ID, contact.getContactId());
                    dialog.getArguments().putBundle("extra_args", extras);
                    showFragmentDialog(dialog);
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Other dialogs, and this one with a result code other than 1, go to the base handling.
        if (requestCode != DIALOG_REORDER || resultCode != 1) {
            super.onDialogFinished(requestCode, resultCode, data);
            return;
        }
        // If the extras or the "CS_PHONE_NUMBERS" list are missing, phoneNumbers stays null and
        // nothing is sent.
        Bundle extras = data.getBundleExtra("extra_args");
        ArrayList<CSContactPhoneNumber> phoneNumbers = extras == null ? null
                : extras.<CSContactPhoneNumber>getParcelableArrayList("CS_PHONE_NUMBERS");
        if (phoneNumbers != null) {
            // The contact id comes from the same returned extras, and phoneNumbers is sent in the
            // order the dialog returned it.
            queueBaseModelRequest(new SaveCSContactPhoneNumbersOrderRequest(getSelectedCustomerId(),
                    extras.getString(CONTACT_ID), phoneNumbers));
        }
    }
}
