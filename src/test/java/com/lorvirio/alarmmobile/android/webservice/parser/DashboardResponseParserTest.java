/*
 * Feeds hand-written XML strings through DashboardResponseParser, using Android's pull parser, and
 * checks what lands in GetDashboardResponse. It covers top-level attributes, the lock, light and
 * garage door lists, and the card settings list. It also checks how unknown elements, absent lists
 * and a missing required attribute are handled. The tests run under a plain Application, so none
 * of the app's own startup code is involved.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The dashboard answer's parser, on which every card rests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardResponseParserTest {

    private static GetDashboardResponse parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return new DashboardResponseParser().parse(parser);
    }

    @Test
    public void readsTheAttributesAndTheDeviceListsTheCardsShow() throws Exception {
        // The expected values tie pt=1 to panel type 1, uoi=7 to upsell offer id 7 and cus to the
        // contact-us text, with one lock named Front Door, one light and two card settings.
        GetDashboardResponse response = parse(
                "<gdr ts=\"0\" s=\"true\" pt=\"1\" rtan=\"2\" du=\"0\" uoi=\"7\" emi=\"-1\" cus=\"Call us\">"
                + "<loil><loi did=\"20\" cid=\"1001\" dn=\"Front Door\" ls=\"2\" srl=\"true\"/></loil>"
                + "<lil><li id=\"40\" n=\"Porch\" hs=\"true\" on=\"false\" ll=\"0\" sd=\"true\"/></lil>"
                + "<dclio><dcli dct=\"3\" s=\"true\"/><dcli dct=\"22\" s=\"false\" iue=\"false\"/></dclio>"
                + "</gdr>");

        assertEquals(1, response.getPanelType());
        assertEquals(7, response.getUpsellOfferId());
        assertEquals("Call us", response.getContactUsText());
        assertEquals(1, response.getLockItems().size());
        assertEquals("Front Door", response.getLockItems().get(0).getLockName());
        assertEquals(1, response.getLightItems().size());
        assertEquals(2, response.getDashboardCardSettingsList().size());
        // A card is user editable unless the answer says otherwise.
        assertTrue(response.getDashboardCardSettingsList().get(0).isUserEditable());
        // The second card setting has iue and s set to false, so it is neither editable nor
        // selected.
        assertFalse(response.getDashboardCardSettingsList().get(1).isUserEditable());
        assertFalse(response.getDashboardCardSettingsList().get(1).isSelected());
    }

    @Test
    public void skipsUnknownElementsLeavesOutListsEmptyAndNeedsTheRequiredAttributes() throws Exception {
        GetDashboardResponse response = parse(
                "<gdr ts=\"0\" s=\"true\" pt=\"0\" rtan=\"0\" du=\"0\" uoi=\"-1\" emi=\"-1\">"
                + "<unknown a=\"1\"><nested/></unknown>"
                + "<gdil><gdi did=\"30\" cid=\"1001\" dn=\"Garage\" gds=\"2\" src=\"true\"/></gdil>"
                + "</gdr>");
        assertEquals(1, response.getGarageDoorItems().size());
        // Lists absent from the answer come back as empty lists, not null.
        assertTrue(response.getLockItems().isEmpty());
        assertTrue(response.getDashboardCardSettingsList().isEmpty());

        try {
            // Without pt the parser must throw NumberFormatException; any other exception, or none
            // at all, fails the test, because the AssertionError is not caught here.
            parse("<gdr ts=\"0\" s=\"true\" rtan=\"0\" du=\"0\" uoi=\"-1\" emi=\"-1\"/>");
            throw new AssertionError("an answer without a panel type was accepted");
        } catch (NumberFormatException expected) {
            // "pt" is required.
        }
    }
}
