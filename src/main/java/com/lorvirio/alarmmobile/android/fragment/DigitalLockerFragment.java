/*
 * Shows the customer's digital locker as a passive MVP view. On every start it shows the progress
 * bar and asks the presenter to load the selected customer's items. The presenter answers through
 * showItems, showEmpty or showLoadFailed. Each answer hides the progress bar and replaces what the
 * list shows. Fields of the secret type show placeholder text until their row is tapped, which
 * reveals the value for that row only.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.digitallocker.DigitalLockerClient;
import com.lorvirio.alarmmobile.android.presenter.digitallocker.DigitalLockerPresenter;
import com.lorvirio.alarmmobile.android.presenter.digitallocker.DigitalLockerPresenterImpl;
import com.lorvirio.alarmmobile.android.presenter.digitallocker.DigitalLockerView;
import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerFieldItem;
import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerItem;

import java.util.List;

/**
 * The customer's digital locker: each item with its type and fields. A secret field shows dots
 * until its row is tapped.
 */
public class DigitalLockerFragment extends AlarmMvpFragment<DigitalLockerClient, DigitalLockerView, DigitalLockerPresenter>
        implements DigitalLockerView {

    /**
     * Holds one header line per item, each followed by one line per field. It is rebuilt on every
     * answer.
     */
    private LinearLayout mItems;
    /**
     * Used only for the empty and load-failed messages. It is hidden whenever items are shown.
     */
    private TextView mMessage;
    private View mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.digital_locker_fragment, container, false);
        mItems = (LinearLayout) view.findViewById(R.id.digital_locker_items);
        mMessage = (TextView) view.findViewById(R.id.digital_locker_message);
        mProgressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown before each load. Every view callback below hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        // Runs on every start, so returning to the screen reloads the items.
        getPresenter().loadItems(getSelectedCustomerId());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                // The screen needs read permission on the digital locker.
                return permissionsManager.hasReadPermissions(PermissionEnum.DIGITAL_LOCKER);
            }
        };
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.digital_locker_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public DigitalLockerPresenter createPresenter() {
        // The presenter gets the application object to reach its data.
        return new DigitalLockerPresenterImpl(getAlarmApplication());
    }

    @Override
    public void showItems(List<DigitalLockerItem> items) {
        mProgressBar.setVisibility(View.GONE);
        // Hides a message left by an earlier empty or failed load.
        mMessage.setVisibility(View.GONE);
        // Cleared so a reload does not append the items a second time.
        mItems.removeAllViews();
        for (DigitalLockerItem item : items) {
            TextView name = new TextView(getContext());
            // The header line passes the item name and its type name as the two format arguments.
            name.setText(getString(R.string.digital_locker_item, item.getItemName(), item.getItemTypeName()));
            mItems.addView(name);
            for (final DigitalLockerFieldItem field : item.getFieldsList()) {
                final TextView row = new TextView(getContext());
                // A field is secret only when its type equals FIELD_TYPE_SECRET. Every other type
                // shows its value at once.
                final boolean secret = field.getFieldType() == DigitalLockerFieldItem.FIELD_TYPE_SECRET;
                row.setText(getString(R.string.digital_locker_field, field.getFieldName(),
                        secret ? getString(R.string.digital_locker_hidden_value) : field.getValue()));
                if (secret) {
                    // Only secret rows get a listener. Tapping swaps in the real value, and later
                    // taps set the same text again.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the row and field captured for this iteration, so each row
                            // reveals its own value.
                            row.setText(getString(R.string.digital_locker_field, field.getFieldName(), field.getValue()));
                        }
                    });
                }
                mItems.addView(row);
            }
        }
    }

    @Override
    public void showEmpty() {
        showMessage(R.string.digital_locker_empty);
    }

    @Override
    public void showLoadFailed() {
        showMessage(R.string.digital_locker_load_failed);
    }

    /**
     * Shared by the empty and failed cases. Clearing the items keeps stale items from showing
     * under the message.
     */
    private void showMessage(int message) {
        mProgressBar.setVisibility(View.GONE);
        mItems.removeAllViews();
        mMessage.setVisibility(View.VISIBLE);
        // setText with an int treats it as a string resource id.
        mMessage.setText(message);
    }
}
