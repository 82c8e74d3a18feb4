// Stand-in for the service's picture and video calls: the camera list and the live view's camera
// commands (presets, centring, record now, resolution, enhanced mode), the home view, recording
// schedules, doorbell settings, the image sensors (cameras, gallery, uploads, peek-in, deleting an
// image event), saved clips (history and its filters, rename, protect, delete, donate, and
// GetSavedClip with the clip's bytes after the XML), the doorbell camera list, continuous (cloud)
// recording and the video recorders (SVRs) of the camera list, whose recordings play from
// Video/GetSvrFrame, and the daily summary: a playlist of the saved clips of the latest day that
// has any, which the app downloads from Video/GetClip. The pictures themselves are served by
// WebRoot; the answers point at it. Cameras play as MJPEG (srt false): one still per GET of
// Video/GetLiveFrame. A camera with two-way audio streams through the service's relay instead (srt
// true, re): the same stills, read with the camera's session token (sid, camera_id), and it takes
// the phone's microphone audio by POST to Video/SendAudio (uae).
package com.lorvirio.alarmmobile.stub.server;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class MediaActions {

    static final DateTimeFormatter UTC_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /** Image events of sensor n have the ids n * 100 + their index, as in the dashboard. */
    private static final int EVENTS_PER_SENSOR = 100;
    /** Days of continuous recording the cameras keep. */
    private static final int RECORDING_DAYS = 7;

    /** A saved clip; date in UTC. camera: a camera id. kind: 1 motion, 2 recorded on request (the filter options). */
    static class SavedClip {
        long id;
        int camera;
        String date;
        String description;
        int sizeKb = 900;
        int kind = 1;
        boolean deleted;
        boolean isProtected;
        boolean donated;
    }

    /**
     * A video recorder (SVR) of the cameras listed; it holds their recordings from its install
     * date (UTC) on.
     */
    static class Svr {
        int id;
        String name;
        String installDate;
        List<Integer> cameras = new ArrayList<>();
    }

    /** The SVR's time format in its playback addresses, in UTC. */
    static final DateTimeFormatter SVR_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss", Locale.US);
    private static final int[] SVR_SPEEDS = {1, 2, 4};

    /**
     * A recording schedule of the account's cameras (camera ids); type 0 records one camera. An
     * exception records only while someone is at home.
     */
    static class RecordingSchedule {
        int id;
        int type;
        String description;
        String timeframe;
        boolean enabled;
        boolean exception;
        List<Integer> cameras = new ArrayList<>();
    }

    static void register(StubServer server) {
        server.registerTokenAction("GetCameraList", "gclr", false, (call, session, root) -> {
            // The doorbell cameras are video cameras too; their own list (GetDoorbellCameraList)
            // marks them as doorbells.
            Xml cl = root.child("cl");
            for (Devices.Camera camera : call.account.cameras) {
                cl.add(camera("cli", camera));
            }
            for (Devices.Camera camera : call.account.doorbellCameras) {
                cl.add(camera("cli", camera));
            }
            if (Boolean.parseBoolean(call.get("IncludeSvr"))) {
                Xml svrl = root.child("svrl");
                for (Svr svr : call.account.svrs) {
                    svrl.add(svr(svr, call.account));
                }
            }
        });

        server.registerTokenAction("GetDoorbellCameraList", "gdclr", false, (call, session, root) -> {
            boolean subscribed = false;
            boolean paused = false;
            for (MiscActions.Phone phone : call.account.phones.values()) {
                subscribed |= phone.pushSubscribed;
                paused |= phone.pushSubscribed && phone.pushPaused;
            }
            root.attr("sptpn", subscribed).attr("pnp", paused).attr("npb", paused ? 1 : 0).attr("hdns", true);
            Xml docl = root.child("docl");
            for (Devices.Camera camera : call.account.doorbellCameras) {
                docl.add(camera("docli", camera));
            }
            Xml loil = root.child("loil");
            for (Devices.Lock lock : call.account.locks) {
                loil.child("loi").attr("did", lock.id).attr("cid", call.account.customerId).attr("dn", lock.name)
                        .attr("ls", lock.locked ? 2 : 3).attr("srl", true);
            }
            root.child("dri").attr("srm", false);
        });

        registerCameraCommands(server);
        registerHomeView(server);
        registerRecordingSchedules(server);
        registerDoorbellSettings(server);
        registerImageSensorActions(server);
        registerSavedClipActions(server);
        registerRecordingActions(server);
        registerDailySummary(server);
    }

    /**
     * A camera element of the lists (cl, docl, cam): played as MJPEG from the server's live frames,
     * with what the camera can do and its pan/tilt presets.
     */
    static Xml camera(String element, Devices.Camera camera) {
        Xml xml = new Xml(element).attr("ma", camera.mac).attr("cd", camera.name).attr("did", camera.id)
                .attr("srt", false).attr("smj", true).attr("spt", camera.panTilt).attr("scc", camera.centering)
                .attr("srn", camera.recordNow).attr("susa", camera.twoWayAudio).attr("sdsa", camera.twoWayAudio)
                .attr("sem", camera.enhance).attr("emzt", camera.enhance ? 1.5 : null).attr("iiem", camera.enhanced);
        if (camera.twoWayAudio) {
            String now = ZonedDateTime.now(ZoneOffset.UTC).format(UTC_DATE);
            if (camera.streamToken == null || camera.streamTokenExpiry.compareTo(now) <= 0) {
                camera.streamToken = UUID.randomUUID().toString();
                camera.streamTokenExpiry = ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).format(UTC_DATE);
            }
            String frames = WebRoot.url("Video/GetLiveFrame?MacAddress=" + camera.mac);
            xml.attr("srt", true).attr("sid", camera.streamToken).attr("cstet", camera.streamTokenExpiry)
                    .attr("re", "rtsp" + frames.substring(frames.indexOf("://")))
                    .attr("uae", WebRoot.url("Video/SendAudio?MacAddress=" + camera.mac));
            // The camera's speaker volume for the phone's audio: default, lowest, highest.
            xml.child("duav").attr("v", 0.8).attr("miv", 0.0).attr("mav", 1.0);
        }
        if (!camera.presets.isEmpty()) {
            Xml ptpi = xml.child("ptpi");
            for (Devices.CameraPreset preset : camera.presets) {
                ptpi.child("pi").attr("id", preset.id).attr("n", preset.name).attr("iep", preset.enhanced);
            }
        }
        return xml;
    }

    static Devices.Camera findCameraByMac(Account account, String mac) {
        for (List<Devices.Camera> list : Arrays.asList(account.cameras, account.doorbellCameras)) {
            for (Devices.Camera camera : list) {
                if (camera.mac != null && camera.mac.equalsIgnoreCase(mac)) {
                    return camera;
                }
            }
        }
        return null;
    }

    /**
     * The live view's camera commands. A camera that cannot do what is asked, or an unknown camera
     * or preset, is refused (s false); the camera answers at once (crs 0).
     */
    private static void registerCameraCommands(StubServer server) {
        server.registerTokenAction("PanTiltPreset", "ptpr", false, (call, session, root) -> {
            Devices.Camera camera = findCameraByMac(call.account, call.get("MacAddress"));
            Devices.CameraPreset found = null;
            for (Devices.CameraPreset preset : camera == null || !camera.panTilt ? new ArrayList<Devices.CameraPreset>() : camera.presets) {
                if (preset.id == call.getInt("PresetId", -1)) {
                    found = preset;
                }
            }
            if (found == null) {
                root.attr("s", false).attr("crs", 1);
                return;
            }
            camera.preset = found.id;
            camera.enhanced = camera.enhance && found.enhanced;
            root.attr("crs", 0);
            System.out.println("[server] " + camera.name + " moved to preset " + found.name);
        });

        server.registerTokenAction("CenterCamera", "ccr", false, (call, session, root) -> {
            Devices.Camera camera = findCameraByMac(call.account, call.get("MacAddress"));
            int x = call.getInt("XPositionPct", -1);
            int y = call.getInt("YPositionPct", -1);
            if (camera == null || !camera.panTilt || !camera.centering || x < 0 || x > 100 || y < 0 || y > 100) {
                root.attr("s", false);
                return;
            }
            // The camera turns off its preset to centre on the point.
            camera.preset = -1;
            System.out.println("[server] " + camera.name + " centred on " + x + "%, " + y + "%");
        });

        server.registerTokenAction("RecordNow", "rnr", false, (call, session, root) -> {
            Devices.Camera camera = findCameraByMac(call.account, call.get("MacAddress"));
            if (camera == null || !camera.recordNow) {
                root.attr("s", false);
                return;
            }
            long id = 1;
            for (SavedClip clip : call.account.savedClips) {
                id = Math.max(id, clip.id + 1);
            }
            SavedClip clip = new SavedClip();
            clip.id = id;
            clip.camera = camera.id;
            clip.date = now();
            clip.description = "Recorded on request";
            clip.kind = 2;
            call.account.savedClips.add(clip);
            System.out.println("[server] " + camera.name + " recorded clip " + id);
        });

        server.registerTokenAction("SetCameraResolution", "scrr", false, (call, session, root) -> {
            Devices.Camera camera = findCameraByMac(call.account, call.get("MacAddress"));
            int resolution = call.getInt("Resolution", -1);
            if (camera == null || resolution < 0) {
                root.attr("s", false);
                return;
            }
            camera.resolution = resolution;
        });

        server.registerTokenAction("EnhanceCamera", "ecr", false, (call, session, root) -> {
            Devices.Camera camera = findCamera(call.account, call.getInt("DeviceId", -1));
            boolean ok = camera != null && camera.enhance;
            if (ok) {
                camera.enhanced = true;
            }
            root.attr("s", ok).attr("crs", ok ? 0 : 1);
        });

        server.registerTokenAction("UnenhanceCamera", "uecr", false, (call, session, root) -> {
            Devices.Camera camera = findCamera(call.account, call.getInt("DeviceId", -1));
            boolean ok = camera != null && camera.enhance;
            if (ok) {
                camera.enhanced = false;
            }
            root.attr("s", ok).attr("crs", ok ? 0 : 1);
        });
    }

    /**
     * The home view: the floor plan page and what it draws, the account's cameras, doorbells,
     * thermostats, lights and locks (with the app's device type numbers), all on the floor the
     * account names. Without a floor the home view is not set up.
     */
    private static void registerHomeView(StubServer server) {
        server.registerTokenAction("GetHomeViewData", "ghvdr", false, (call, session, root) -> {
            Account account = call.account;
            boolean setUp = account.homeViewFloor != null && !account.homeViewFloor.isEmpty();
            StringBuilder devices = new StringBuilder();
            StringBuilder data = new StringBuilder("[");
            for (Devices.Camera camera : account.cameras) {
                homeViewDevice(devices, data, camera.id, camera.name, 10);
            }
            for (Devices.Camera camera : account.doorbellCameras) {
                homeViewDevice(devices, data, camera.id, camera.name, 11);
            }
            for (Devices.Thermostat thermostat : account.thermostats) {
                homeViewDevice(devices, data, thermostat.id, thermostat.name, 20);
            }
            for (Devices.Light light : account.lights) {
                homeViewDevice(devices, data, light.id, light.name, 28);
            }
            for (Devices.Lock lock : account.locks) {
                homeViewDevice(devices, data, lock.id, lock.name, 21);
            }
            root.child("hvd").attr("hvcid", account.customerId).attr("hvisu", setUp)
                    .attr("hvdd", data.append("]").toString()).attr("hvfpf", setUp ? account.homeViewFloor : "")
                    .attr("hvfpl", setUp ? account.homeViewFloor : "").attr("hvfpd", devices.toString())
                    .attr("hvwvurl", setUp ? WebRoot.url("HomeView/FloorPlan") : "");
        });
    }

    private static void homeViewDevice(StringBuilder devices, StringBuilder data, int id, String name, int type) {
        devices.append(devices.length() == 0 ? "" : ";").append(id);
        data.append(data.length() == 1 ? "" : ",").append("{\"deviceId\":").append(id).append(",\"name\":\"")
                .append(name.replace("\"", "")).append("\",\"deviceTypeEnum\":").append(type).append('}');
    }

    /**
     * The SVR's answer: each camera's playback address has the start, end and speed as
     * placeholders that the app fills in; the session token of the recorder lasts an hour.
     */
    private static Xml svr(Svr svr, Account account) {
        Xml sli = new Xml("sli").attr("cd", svr.name).attr("sid", "svr-" + svr.id).attr("ind", svr.installDate)
                .attr("ir", true).attr("did", svr.id)
                .attr("cstet", ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).format(UTC_DATE))
                .attr("pudtf", "yyyyMMdd'T'HHmmss").attr("putz", "UTC");
        Xml ac = sli.child("ac");
        for (int cameraId : svr.cameras) {
            Devices.Camera camera = findCamera(account, cameraId);
            if (camera != null) {
                String url = WebRoot.url("Video/GetSvrFrame?DeviceId=" + svr.id + "&CameraId=" + camera.id
                        + "&Start={start}&End={end}&Speed={speed}");
                ac.child("aci").attr("ma", camera.mac).attr("cd", camera.name).attr("did", camera.id)
                        .attr("re", "rtsp" + url.substring(url.indexOf("://")));
            }
        }
        Xml puem = sli.child("puem");
        puem.child("puemi").attr("puek", 0).attr("puefs", "{speed}");
        puem.child("puemi").attr("puek", 1).attr("puefs", "{start}");
        puem.child("puemi").attr("puek", 2).attr("puefs", "{end}");
        Xml sps = sli.child("sps");
        for (int speed : SVR_SPEEDS) {
            sps.child("spsi").attr("sp", speed).attr("sr", speed + "x");
        }
        return sli;
    }

    /** Whether the SVR recorded the camera at the time (SVR_DATE): from its install date until now. */
    static boolean svrRecorded(Account account, int svrId, int cameraId, String time) {
        for (Svr svr : account.svrs) {
            if (svr.id == svrId && svr.cameras.contains(cameraId)) {
                try {
                    String utc = java.time.LocalDateTime.parse(time, SVR_DATE).format(UTC_DATE);
                    return utc.compareTo(svr.installDate) >= 0 && utc.compareTo(now()) <= 0;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /** The recording schedules of a camera (all schedules when no camera is named), and turning one on or off. */
    private static void registerRecordingSchedules(StubServer server) {
        server.registerTokenAction("GetRecordingSchedules", "grsr", false, (call, session, root) -> {
            String mac = call.get("MacAddress");
            Devices.Camera asked = mac == null || mac.isEmpty() ? null : findCameraByMac(call.account, mac);
            Xml rl = root.child("rl");
            for (RecordingSchedule schedule : call.account.recordingSchedules) {
                if (asked != null && !schedule.cameras.contains(asked.id)) {
                    continue;
                }
                Xml rli = rl.child("rli").attr("si", schedule.id).attr("t", schedule.type).attr("rd", schedule.description)
                        .attr("tf", schedule.timeframe).attr("e", schedule.enabled).attr("ex", schedule.exception);
                Xml rcl = rli.child("rcl");
                for (int id : schedule.cameras) {
                    Devices.Camera camera = findCamera(call.account, id);
                    if (camera != null) {
                        rcl.child("rci").attr("ma", camera.mac).attr("c", 1).attr("cd", camera.name);
                    }
                }
            }
        });

        server.registerTokenAction("EnableDisableRecordingSchedule", "edrsr", false, (call, session, root) -> {
            for (RecordingSchedule schedule : call.account.recordingSchedules) {
                if (schedule.id == call.getInt("ScheduleId", -1) && schedule.type == call.getInt("ScheduleType", -1)) {
                    schedule.enabled = Boolean.parseBoolean(call.get("Enable"));
                    System.out.println("[server] recording schedule " + schedule.description + (schedule.enabled ? " on" : " off"));
                    return;
                }
            }
            root.attr("s", false);
        });
    }

    /** A doorbell camera's settings, and saving them; levels out of the doorbell's range are refused. */
    private static void registerDoorbellSettings(StubServer server) {
        server.registerTokenAction("GetCurrentDoorbellSettings", "gcdsr", false, (call, session, root) -> {
            Devices.Camera doorbell = findDoorbell(call.account, call.getInt("DeviceId", -1));
            if (doorbell == null) {
                root.attr("s", false);
                return;
            }
            root.attr("dn", doorbell.name).attr("lo", doorbell.ledOn).attr("lc", doorbell.ledColor)
                    .attr("li", doorbell.ledIntensity).attr("lm", 100).attr("ic", doorbell.indoorChime)
                    .attr("dc", doorbell.deviceChime).attr("ocl", doorbell.outdoorChimeLevel).attr("mtl", doorbell.motionThreshold);
            Xml ocll = root.child("ocll");
            for (int level = 0; level <= 3; level++) {
                ocll.child("l").attr("v", level);
            }
            Xml mtll = root.child("mtll");
            for (int level = 1; level <= 3; level++) {
                mtll.child("l").attr("v", level);
            }
        });

        server.registerTokenAction("SaveDoorbellSettings", "sdsr", false, (call, session, root) -> {
            Devices.Camera doorbell = findDoorbell(call.account, call.getInt("DeviceId", -1));
            int chime = call.getInt("OutdoorChimeLevel", -1);
            int motion = call.getInt("MotionThresholdLevel", -1);
            int intensity = call.getInt("LedIntensity", -1);
            String name = call.get("DeviceName");
            if (doorbell == null || chime < 0 || chime > 3 || motion < 1 || motion > 3 || intensity < 0 || intensity > 100
                    || name == null || name.trim().isEmpty()) {
                root.attr("s", false);
                return;
            }
            doorbell.name = name.trim();
            doorbell.ledOn = Boolean.parseBoolean(call.get("LedOn"));
            doorbell.ledColor = call.get("LedColor");
            doorbell.ledIntensity = intensity;
            doorbell.indoorChime = Boolean.parseBoolean(call.get("IndoorChime"));
            doorbell.deviceChime = Boolean.parseBoolean(call.get("DeviceChime"));
            doorbell.outdoorChimeLevel = chime;
            doorbell.motionThreshold = motion;
            System.out.println("[server] doorbell settings saved for " + doorbell.name);
        });
    }

    private static Devices.Camera findDoorbell(Account account, int id) {
        for (Devices.Camera camera : account.doorbellCameras) {
            if (camera.id == id) {
                return camera;
            }
        }
        return null;
    }

    private static void registerImageSensorActions(StubServer server) {
        server.registerTokenAction("GetImageSensorCameraList", "giscr", false, (call, session, root) -> {
            root.attr("riu", call.account.imageUploadsLeft);
            Xml iscil = root.child("iscil");
            for (Devices.ImageSensor sensor : call.account.imageSensors) {
                iscil.child("isci").attr("did", sensor.id).attr("dd", sensor.name)
                        .attr("spin", true).attr("spim", true).attr("siu", true);
            }
        });

        StubServer.TokenAction history = (call, session, root) -> {
            Xml ehil = root.child("ehil");
            for (Xml ehi : imageEvents(call, call.getInt("MaxNumberOfItems", 25))) {
                ehil.add(ehi);
            }
        };
        server.registerTokenAction("GetImageSensorGallery", "gisgr", false, history);
        server.registerTokenAction("GetImageSensorUploadEventHistory", "gisuehr", false, history);

        server.registerTokenAction("ImageSensorPeek", "ispr", false, (call, session, root) -> {
            Devices.ImageSensor sensor = findImageSensor(call.account, call.getInt("DeviceId", -1));
            if (sensor == null) {
                root.attr("ps", 1);
            } else if (call.account.imageUploadsLeft <= 0) {
                root.attr("ps", 2);
            } else {
                // The camera answers at once: on demand, or as if motion followed straight away.
                call.account.imageUploadsLeft--;
                Devices.ImageEvent event = new Devices.ImageEvent();
                event.date = now();
                event.description = call.getInt("PeekType", 1) == 1 ? "Peek-in image" : "Peek-in image on motion";
                sensor.events.add(event);
                root.attr("ps", 0);
                System.out.println("[server] peek-in image from " + sensor.name);
            }
        });

        server.registerTokenAction("ImageSensorUpload", "isur", false, (call, session, root) -> {
            boolean found = findImageEvent(call.account, parseLong(call.get("EventId"))) != null;
            if (found && call.account.imageUploadsLeft > 0) {
                call.account.imageUploadsLeft--;
            } else {
                root.attr("s", false);
            }
        });

        server.registerTokenAction("DeleteImageSensorEvent", "disevr", false, (call, session, root) -> {
            long id = parseLong(call.get("EventId"));
            Devices.ImageEvent event = findImageEvent(call.account, id);
            if (event == null) {
                root.attr("s", false);
            } else {
                event.deleted = true;
            }
        });
    }

    /** The uploaded images within the posted dates, newest first, as the dashboard's lius lists them. */
    private static List<Xml> imageEvents(StubServer.Call call, int max) {
        List<Object[]> found = new ArrayList<>();
        for (Devices.ImageSensor sensor : call.account.imageSensors) {
            for (int i = 0; i < sensor.events.size(); i++) {
                Devices.ImageEvent event = sensor.events.get(i);
                if (!event.deleted && inRange(event.date, call.get("StartDate"), call.get("EndDate"))) {
                    found.add(new Object[] {event, sensor, (long) sensor.id * EVENTS_PER_SENSOR + i});
                }
            }
        }
        Collections.sort(found, (a, b) -> ((Devices.ImageEvent) b[0]).date.compareTo(((Devices.ImageEvent) a[0]).date));
        List<Xml> items = new ArrayList<>();
        for (Object[] entry : found.subList(0, Math.min(Math.max(max, 0), found.size()))) {
            Devices.ImageEvent event = (Devices.ImageEvent) entry[0];
            Devices.ImageSensor sensor = (Devices.ImageSensor) entry[1];
            items.add(new Xml("ehi").attr("eda", event.date).attr("es", "I").attr("ed", event.description)
                    .attr("did", sensor.id).attr("dd", sensor.name).attr("etid", 99)
                    .attr("ec", "correlated_id=" + entry[2] + "&frame_count=2&frame_numbers=1,2"));
        }
        return items;
    }

    static Devices.ImageSensor findImageSensor(Account account, int id) {
        for (Devices.ImageSensor sensor : account.imageSensors) {
            if (sensor.id == id) {
                return sensor;
            }
        }
        return null;
    }

    static Devices.ImageEvent findImageEvent(Account account, long id) {
        Devices.ImageSensor sensor = id < 0 ? null : findImageSensor(account, (int) (id / EVENTS_PER_SENSOR));
        int index = (int) (id % EVENTS_PER_SENSOR);
        return sensor == null || index >= sensor.events.size() || sensor.events.get(index).deleted ? null : sensor.events.get(index);
    }

    private static void registerSavedClipActions(StubServer server) {
        server.registerTokenAction("GetSavedClipsHistory", "gschr", false, (call, session, root) -> {
            List<SavedClip> clips = new ArrayList<>();
            for (SavedClip clip : call.account.savedClips) {
                if (matches(call, clip)) {
                    clips.add(clip);
                }
            }
            Collections.sort(clips, (a, b) -> b.date.compareTo(a.date));
            Xml schil = root.child("schil");
            int max = call.getInt("MaxNumberOfClips", 50);
            for (SavedClip clip : clips.subList(0, Math.min(Math.max(max, 0), clips.size()))) {
                Devices.Camera camera = findCamera(call.account, clip.camera);
                schil.child("schi").attr("eid", clip.id).attr("cda", clip.date)
                        .attr("cn", camera == null ? "" : camera.name).attr("cd", clip.description)
                        .attr("fs", clip.sizeKb).attr("id", clip.deleted).attr("ip", clip.isProtected)
                        .attr("ido", clip.donated).attr("scs", 0)
                        .attr("tu", WebRoot.url("Video/GetClipThumbnail?EventId=" + clip.id))
                        .attr("cu", WebRoot.url("Video/GetClip?EventId=" + clip.id));
            }
        });

        // This answer has no token status: the app reads the root's scfog children only.
        server.registerTokenAction("GetSavedClipsHistoryFilters", "gschfr", false, (call, session, root) -> {
            Xml fos = root.child("scfog").attr("fgid", 1).attr("fgd", "Clip type").attr("icb", true).child("fos");
            fos.child("fo").attr("foi", 1).attr("fd", "Motion clips").attr("fid", true);
            fos.child("fo").attr("foi", 2).attr("fd", "Recorded on request").attr("fid", true);
        });

        server.registerTokenAction("RenameSavedClip", "rscr", false, (call, session, root) -> {
            SavedClip clip = findClip(call.account, parseLong(call.get("EventId")));
            if (clip != null && call.get("ClipDescription") != null) {
                clip.description = call.get("ClipDescription");
            }
            root.attr("scf", clip != null);
        });

        server.registerTokenAction("ProtectSavedClips", "pscr", false, (call, session, root) -> {
            boolean protect = Boolean.parseBoolean(call.get("IsProtected"));
            for (SavedClip clip : findClips(call.account, call.get("EventIds"))) {
                clip.isProtected = protect;
            }
        });

        server.registerTokenAction("DeleteSavedClips", "dscr", false, (call, session, root) -> {
            // The app asks before a protected clip goes, so protected clips are deleted too.
            for (SavedClip clip : findClips(call.account, call.get("EventIds"))) {
                clip.deleted = true;
            }
        });

        server.registerTokenAction("DonateSavedClips", "donscr", false, (call, session, root) -> {
            List<SavedClip> clips = findClips(call.account, call.get("EventIds"));
            for (SavedClip clip : clips) {
                clip.donated = true;
                clip.isProtected = true;
            }
            root.attr("scf", !clips.isEmpty());
        });

        server.registerRawTokenAction("GetSavedClip", "gscr", (call, session, root) -> {
            SavedClip clip = findClip(call.account, parseLong(call.get("EventId")));
            boolean found = clip != null && !clip.deleted;
            root.attr("scf", found);
            return found ? WebRoot.file("clip.mp4") : new byte[0];
        });
    }

    /** One still frame of the summary's card animation (a Lottie composition with no layers). */
    private static final String SUMMARY_ANIMATION = "{\"v\":\"5.1.1\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":320,\"h\":180,\"layers\":[]}";

    /**
     * The summary of the latest day with saved clips (days in UTC): each clip an event, oldest
     * first, played whole from its file (start and end in ms); no clips, no playlist.
     */
    /** The length of the clip file that every clip plays (stubs/server/web/clip.mp4). */
    private static final int CLIP_MS = 10000;

    private static void registerDailySummary(StubServer server) {
        server.registerTokenAction("GetDailySummary", "gdsr", false, (call, session, root) -> {
            String day = "";
            for (SavedClip clip : call.account.savedClips) {
                if (!clip.deleted && clip.date.substring(0, 10).compareTo(day) > 0) {
                    day = clip.date.substring(0, 10);
                }
            }
            List<SavedClip> clips = new ArrayList<>();
            for (SavedClip clip : call.account.savedClips) {
                if (!clip.deleted && clip.date.startsWith(day)) {
                    clips.add(clip);
                }
            }
            if (clips.isEmpty()) {
                return;
            }
            Collections.sort(clips, (a, b) -> a.date.compareTo(b.date));
            com.google.gson.JsonArray events = new com.google.gson.JsonArray();
            for (SavedClip clip : clips) {
                com.google.gson.JsonObject event = new com.google.gson.JsonObject();
                event.addProperty("type", "video");
                event.addProperty("id", String.valueOf(clip.id));
                event.addProperty("eventTs", java.time.LocalDateTime.parse(clip.date, UTC_DATE).toInstant(ZoneOffset.UTC).toEpochMilli());
                event.addProperty("thumbUrl", WebRoot.url("Video/GetClipThumbnail?EventId=" + clip.id));
                event.addProperty("animJson", SUMMARY_ANIMATION);
                event.addProperty("mediaUrl", WebRoot.url("Video/GetClip?EventId=" + clip.id));
                event.addProperty("mediaStartTs", 0);
                event.addProperty("mediaEndTs", CLIP_MS);
                events.add(event);
            }
            com.google.gson.JsonObject playlist = new com.google.gson.JsonObject();
            playlist.addProperty("dayStr", day);
            playlist.addProperty("dayOffset", 0);
            playlist.add("events", events);
            com.google.gson.JsonObject summary = new com.google.gson.JsonObject();
            summary.add("playlist", playlist);
            root.attr("dsjson", summary.toString());
        });
    }

    /** The history filters: dates, description text, camera, deleted and protected clips, clip kinds. */
    private static boolean matches(StubServer.Call call, SavedClip clip) {
        String text = call.get("ClipDescriptionFilter");
        String mac = call.get("MacAddress");
        Devices.Camera camera = findCamera(call.account, clip.camera);
        String kinds = call.get("FilterOptions");
        return inRange(clip.date, call.get("StartDate"), call.get("EndDate"))
                && (text == null || text.isEmpty() || clip.description.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US)))
                && (mac == null || mac.isEmpty() || camera != null && mac.equalsIgnoreCase(camera.mac))
                && (!clip.deleted || Boolean.parseBoolean(call.get("IncludedDeletedClips")))
                && (clip.isProtected || !Boolean.parseBoolean(call.get("IncludeOnlyProtectedClips")))
                && (kinds == null || kinds.isEmpty() || (";" + kinds + ";").contains(";" + clip.kind + ";"));
    }

    private static SavedClip findClip(Account account, long id) {
        for (SavedClip clip : account.savedClips) {
            if (clip.id == id) {
                return clip;
            }
        }
        return null;
    }

    private static List<SavedClip> findClips(Account account, String ids) {
        List<SavedClip> clips = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(";")) {
            SavedClip clip = findClip(account, parseLong(id));
            if (clip != null) {
                clips.add(clip);
            }
        }
        return clips;
    }

    static Devices.Camera findCamera(Account account, int id) {
        for (Devices.Camera camera : account.cameras) {
            if (camera.id == id) {
                return camera;
            }
        }
        for (Devices.Camera camera : account.doorbellCameras) {
            if (camera.id == id) {
                return camera;
            }
        }
        return null;
    }

    /**
     * The cameras record to the cloud for the last days up to now, with one hour offline three
     * hours ago. A stream plays the camera's recorded frames from the asked time (or its earliest
     * recording) until the app ends it.
     */
    private static void registerRecordingActions(StubServer server) {
        server.registerTokenAction("GetContinuousRecordingDeviceList", "gcrdlr", false, (call, session, root) -> {
            Xml crdl = root.child("crdl");
            if (Boolean.parseBoolean(call.get("IncludeContinuousVideoDevices"))) {
                for (Devices.Camera camera : call.account.cameras) {
                    Xml crd = crdl.child("crd");
                    crd.add(camera("cam", camera));
                    crd.child("crp").attr("nr", 1).attr("erc", earliestRecording()).attr("lrc", "").attr("sct", 1);
                }
            }
        });

        server.registerTokenAction("GetContinuousRecordingEvents", "gcrer", false, (call, session, root) -> {
            Xml crel = root.child("crel");
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            String start = now.minusHours(3).format(UTC_DATE);
            String stop = now.minusHours(2).format(UTC_DATE);
            String from = call.get("StartTimeUtc");
            String to = call.get("StopTimeUtc");
            if (findCamera(call.account, call.getInt("DeviceId", -1)) != null
                    && (to == null || to.isEmpty() || start.compareTo(to) <= 0)
                    && (from == null || from.isEmpty() || stop.compareTo(from) >= 0)) {
                crel.child("cre").attr("stt", start).attr("spt", stop).attr("eis", 3600).attr("et", 1);
            }
        });

        server.registerTokenAction("GetContinuousRecordingStream", "gcrsr", false, (call, session, root) -> {
            Devices.Camera camera = findCamera(call.account, call.getInt("DeviceId", -1));
            if (camera == null || call.getInt("DeviceType", 0) != 0) {
                root.attr("s", false).attr("em", "This camera has no recordings.");
                return;
            }
            String start = call.get("StartTimeUtc");
            if (start == null || start.compareTo(earliestRecording()) < 0) {
                start = earliestRecording();
            }
            String userToken = call.get("UserToken");
            if (userToken == null || userToken.isEmpty()) {
                userToken = UUID.randomUUID().toString();
            }
            String streamKey = UUID.randomUUID().toString();
            call.account.recordingStreams.add(streamKey);
            String url = WebRoot.url("Video/GetRecordedFrame?DeviceId=" + camera.id + "&StreamKey=" + streamKey);
            root.attr("url", "rtspsh" + url.substring(url.indexOf("://"))).attr("ut", userToken)
                    .attr("sk", streamKey).attr("ast", start).attr("em", "");
        });

        server.registerTokenAction("EndContinuousRecordingStream", "ecrsr", false, (call, session, root) -> {
            root.attr("s", call.account.recordingStreams.remove(call.get("StreamKey")));
        });
    }

    private static String earliestRecording() {
        return ZonedDateTime.now(ZoneOffset.UTC).minusDays(RECORDING_DAYS).format(UTC_DATE);
    }

    static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(UTC_DATE);
    }

    /** UTC dates of one format compare as text; a missing bound is open. */
    private static boolean inRange(String date, String start, String end) {
        return (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                && (end == null || end.isEmpty() || date.compareTo(end) <= 0);
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
