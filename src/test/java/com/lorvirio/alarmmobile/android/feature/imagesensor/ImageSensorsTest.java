/*
 * Checks the image sensor card, its peek-in, the image details screen and the gallery filter
 * against the stub server. It also checks, without the UI, the search parameters that the time
 * frames produce and how frames and upload rows are read from an event comment. Sign-in waits for
 * the card's older image time. peekIn must then replace that time before the tests that open the
 * details or the gallery. Helpers wait for each dialog button to show before tapping it.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.UploadsAdapterItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.util.EventHistorySearchParameters;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * The image sensor card, its peek-in, the details screen and the gallery against the stand-in
 * server, and the filter and frame rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSensorsTest {

    /**
     * The card's timestamp before any peek-in. Sign-in waits for it, peekIn waits for it to
     * change, and the delete test waits for it to return.
     */
    private static final String OLD_IMAGE = "5/2/2024 8:15:00 AM";

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", OLD_IMAGE);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private void tapInDialog(String text) throws Exception {
        // A dialog closed a moment ago stays the latest until the next one shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private String cardTime() {
        // Throws when the card's timestamp view is absent, so callers that wait through a screen
        // change check that the view exists first.
        return ((TextView) mMain.findViewById(R.id.card_imagesensor_timestamp)).getText().toString();
    }

    /** Peek in now from the card; the new image then leads the card. */
    private void peekIn() throws Exception {
        tap(mMain.findViewById(R.id.card_imagesensor_peekin_button_wrapper));
        tapInDialog("Now");
        tapInDialog("Peek In");
        // A new card time shows that the peeked-in image now leads the card.
        waitUntil(() -> !OLD_IMAGE.equals(cardTime()));
    }

    @Test
    public void aPeekedInImageAppearsOnTheCardAndADeletedOneGoes() throws Exception {
        peekIn();
        tap(mMain.findViewById(R.id.full_screen_icon_holder));
        waitUntil(() -> mMain.findViewById(R.id.image_details_trash_layout) != null);
        assertEquals("Hallway Image Sensor", ((TextView) mMain.findViewById(R.id.image_details_device_name)).getText().toString());

        tap(mMain.findViewById(R.id.image_details_trash_layout));
        tapInDialog(mMain.getString(R.string.is_image_dialog_delete_confirm));
        // After the delete, the card is rebuilt and leads with the older image again.
        waitUntil(() -> mMain.findViewById(R.id.card_imagesensor_timestamp) != null && OLD_IMAGE.equals(cardTime()));
    }

    @Test
    public void theGalleryShowsTheImagesOfTheChosenTimeFrame() throws Exception {
        peekIn();
        waitUntil(() -> find(mMain, mMain.getString(R.string.menu_images)) != null);
        tap(mMain, mMain.getString(R.string.menu_images));
        waitUntil(() -> find(mMain, mMain.getString(R.string.image_sensor_gallery)) != null);
        tap(mMain, mMain.getString(R.string.image_sensor_gallery));
        waitUntil(() -> find(mMain, "Hallway Image Sensor  Peek-in image") != null);

        tap(mMain.findViewById(R.id.image_sensor_events_filter));
        tapInDialog("Yesterday");
        tapInDialog(mMain.getString(R.string.filters_apply));
        // The peek-in image is from today, so the Yesterday frame shows the no-images text.
        waitUntil(() -> find(mMain, mMain.getString(R.string.image_sensor_no_images)) != null);

        tap(mMain.findViewById(R.id.image_sensor_events_filter));
        tapInDialog("Today");
        tapInDialog(mMain.getString(R.string.filters_apply));
        waitUntil(() -> find(mMain, "Hallway Image Sensor  Peek-in image") != null);
        tap(mMain, "Hallway Image Sensor  Peek-in image");
        waitUntil(() -> mMain.findViewById(R.id.image_details_thumbnails_recycler_view) != null);
    }

    @Test
    public void theTimeFramesSetTheDatesAndTheCountAsked() {
        // Midnight today and midnight yesterday, the bounds the frames are compared with; one day
        // is subtracted from the same calendar.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Date today = midnight.getTime();
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = midnight.getTime();

        EventHistorySearchParameters last50 = EventHistorySearchParameters.getEventHistorySearchParameters(1, false);
        assertEquals(50, last50.getNumEvents());
        // With frame 1 and no time limit, the search asks for 50 events and sets no start date.
        assertNull(last50.getStartDate());
        // With the time limit, a "last n" search still goes back only 30 days.
        Calendar limit = Calendar.getInstance();
        limit.setTime(today);
        limit.add(Calendar.DAY_OF_MONTH, -30);
        // With the limit, frame 0 starts 30 days before midnight today.
        assertEquals(limit.getTime(), EventHistorySearchParameters.getEventHistorySearchParameters(0, true).getStartDate());

        // Frame 3 runs from midnight yesterday to midnight today and asks for 500 events.
        EventHistorySearchParameters yesterdays = EventHistorySearchParameters.getEventHistorySearchParameters(3, true);
        assertEquals(yesterday, yesterdays.getStartDate());
        assertEquals(today, yesterdays.getEndDate());
        assertEquals(500, yesterdays.getNumEvents());
        // Frame 9 without the limit asks for 25 events.
        assertEquals(25, EventHistorySearchParameters.getEventHistorySearchParameters(9, false).getNumEvents());
    }

    @Test
    public void framesAndUploadRowsFollowTheEventComment() {
        // With no frame list, the frames are 1 through the count, here 1, 2, 3. A list such as
        // "2,5" is used as it stands, and the count of 3 is ignored.
        assertArrayEquals(new int[] {1, 2, 3}, ImageSensorUtils.getUploadedFrame(null, 3));
        assertArrayEquals(new int[] {2, 5}, ImageSensorUtils.getUploadedFrame("2,5", 3));

        EventHistoryItem uploaded = event(99, "I", "correlated_id=7101&frame_count=2&frame_numbers=1,2");
        // The same type 99 event is row type 1 when the boolean is true, and otherwise type 2,
        // with the search glyph and the correlated id 7101 read from the comment.
        assertEquals(1, new UploadsAdapterItem(uploaded, true, permissions()).getType());
        UploadsAdapterItem image = new UploadsAdapterItem(uploaded, false, permissions());
        assertEquals(2, image.getType());
        assertEquals(R.drawable.icn_search, image.getGlyph());
        assertEquals(7101, image.getCorrelatedId());

        UploadsAdapterItem available = new UploadsAdapterItem(event(3, "I", "event_id=12&available=1"), false, permissions());
        // Type 3 with available=1 is row type 3 with the upload glyph. With available=0 the
        // unavailable text is added in brackets, and a pending upload gives type 4.
        assertEquals(3, available.getType());
        assertEquals(R.drawable.icn_upload, available.getGlyph());
        UploadsAdapterItem gone = new UploadsAdapterItem(event(3, "I", "event_id=13&available=0"), false, permissions());
        assertTrue(gone.getEventDescription().endsWith("(" + mMain.getString(R.string.unavailable) + ")"));
        assertEquals(4, new UploadsAdapterItem(event(3, "I", "event_id=14&has_pending_upload=true"), false, permissions()).getType());
    }

    private PermissionsManager permissions() {
        return mMain.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }

    /**
     * All fields but the type, source and comment are fixed, so only those three vary between the
     * rows.
     */
    private static EventHistoryItem event(int type, String source, String comment) {
        EventHistoryItem item = new EventHistoryItem();
        item.setEventDate("2024-05-02T08:15:00");
        item.setEventTypeId(type);
        item.setEventSource(source);
        item.setEventDescription("Motion");
        item.setDeviceDescription("Hallway Image Sensor");
        item.setEventComment(comment);
        return item;
    }
}
