/*
 * Opens the doorbell settings from the doorbell screen of a signed-in MainActivity and checks that
 * edited values are kept by the stub server. openDoorbellSettings waits for any settings screen to
 * close, opens the doorbell screen if it is not already there, runs the fragment's settings
 * action, then waits until the settings show the expected name, which shows the data loaded.
 * Robolectric's options menu lacks the fragments' items, so tapMenuItem calls the fragment actions
 * directly and then idles the main looper. Fragments are found by a depth-first search through the
 * fragment manager and the child managers of added fragments.
 */
package com.lorvirio.alarmmobile.android.feature.doorbell;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.DoorbellFragment;
import com.lorvirio.alarmmobile.android.fragment.DoorbellSettingsFragment;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The doorbell's settings, opened from the doorbell screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingsTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Front Door Doorbell");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void aChangedDoorbellSettingIsSavedAndShownWhenTheSettingsOpenAgain() throws Exception {
        openDoorbellSettings();
        // The default account's outdoor chime starts at progress 2, so a 3 after saving can only
        // come from this test.
        assertEquals(2, ((SeekBar) mMain.findViewById(R.id.doorbell_settings_outdoor_chime_seek_bar)).getProgress());

        ((EditText) mMain.findViewById(R.id.doorbell_settings_name)).setText("Porch Doorbell");
        slide(R.id.doorbell_settings_outdoor_chime_seek_bar, 3);
        tap(mMain.findViewById(R.id.doorbell_settings_indoor_chime));
        tapMenuItem("Save");

        // Reopening waits for the new name, so the values read below come from a load after the
        // save.
        openDoorbellSettings("Porch Doorbell");
        assertEquals(3, ((SeekBar) mMain.findViewById(R.id.doorbell_settings_outdoor_chime_seek_bar)).getProgress());
        // The switch was tapped once before saving, so it must read off after reloading.
        assertFalse(((Switch) mMain.findViewById(R.id.doorbell_settings_indoor_chime)).isChecked());
    }

    @Test
    public void saveOnTheLedPanelOnlyClosesThePanelAndTheColourIsSavedWithTheRest() throws Exception {
        openDoorbellSettings();
        tap(mMain, "LED");
        tap(mMain, "Blue");
        tapMenuItem("Save");
        // Still on the settings screen, back at its list: nothing was saved yet.
        assertTrue(mMain.findViewById(R.id.doorbell_settings_list).isShown());
        assertFalse(mMain.findViewById(R.id.doorbell_settings_color_layout).isShown());

        // This second Save, from the list, sends the colour together with the other settings.
        tapMenuItem("Save");
        openDoorbellSettings();
        tap(mMain, "LED");
        // The chosen Blue is shown back as its hex value.
        assertTrue(find(mMain, "LED color: #0000ff") != null);
    }

    private void openDoorbellSettings() throws Exception {
        openDoorbellSettings("Front Door Doorbell");
    }

    /** From the dashboard or the doorbell screen, the settings cog; waits for the loaded name. */
    private void openDoorbellSettings(String name) throws Exception {
        // After a save, the old settings screen must be gone first; otherwise the name wait below
        // could match the screen that is closing.
        waitUntil(() -> mMain.findViewById(R.id.doorbell_settings_name) == null);
        // When the doorbell screen is still present, for example after a save, it is used as it is
        // instead of tapping the dashboard card.
        if (fragment(DoorbellFragment.class) == null) {
            tap(DoorbellTest.doorbellCardRow(mMain.getWindow().getDecorView()));
        }
        // The fragment must be resumed and showing its live button before it can take the settings
        // action.
        waitUntil(() -> fragment(DoorbellFragment.class) != null && fragment(DoorbellFragment.class).isResumed()
                && mMain.findViewById(R.id.doorbell_page_live_button) != null);
        tapMenuItem("Settings");
        waitUntil(() -> {
            EditText nameText = (EditText) mMain.findViewById(R.id.doorbell_settings_name);
            return nameText != null && nameText.isShown() && name.contentEquals(nameText.getText());
        });
    }

    /**
     * What the menu item does: Robolectric's options menu holds only the activity's own items, so
     * the fragment's menu action (the doorbell's settings cog, the settings' Save) is called on it.
     */
    private void tapMenuItem(String title) throws Exception {
        if (title.equals("Save")) {
            // Calls the presenter's save directly, so both Save on the LED panel and Save on the
            // list go through the same action.
            fragment(DoorbellSettingsFragment.class).getPresenter().saveButtonClicked();
        } else {
            fragment(DoorbellFragment.class).settingsMenuClickedFromSavedTab();
        }
        // Idling runs the fragment transactions and callbacks that the action posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T fragment(Class<T> type) {
        return findFragment(mMain.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first match, checking each fragment before its children, in list order. A child
     * manager is searched only when its fragment is added; null when nothing matches.
     */
    private static <T> T findFragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private void slide(int seekBarId, int value) {
        SeekBar seekBar = (SeekBar) mMain.findViewById(seekBarId);
        seekBar.setProgress(value);
        // setProgress from code reports the change as not from the user, so the listener is called
        // again with fromUser true, as a drag would do.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, value, true);
    }
}
