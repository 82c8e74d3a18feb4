// Stand-in for the service's device store: the kinds of devices the account of the data file may
// hold (see Account), as plain fields that Gson fills from the file. Device ids are unique across
// kinds, so a scene action names its device by id alone. Commands received change these objects;
// the dashboard (DashboardActions) is written from them.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.List;

class Devices {

    /** Arming states: 1 disarmed, 2 armed stay, 3 armed away, 4 armed night. */
    static class Partition {
        int id;
        int deviceId;
        String name;
        int armingState = 1;
        List<Sensor> sensors = new ArrayList<>();
        /** Alarms on the partition, kept until cleared; date as the panel reports it. */
        List<Alarm> alarms = new ArrayList<>();
    }

    static class Alarm {
        String description;
        String date;
    }

    /** type: 1 contact, 2 motion, 19 glass break (the app's sensor device types). */
    static class Sensor {
        int id;
        String name;
        int type = 1;
        boolean open;
    }

    static class Light {
        int id;
        String name;
        boolean on;
        int level = 100;
        boolean dimmer;
        /** A colour light: format 1 a colour (hexColor), 3 a white (kelvin, 0 warmest to 100). */
        boolean color;
        int colorFormat = 1;
        String hexColor = "#FFFFFF";
        int kelvin;
    }

    /** type 101 is the group the dashboard light card shows. */
    static class LightGroup {
        int id;
        String name;
        int type = 101;
        List<Integer> lights = new ArrayList<>();
        /** The groups shown inside this one (the lights screen's top group holds the others). */
        List<Integer> groups = new ArrayList<>();
    }

    static class Lock {
        int id;
        String name;
        boolean locked;
    }

    static class GarageDoor {
        int id;
        String name;
        boolean open;
    }

    /** mode: 0 off, 1 heat, 2 cool, 3 auto; sensors: ids of the remote sensors it reads. */
    static class Thermostat {
        int id;
        String name;
        int mode = 1;
        double temperature;
        double heatSetpoint = 68;
        double coolSetpoint = 76;
        int fanMode;
        /** A thermostat just added, that the user has yet to take through the setup wizard. */
        boolean needsSetup;
        List<Integer> sensors = new ArrayList<>();
    }

    static class TemperatureSensor {
        int id;
        String name;
        double temperature;
        int thermostat = -1;
    }

    static class WaterValve {
        int id;
        String name;
        boolean open = true;
    }

    static class WaterSensor {
        int id;
        String name;
        boolean wet;
    }

    /** An access control reader and the door it holds. */
    static class Reader {
        int id;
        String name;
        boolean locked = true;
    }

    /**
     * A trouble condition on a device; condition: the app's TroubleConditionTypeEnum value; type: its
     * TroubleTypeEnum value (2 camera not responding); actionable: a troubleshooting page exists
     * (GetTroubleUrl); beeper: the panel beeps for it.
     */
    /** An opening or closing of a business, as the business hours card lists it; date yyyy-MM-dd'T'HH:mm:ss UTC. */
    static class BusinessHourEvent {
        String description;
        String date;
    }

    static class Trouble {
        int device;
        String description;
        int condition = -1;
        int type;
        boolean actionable;
        boolean beeper;
    }

    /**
     * A video camera. What it can do: pan/tilt to its presets (and tap-to-centre), record a clip on
     * request, two-way audio, enhanced (zoomed) streaming. The rest is the state its commands set.
     */
    static class Camera {
        int id;
        String name;
        String mac;
        boolean panTilt;
        boolean centering;
        boolean recordNow;
        boolean twoWayAudio;
        boolean enhance;
        List<CameraPreset> presets = new ArrayList<>();
        int preset = -1;
        int resolution;
        boolean enhanced;
        /** The session token of a two-way audio camera's relay streams (camera_id), its expiry (UTC) and the audio bytes it took. */
        String streamToken;
        String streamTokenExpiry;
        long audioBytes;
        /** A doorbell's settings: its LED, chimes (outdoor level 0-3) and motion threshold (1-3). */
        boolean ledOn = true;
        String ledColor = "#00FF00";
        int ledIntensity = 50;
        boolean indoorChime = true;
        boolean deviceChime = true;
        int outdoorChimeLevel = 2;
        int motionThreshold = 2;
    }

    /** A pan/tilt position the camera keeps; an enhanced one streams zoomed in. */
    static class CameraPreset {
        int id;
        String name;
        boolean enhanced;
    }

    static class ImageSensor {
        int id;
        String name;
        List<ImageEvent> events = new ArrayList<>();
    }

    /**
     * An uploaded image; date in UTC, yyyy-MM-dd'T'HH:mm:ss. A deleted one keeps its place, so
     * the ids of the sensor's other images (see MediaActions) stay as they were.
     */
    static class ImageEvent {
        String date;
        String description;
        boolean deleted;
    }

    /** A scene: each action sets one device (by id) to a value. */
    static class Scene {
        long id;
        String name;
        String icon;
        String color;
        List<SceneAction> actions = new ArrayList<>();
    }

    /** device: a device id (a partition's deviceId). value: arming state for a partition, 2 locked / 3 unlocked for a lock or reader, 2 closed / 3 open for a garage door or valve, level 0-100 for a light; 0 (-1 for a light) leaves the device as it is. */
    static class SceneAction {
        int device;
        int value;
    }

    /** A connected car the account follows. */
    static class Car {
        int id;
        String name;
    }

    /** A daily behaviour the wellness service watches for (waking, meals...). */
    static class WellnessBehavior {
        int id;
        String name;
    }

    /** One day of the forecast; icon names as the app's WeatherPresentable knows them. */
    static class Forecast {
        String day;
        String icon;
        String description;
        int min;
        int max;
    }

    static class IrrigationController {
        int id;
        String name;
        List<Integer> zones = new ArrayList<>();
    }

    static class AudioController {
        int id;
        String name;
        /** 1 Sonos, 2 Legrand. */
        int connectionType = 1;
        List<AudioZone> zones = new ArrayList<>();
        List<AudioSource> sources = new ArrayList<>();
        List<AudioFavorite> favorites = new ArrayList<>();
    }

    static class AudioZone {
        int id;
        String name;
        int volume;
        boolean mute;
        boolean fixedVolume;
        /** The source the zone plays; empty for none. */
        String source = "";
    }

    static class AudioSource {
        String id;
        String name;
        /** 1 play, 2 pause, 3 stop. */
        int playState = 3;
        boolean backNext;
        List<String> tracks = new ArrayList<>();
        int track;
    }

    static class AudioFavorite {
        String id;
        String name;
        /** The source that plays it, and the track it starts there. */
        String source;
        String track;
    }
}
