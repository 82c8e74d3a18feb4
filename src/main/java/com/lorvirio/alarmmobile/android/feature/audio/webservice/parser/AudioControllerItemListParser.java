/*
 * Builds each controller from its element's attributes and then walks its child tags, adding
 * zones, sources and favourites to the controller's lists. Zones, sources and favourites are read
 * from their start tags' attributes alone, and each takes the controller's device id, so that id
 * must be set before the children are walked. Sources also copy the controller's connection type.
 * Each zone and source is stamped with the time it was parsed.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourcePlayStateEnum;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of audio controllers, one "aci" element each with the device id in "did", the name
 * in "n" and the connection type in "ct". Inside it: zones ("azi": "did", "n", "vol", "mute",
 * "pwr", "rsid" the source it plays, "fv" fixed volume), sources ("asi": "rsid", "n", "ps" play
 * state, "st" station, "song", "art" artist, "bn" back/next, "cp" can pause) and favourites ("afi": "fid", "n", "cc" the service it comes from).
 */
public class AudioControllerItemListParser extends ArrayListParser<AudioControllerItem> {

    @Override
    protected AudioControllerItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        AudioControllerItem item = new AudioControllerItem();
        // Attributes are read while the parser still sits on the controller's start tag, since
        // XmlPullParser gives attributes only there. A missing did gives -1, which every child
        // then carries as its controller id.
        item.setDeviceId(getInteger(parser, "did", -1));
        item.setName(getString(parser, "n", ""));
        item.setConnectionType(ConnectionTypeEnum.fromInt(getInteger(parser, "ct", 0)));

        // The loop ends only at an end tag of this same depth, the controller's own, so the
        // children's end tags do not stop it early. Example: for an aci holding one empty azi,
        // nextTag yields the azi start, then the azi end at a greater depth, then the aci end at
        // this depth, which stops the loop.
        final int depth = parser.getDepth();
        int event = parser.nextTag();
        while (event != XmlPullParser.END_TAG || parser.getDepth() != depth) {
            if (event == XmlPullParser.START_TAG) {
                // Unknown child names are passed over, and their own children are still walked by
                // this same loop.
                switch (parser.getName()) {
                    case "azi":
                        item.getZones().add(parseZone(parser, item.getDeviceId()));
                        break;
                    case "asi":
                        item.getSources().add(parseSource(parser, item));
                        break;
                    case "afi":
                        // Favourites are built inline from their attributes and tagged with the
                        // owning controller's id.
                        AudioFavoriteItem favorite = new AudioFavoriteItem();
                        favorite.setControllerDeviceId(item.getDeviceId());
                        favorite.setFavoriteId(getString(parser, "fid", ""));
                        favorite.setName(getString(parser, "n", ""));
                        favorite.setContentCreator(getString(parser, "cc", ""));
                        item.getFavorites().add(favorite);
                        break;
                    default:
                        break;
                }
            }
            event = parser.nextTag();
        }
        return item;
    }

    /**
     * Reads only the current start tag's attributes and does not move the parser.
     */
    private AudioZoneItem parseZone(XmlPullParser parser, int controllerId) {
        AudioZoneItem zone = new AudioZoneItem();
        zone.setDeviceId(getInteger(parser, "did", -1));
        zone.setControllerDeviceId(controllerId);
        zone.setName(getString(parser, "n", ""));
        // Volume defaults to 0, and the maximum is fixed at 100 whatever the server sends.
        zone.setVolume(getInteger(parser, "vol", 0));
        zone.setMaxVolume(100);
        zone.setMute(getBoolean(parser, "mute", false));
        // A zone with no pwr attribute counts as powered on.
        zone.setPower(getBoolean(parser, "pwr", true));
        zone.setRemoteSourceId(getString(parser, "rsid", ""));
        zone.setIsVolumeFixed(getBoolean(parser, "fv", false));
        zone.setLastUpdatedDate(new Date());
        return zone;
    }

    private AudioSourceItem parseSource(XmlPullParser parser, AudioControllerItem controller) {
        AudioSourceItem source = new AudioSourceItem();
        source.setControllerDeviceId(controller.getDeviceId());
        source.setRemoteSourceId(getString(parser, "rsid", ""));
        // Joins the controller id and the remote source id, for example controller 12 with rsid
        // "3" gives "12:3", so equal rsids on different controllers stay apart.
        source.setUniqueId(controller.getDeviceId() + ":" + source.getRemoteSourceId());
        source.setName(getString(parser, "n", ""));
        source.setPlayState(SourcePlayStateEnum.fromInt(getInteger(parser, "ps", 0)));
        source.setStation(getString(parser, "st", ""));
        source.setNameOfSong(getString(parser, "song", ""));
        source.setArtist(getString(parser, "art", ""));
        // The two display lines repeat the song and artist attributes.
        source.setDisplayTextLine1(getString(parser, "song", ""));
        source.setDisplayTextLine2(getString(parser, "art", ""));
        source.setSupportsBackNextControls(getBoolean(parser, "bn", false));
        // A source can pause unless cp says otherwise, and every parsed source is marked
        // controllable.
        source.setCanPause(getBoolean(parser, "cp", true));
        source.setIsControllable(true);
        source.setConnectionType(controller.getConnectionType());
        source.setLastUpdatedDate(new Date());
        return source;
    }

    @Override
    protected String getListElementName() {
        return "aci";
    }
}
