package com.lorvirio.alarmmobile.android.feature.audio.webservice.request;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.GetAudioControllersResponseParser;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A command to the audio controllers (volume, mute, source, play state, favourite). The server
 * answers with the controller list as it stands after the command, so the screen redraws from it.
 */
public abstract class AudioCommandRequest extends BaseTokenRequest<GetAudioControllersResponse> {

    /**
     * keysAndValues are the form fields, key then value.
     */
    protected AudioCommandRequest(int customerId, String... keysAndValues) {
        super(customerId);
        // Keys and values are taken in pairs, in order. An odd trailing key is dropped: ("a", "1",
        // "b") posts only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            setPostData(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    @Override
    protected GetAudioControllersResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Every command is answered with the full controller list, in the same "gacr" shape as
        // GetAudioControllersResponseParser reads.
        return new GetAudioControllersResponseParser().parse(parser);
    }

    // The action is read by the base constructor, so each command is its own class.

    public static class SetVolume extends AudioCommandRequest {
        public SetVolume(int customerId, String... keysAndValues) {
            super(customerId, keysAndValues);
        }

        @Override
        protected String getAction() {
            return "SetAudioZoneVolume";
        }
    }

    public static class SetMute extends AudioCommandRequest {
        public SetMute(int customerId, String... keysAndValues) {
            super(customerId, keysAndValues);
        }

        @Override
        protected String getAction() {
            return "SetAudioZoneMute";
        }
    }

    public static class SetSource extends AudioCommandRequest {
        public SetSource(int customerId, String... keysAndValues) {
            super(customerId, keysAndValues);
        }

        @Override
        protected String getAction() {
            return "SetAudioZoneSource";
        }
    }

    public static class SetPlayState extends AudioCommandRequest {
        public SetPlayState(int customerId, String... keysAndValues) {
            super(customerId, keysAndValues);
        }

        @Override
        protected String getAction() {
            return "SetAudioSourcePlayState";
        }
    }

    public static class PlayFavorite extends AudioCommandRequest {
        public PlayFavorite(int customerId, String... keysAndValues) {
            super(customerId, keysAndValues);
        }

        @Override
        protected String getAction() {
            return "PlayAudioFavorite";
        }
    }
}
