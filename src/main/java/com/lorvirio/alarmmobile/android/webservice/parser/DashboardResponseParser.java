/*
 * Reads the dashboard response into one GetDashboardResponse. doParse creates the object and hands
 * it, with the root name "gdr", to the base parseResponse. The two hooks below extend the base
 * versions. parseAttributes reads the top-level flags and numbers first. parseInnerNode then maps
 * each known child element name to a dedicated parser and stores the result on the same response
 * object.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.AudioControllerItemListParser;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser.CancelableAlarmParser;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.parser.CarItemListParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GarageDoorItemListParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorCameraItemListParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorEventHistoryItemListParser;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.LightItemListParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.ArmingStateItemListParser;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser.SystemReminderItemListParser;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser.TroubleItemListParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DashboardResponseParser extends BaseResponseParser<GetDashboardResponse> {



    /***********************************
     * BaseParser overrides
     ***********************************/

    protected GetDashboardResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The same instance given to parseResponse is returned, so whatever that call fills in is
        // what callers receive.
        GetDashboardResponse response = new GetDashboardResponse();


        parseResponse("gdr", response, parser);

        return response;
    }

    /**
     * The base attribute handling runs first; the dashboard's own attributes are then read from
     * the current start tag.
     */
    protected void parseAttributes(GetDashboardResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);

        // Boolean.parseBoolean never throws here: a missing hsr gives null and so false, as does
        // any value other than "true" (case ignored).
        response.setHasSearchRadius(Boolean.parseBoolean(parser.getAttributeValue(null, "hsr")));
        // pt, rtan, du, uoi and emi go straight through Integer.parseInt. A missing attribute
        // gives null from getAttributeValue, and parseInt then throws NumberFormatException. So
        // pt="3" yields 3, but an absent pt aborts the whole parse.
        response.setPanelType(Integer.parseInt(parser.getAttributeValue(null, "pt")));
        // rtan is stored as the parsed integer; no conversion to a boolean happens here.
        response.setShouldPromptToRateApp(Integer.parseInt(parser.getAttributeValue(null, "rtan")));
        // cus, rafdi, rafdt and mrbd are stored as raw strings, so an absent attribute becomes
        // null rather than an empty string.
        response.setContactUsText(parser.getAttributeValue(null, "cus"));
        response.setDistanceUnits(Integer.parseInt(parser.getAttributeValue(null, "du")));
        response.setReferAFriendIcon(parser.getAttributeValue(null, "rafdi"));
        response.setReferAFriendText(parser.getAttributeValue(null, "rafdt"));
        response.setUpsellOfferId(Integer.parseInt(parser.getAttributeValue(null, "uoi")));
        response.setEventMessageId(Integer.parseInt(parser.getAttributeValue(null, "emi")));
        // These flags and the greeting are read through base helpers given a fallback argument
        // (false, or "" for gr) instead of being parsed directly.
        response.setShouldShowTroubleBeepsRow(getBoolean(parser, "sstbr", false));
        response.setHasIrrigationAccessToken(getBoolean(parser, "hiat", false));
        response.setMostRecentBehaviorDate(parser.getAttributeValue(null, "mrbd"));
        response.setGreeting(getString(parser, "gr", ""));
        response.setShowRemoteTempSensorMobileAppCard(getBoolean(parser, "srtsmac", false));
    }

    /**
     * Each known element name gets a fresh parser instance, and its result goes to one setter. Any
     * other name falls to the base implementation in the default branch, so removing a case here
     * passes that element to the base class instead of dropping it.
     */
    protected void parseInnerNode(String elementName, GetDashboardResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {

        switch (elementName) {

            case "ail":
                response.setAlarmItems(new AlarmItemListParser().parse(parser));
                break;
            case "til":
                response.setTroubleItems(new TroubleItemListParser().parse(parser));
                break;
            case "cehil":
                // cehil and lvcs share EventHistoryItemListParser but fill different fields of the
                // response.
                response.setBusinessHourEventHistoryItems(new EventHistoryItemListParser().parse(parser));
                break;
            case "asil":
                response.setArmingStateItems(new ArmingStateItemListParser().parse(parser));
                break;
            case "ssil":
                response.setActiveSensors(new ActiveSensorStatusItemListParser().parse(parser));
                break;
            case "loil":
                // The lock list parser is told its item element name, "loi", when it is
                // constructed.
                response.setLockItems(new LockItemListParser("loi").parse(parser));
                break;
            case "gdil":
                response.setGarageDoorItems(new GarageDoorItemListParser().parse(parser));
                break;
            case "lil":
                response.setLightItems(new LightItemListParser().parse(parser));
                break;
            case "gil":
                response.setLightGroupItems(new LightGroupItemListParser().parse(parser));
                break;
            case "actns":
                response.setActionSets(new ActionSetListParser().parse(parser));
                break;
            case "tl":
                response.setThermostatItems(new ThermostatItemListParser().parse(parser));
                break;
            case "rtsl":
                response.setRemoteTemperatureSensorItems(new RemoteTemperatureSensorItemListParser().parse(parser));
                break;
            case "cl":
                response.setCameraItems(new CameraListItemListParser().parse(parser));
                break;
            case "iscil":
                response.setImageSensorCameraItems(new ImageSensorCameraItemListParser().parse(parser));
                break;
            case "lius":
                // Last image uploads use the image sensor event history list parser, not the
                // general event history one used for lvcs.
                response.setLastImageUploads(new ImageSensorEventHistoryItemListParser().parse(parser));
                break;
            case "lvcs":
                response.setLastVideoClips(new EventHistoryItemListParser().parse(parser));
                break;
            case "dclio":
                response.setDashboardCardSettingsList(new DashboardCardListParser().parse(parser));
                break;
            case "wvl":
                response.setWaterValvesItems(new WaterValveItemListParser().parse(parser));
                break;
            case "wsl":
                response.setWaterSensorsItems(new WaterSensorItemListParser().parse(parser));
                break;
            case "spl":
                response.setSumpPumpsItems(new SumpPumpItemListParser().parse(parser));
                break;
            case "wbl":
                response.setBehaviorList(new WellnessBehaviorItemListParser().parse(parser));
                break;
            case "mrehil":
                // mrehil has no dedicated list parser. A generic ListParser is built with the item
                // element name "mrehi" and an EventHistoryItemParser to read each item.
                response.setMostRecentEventHistoryItems(new ListParser<>("mrehi", new EventHistoryItemParser()).parse(parser));
                break;
            case "cal":
                response.setCarItems(new CarItemListParser().parse(parser));
                break;
            case "docl":
                // docl reuses the camera list parser from cl, but with the item element name
                // "docli", so doorbell cameras are read as camera list items.
                response.setDoorbellCameraItems(new CameraListItemListParser("docli").parse(parser));
                break;
            case "icl":
                response.setIrrigationControllerItems(new IrrigationControllerItemListParser().parse(parser));
                break;
            case "ril":
                response.setReaderItems(new ReaderItemListParser().parse(parser));
                break;

            case "panicl":
                response.setPanicItems(new PanicItemListParser().parse(parser));
                break;
            case "acl":
                response.setAudioControllerItems(new AudioControllerItemListParser().parse(parser));
                break;
            case "cai":
                // cai, gwfsr and dri each hold a single object rather than a list, so each is
                // parsed by its own single-object parser.
                response.setCancelableAlarm(new CancelableAlarmParser().parse(parser));
                break;
            case "gwfsr":
                // A whole nested weather forecast response is parsed by its own response parser
                // and attached to the dashboard.
                response.setGetWeatherForecastSummariesResponse(new GetWeatherForecastSummariesResponseParser().parse(parser));
                break;
            case "sr":
                response.setSystemReminderItems(new SystemReminderItemListParser().parse(parser));
                break;
            case "dri":
                response.setDoorbellRecoveryInfo(new DoorbellRecoveryInfoParser().parse(parser));
                break;
            default:
                // Names not listed above, including ones the base class may know, are delegated
                // here.
                super.parseInnerNode(elementName, response, parser);
                break;
        }
    }
}
