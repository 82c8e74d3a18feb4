/*
 * Builds a list of one or two setting rows from shared preferences, rebuilt by setAdapterItems on
 * every onStart and after every change. The passcode row either clears the stored hash or opens a
 * text dialog. The dialog's answer comes back through onDialogFinished and is stored as a
 * 64-character hex SHA-256 digest when it is four digits. The fingerprint row appears only when a
 * passcode is set and fingerprint hardware is present, and it flips a stored boolean. The static
 * isPasscodeSet and isPasscode read the same preference file, so other screens can check a
 * passcode without this fragment.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.github.ajalt.reprint.core.Reprint;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Turns the app passcode on or off, and fingerprint unlock when the phone has the hardware. The
 * passcode is kept as a SHA-256 hash under the session's PASSCODE_KEY and the fingerprint choice
 * under FINGERPRINT_ENABLED_KEY, which logout clears through the session adapter.
 */
public class PasscodeSettingsFragment extends AlarmFragment
{
    /**
     * Tags the new-passcode dialog so onDialogFinished can tell its result apart from the results
     * it passes on to the superclass.
     */
    private static final int DIALOG_REQUEST_CODE_NEW_PASSCODE = 0;

    private static final String PASSCODE_KEY = "PASSCODE_KEY";
    private static final String FINGERPRINT_ENABLED_KEY = "FINGERPRINT_ENABLED_KEY";

    private RecyclerView mRecyclerView;
    private AppSettingsItemsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.app_settings_layout_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.settings_placeholder_id);
        ((ProgressBar) view.findViewById(R.id.progress_bar)).setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ListDividerDecorator(getAlarmActivity()));
        mAdapter = new AppSettingsItemsAdapter();
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Rebuilding here makes the rows match the stored values each time the screen is shown
        // again, not only when it is first created.
        setAdapterItems();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        // Reprint reports whether the phone has a fingerprint reader; if so the title names
        // fingerprint too, though its row is added only once a passcode is set.
        return Reprint.isHardwarePresent() ? R.string.menu_passcode_and_fingerprint : R.string.menu_passcode;
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == DIALOG_REQUEST_CODE_NEW_PASSCODE)
        {
            // Any other result, such as cancel, leaves the preferences untouched and the list as
            // it was.
            if (resultCode == AlarmDialogFragmentNew.RESULT_POSITIVE)
            {
                // matches requires the whole string to fit the pattern, so "0123" is stored while
                // "123", "12345" and "12a4" are refused, and so is a missing extra (null).
                String passcode = data.getStringExtra("text_input");
                // A passcode is four digits; anything else is refused and the setting stays off.
                if (passcode != null && passcode.matches("\\d{4}"))
                {
                    getPreferences().edit().putString(PASSCODE_KEY, hash(passcode)).apply();
                }
                else
                {
                    showGenericFragmentDialog(R.string.passcode_invalid);
                }
                // Runs on both branches, so the row reads On right after a valid entry and still
                // reads Off after a refused one.
                setAdapterItems();
            }
        }
        else
        {
            super.onDialogFinished(requestCode, resultCode, data);
        }
    }

    private void setAdapterItems()
    {
        ArrayList<SettingItem> settings = new ArrayList<>();

        // Read once per rebuild and captured by the click handler, so a tap acts on the state the
        // row was drawn with; each handler rebuilds the list so that the next tap sees the new
        // state.
        final boolean passcodeSet = isPasscodeSet();
        settings.add(new SettingItem(R.string.menu_passcode, passcodeSet ? R.string.on : R.string.off)
        {
            @Override
            public void performClick()
            {
                if (passcodeSet)
                {
                    // Turning the passcode off also turns fingerprint unlock off.
                    getPreferences().edit().remove(PASSCODE_KEY).remove(FINGERPRINT_ENABLED_KEY).apply();
                    setAdapterItems();
                }
                else
                {
                    // The dialog only collects input; nothing is saved until its positive result
                    // reaches onDialogFinished.
                    showFragmentDialog(new AlarmDialogFragmentNew.Builder(PasscodeSettingsFragment.this, DIALOG_REQUEST_CODE_NEW_PASSCODE)
                            .title(R.string.passcode_enter_new)
                            .input("")
                            .positiveButton(R.string.done)
                            .negativeButton(R.string.cancel)
                            .build());
                }
            }
        });

        // Fingerprint unlock stands in for the passcode, so it is offered only once one is set.
        if (Reprint.isHardwarePresent() && passcodeSet)
        {
            // Defaults to false when never stored, so the row starts at Off; a click writes the
            // negation of this captured value and then rebuilds the list.
            final boolean fingerprintEnabled = getPreferences().getBoolean(FINGERPRINT_ENABLED_KEY, false);
            settings.add(new SettingItem(R.string.passcode_fingerprint, fingerprintEnabled ? R.string.on : R.string.off)
            {
                @Override
                public void performClick()
                {
                    getPreferences().edit().putBoolean(FINGERPRINT_ENABLED_KEY, !fingerprintEnabled).apply();
                    setAdapterItems();
                }
            });
        }

        // The adapter gets a new list, so notifyDataSetChanged redraws every row, including
        // dropping the fingerprint row after the passcode is turned off.
        mAdapter.setSettingsList(settings);
        mAdapter.notifyDataSetChanged();
    }

    private boolean isPasscodeSet()
    {
        return isPasscodeSet(getApplicationInstance());
    }

    /** Whether a passcode was set on this phone for the session. */
    public static boolean isPasscodeSet(Context context)
    {
        return getPreferences(context).getString(PASSCODE_KEY, null) != null;
    }

    /** Whether the passcode entered is the one set. */
    public static boolean isPasscode(Context context, String passcode)
    {
        // Compares hex digests, not plain text; when no passcode is stored the preference read
        // yields null, and equals returns false.
        return hash(passcode).equals(getPreferences(context).getString(PASSCODE_KEY, null));
    }

    private SharedPreferences getPreferences()
    {
        return getPreferences(getApplicationInstance());
    }

    private static SharedPreferences getPreferences(Context context)
    {
        // The instance and static paths both read this one private preference file, so the
        // fragment and the static checks always see the same values.
        return context.getSharedPreferences("SESSION_INFO_PREFERENCE_KEY", Context.MODE_PRIVATE);
    }

    private static String hash(String passcode)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            // Encodes the passcode as UTF-8 before hashing, so the same digits always give the
            // same 32-byte digest.
            for (byte b : digest.digest(passcode.getBytes(Charset.forName("UTF-8"))))
            {
                // %02x pads each byte to two hex digits and prints a negative byte as its unsigned
                // value, so 0x0a gives "0a" and -1 gives "ff", for 64 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            AlarmLogger.e(e.getMessage());
            // There is no fallback digest, so the failure is logged and rethrown unchecked rather
            // than storing or comparing anything.
            throw new IllegalStateException(e);
        }
    }
}
