// Stand-in for the service's device calls, per device family: the lists of each family (written
// as in the dashboard, see DashboardActions) and the commands, which change the devices of the
// account at once (the stand-in's devices answer right away). A command the service would refuse
// (an unknown device, a state the device cannot take, arming with an open sensor without bypass)
// changes nothing for that device and answers s="false"; command answers that carry the device
// list show the devices as they are after the command.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DeviceActions {

    private static final int DISARMED = 1;
    private static final int ARMED_NIGHT = 4;
    private static final int OPTION_BYPASS = 1;
    private static final int OPTION_NIGHT_ARMING = 4;
    /** Lock, garage door, valve and reader commands: 2 locked / closed, 3 unlocked / open. */
    private static final int CLOSED = 2;
    private static final int OPENED = 3;
    /** A light level meaning "on" for lights without dimming. */
    private static final int FULL_ON = 255;
    /** Connection types the service can set audio controllers up with: 1 Sonos, 2 Legrand. */
    private static final String AUDIO_CONNECTION_TYPES = "1;2";

    static void register(StubServer server) {
        registerSecurity(server);
        registerLights(server);
        registerLocksAndGarageDoors(server);
        registerThermostats(server);
        registerWaterAndReaders(server);
        registerScenesAndAudio(server);
    }

    // region security

    private static void registerSecurity(StubServer server) {
        server.registerTokenAction("GetSecuritySystemList", "sslr", false, (call, session, root) -> {
            root.attr("pt", DashboardActions.PANEL_TYPE);
            DashboardActions.addSecurity(call.account, root, "asl");
            // The trouble list is always there, empty unless the call asks for the troubles.
            if (Boolean.parseBoolean(call.get("IncludeTroubleConditions"))) {
                DashboardActions.addTroubles(call.account, root);
            } else {
                root.child("til");
            }
        });

        server.registerTokenAction("SendArmingCommandForPartitions", "sacfpr", false, (call, session, root) -> {
            int state = call.getInt("ArmingState", 0);
            Set<Integer> options = new HashSet<>(DashboardActions.parseIds(call.get("ArmingOptions")));
            boolean done = true;
            for (Integer id : DashboardActions.parseIds(call.get("Partitions"))) {
                Devices.Partition partition = findPartition(call.account, id);
                done &= partition != null && arm(partition, state, options);
            }
            root.attr("s", done);
        });

        // The app's action name is singular though it clears every partition posted.
        server.registerTokenAction("ClearAlarmsForPartition", "cafpr", false, (call, session, root) -> {
            boolean done = true;
            for (Integer id : DashboardActions.parseIds(call.get("Partitions"))) {
                Devices.Partition partition = findPartition(call.account, id);
                if (partition == null) {
                    done = false;
                    continue;
                }
                // Clearing the alarms disarms the partition too, as the app then waits for it to be disarmed.
                partition.alarms.clear();
                partition.armingState = DISARMED;
                System.out.println("[server] " + partition.name + " alarms cleared, disarmed");
            }
            root.attr("s", done);
        });

        server.registerTokenAction("AcknowledgeTroubleBeep", "atbr", false, (call, session, root) -> {
            boolean beeping = DashboardActions.isTroubleBeeping(call.account);
            call.account.troubleBeepsSilenced = true;
            root.attr("s", beeping);
        });
    }

    /**
     * Sets the partition to the state; night arming makes an armed state night. Arming needs every
     * door, window and glass break sensor of the partition closed, unless they are bypassed.
     */
    private static boolean arm(Devices.Partition partition, int state, Set<Integer> options) {
        if (state < DISARMED || state > ARMED_NIGHT) {
            return false;
        }
        if (state != DISARMED && !options.contains(OPTION_BYPASS)) {
            for (Devices.Sensor sensor : partition.sensors) {
                if (sensor.open && sensor.type != 2) {
                    System.out.println("[server] " + partition.name + " not armed: " + sensor.name + " is open");
                    return false;
                }
            }
        }
        partition.armingState = state != DISARMED && options.contains(OPTION_NIGHT_ARMING) ? ARMED_NIGHT : state;
        System.out.println("[server] " + partition.name + " arming state now " + partition.armingState);
        return true;
    }

    private static Devices.Partition findPartition(Account account, int id) {
        for (Devices.Partition partition : account.partitions) {
            if (partition.id == id) {
                return partition;
            }
        }
        return null;
    }

    // endregion

    // region lights

    private static void registerLights(StubServer server) {
        server.registerTokenAction("GetLightsList", "gllr", false,
                (call, session, root) -> DashboardActions.addLights(call.account, root));

        // Parallel comma-joined lists: one entry per light command, then one per group command.
        // A light command with ColorOn true also sets a colour light's colour or white.
        server.registerTokenAction("TurnLightsOnOffWithDimming", "tlodr", false, (call, session, root) -> {
            List<Integer> lightIds = DashboardActions.parseIds(call.get("LightIds"), ",");
            List<Integer> lightLevels = DashboardActions.parseIds(call.get("LightLevels"), ",");
            String[] colorOn = String.valueOf(call.get("ColorOn")).split(",", -1);
            String[] colors = String.valueOf(call.get("Colors")).split(",", -1);
            List<Integer> colorFormats = DashboardActions.parseIds(call.get("ColorFormats"), ",");
            List<Integer> kelvins = DashboardActions.parseIds(call.get("KelvinPercentages"), ",");
            List<Integer> groupIds = DashboardActions.parseIds(call.get("GroupIds"), ",");
            List<Integer> groupLevels = DashboardActions.parseIds(call.get("GroupLevels"), ",");
            boolean done = lightIds.size() == lightLevels.size() && groupIds.size() == groupLevels.size();
            for (int i = 0; i < Math.min(lightIds.size(), lightLevels.size()); i++) {
                Devices.Light light = findLight(call.account, lightIds.get(i));
                done &= light != null && setLight(light, lightLevels.get(i));
                if (light != null && light.color && i < colorOn.length && Boolean.parseBoolean(colorOn[i])
                        && i < colors.length && i < colorFormats.size() && i < kelvins.size()) {
                    light.colorFormat = colorFormats.get(i);
                    light.hexColor = colors[i];
                    light.kelvin = kelvins.get(i);
                    System.out.println("[server] light " + light.name + " colour " + (light.colorFormat == 3 ? "white " + light.kelvin + "%" : light.hexColor));
                }
            }
            for (int i = 0; i < Math.min(groupIds.size(), groupLevels.size()); i++) {
                Devices.LightGroup group = findLightGroup(call.account, groupIds.get(i));
                if (group == null) {
                    done = false;
                    continue;
                }
                for (Integer lightId : group.lights) {
                    Devices.Light light = findLight(call.account, lightId);
                    done &= light != null && setLight(light, groupLevels.get(i));
                }
            }
            root.attr("s", done);
        });
    }

    /** Level 0 turns the light off, 255 on (a dimmer at its last level), 1 to 100 on at that level. */
    private static boolean setLight(Devices.Light light, int level) {
        if (level < 0 || (level > 100 && level != FULL_ON)) {
            return false;
        }
        light.on = level > 0;
        if (light.dimmer && level > 0 && level <= 100) {
            light.level = level;
        }
        System.out.println("[server] light " + light.name + (light.on ? " on at " + light.level : " off"));
        return true;
    }

    private static Devices.Light findLight(Account account, int id) {
        for (Devices.Light light : account.lights) {
            if (light.id == id) {
                return light;
            }
        }
        return null;
    }

    private static Devices.LightGroup findLightGroup(Account account, int id) {
        for (Devices.LightGroup group : account.lightGroups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    // endregion

    // region locks and garage doors

    private static void registerLocksAndGarageDoors(StubServer server) {
        // Same root as the lights list; the app tells them apart by the request.
        server.registerTokenAction("GetLocksList", "gllr", false,
                (call, session, root) -> DashboardActions.addLocks(call.account, root));

        server.registerTokenAction("LockUnlockLocks", "lulr", false, (call, session, root) -> {
            int state = call.getInt("DesiredState", 0);
            boolean done = true;
            for (Integer id : DashboardActions.parseIds(call.get("LockIds"), ",")) {
                Devices.Lock lock = findLock(call.account, id);
                done &= lock != null && setLock(lock, state);
            }
            root.attr("s", done);
            DashboardActions.addLocks(call.account, root);
        });

        server.registerTokenAction("GetGarageDoorsList", "ggdlr", false,
                (call, session, root) -> DashboardActions.addGarageDoors(call.account, root));

        server.registerTokenAction("OpenCloseGarageDoors", "ocgdr", false, (call, session, root) -> {
            int state = call.getInt("DesiredState", 0);
            boolean done = true;
            for (Integer id : DashboardActions.parseIds(call.get("GarageDoorIds"), ",")) {
                Devices.GarageDoor door = findGarageDoor(call.account, id);
                done &= door != null && setGarageDoor(door, state);
            }
            root.attr("s", done);
            DashboardActions.addGarageDoors(call.account, root);
        });
    }

    private static boolean setLock(Devices.Lock lock, int state) {
        if (state != CLOSED && state != OPENED) {
            return false;
        }
        lock.locked = state == CLOSED;
        System.out.println("[server] lock " + lock.name + (lock.locked ? " locked" : " unlocked"));
        return true;
    }

    private static boolean setGarageDoor(Devices.GarageDoor door, int state) {
        if (state != CLOSED && state != OPENED) {
            return false;
        }
        door.open = state == OPENED;
        System.out.println("[server] garage door " + door.name + (door.open ? " open" : " closed"));
        return true;
    }

    private static Devices.Lock findLock(Account account, int id) {
        for (Devices.Lock lock : account.locks) {
            if (lock.id == id) {
                return lock;
            }
        }
        return null;
    }

    private static Devices.GarageDoor findGarageDoor(Account account, int id) {
        for (Devices.GarageDoor door : account.garageDoors) {
            if (door.id == id) {
                return door;
            }
        }
        return null;
    }

    // endregion

    // region thermostats

    /** The fan modes the thermostats run: auto (0) and on (1), each without a set time. */
    static final int AUTO_FAN = 0;
    static final int ON_FAN = 1;
    static final int[] FAN_MODES = {AUTO_FAN, ON_FAN};

    private static void registerThermostats(StubServer server) {
        // IncludeSchedules and RefreshFromDevices change nothing here: there are no schedules, and
        // the devices are always current.
        server.registerTokenAction("GetThermostatsList", "gtlr", false,
                (call, session, root) -> DashboardActions.addClimate(call.account, root));

        server.registerTokenAction("SetThermostatMode", "stmr", false, (call, session, root) -> {
            Devices.Thermostat thermostat = null;
            for (Devices.Thermostat candidate : call.account.thermostats) {
                if (candidate.id == call.getInt("ThermostatId", -1)) {
                    thermostat = candidate;
                }
            }
            root.attr("s", thermostat != null && setThermostat(thermostat, call.getInt("TemperatureMode", -1),
                    call.get("HeatSetpoint"), call.get("CoolSetpoint"), call.getInt("FanMode", thermostat.fanMode)));
            DashboardActions.addClimate(call.account, root);
        });
    }

    /**
     * Modes 0 to 3 (the ones the thermostats report as supported); the set points posted must be
     * numbers in the app's default ranges (heat 40-90, cool 50-99), heat not above cool; the fan
     * mode, when posted, one of FAN_MODES.
     */
    private static boolean setThermostat(Devices.Thermostat thermostat, int mode, String heatText, String coolText,
                                         int fanMode) {
        double heat;
        double cool;
        try {
            heat = heatText == null ? thermostat.heatSetpoint : Double.parseDouble(heatText);
            cool = coolText == null ? thermostat.coolSetpoint : Double.parseDouble(coolText);
        } catch (NumberFormatException e) {
            return false;
        }
        if (mode < 0 || mode > 3 || heat < 40 || heat > 90 || cool < 50 || cool > 99 || heat > cool
                || (fanMode != AUTO_FAN && fanMode != ON_FAN)) {
            return false;
        }
        thermostat.mode = mode;
        thermostat.heatSetpoint = heat;
        thermostat.coolSetpoint = cool;
        thermostat.fanMode = fanMode;
        System.out.println("[server] thermostat " + thermostat.name + " mode " + mode + ", heat " + heat + ", cool " + cool
                + ", fan " + fanMode);
        return true;
    }

    // endregion

    // region water and access control

    private static void registerWaterAndReaders(StubServer server) {
        server.registerTokenAction("GetWaterList", "gwlr", false,
                (call, session, root) -> DashboardActions.addWater(call.account, root));

        server.registerTokenAction("GetReadersList", "grlr", false,
                (call, session, root) -> DashboardActions.addReaders(call.account, root));

        server.registerTokenAction("OpenCloseReaders", "ocrr", false, (call, session, root) -> {
            int state = call.getInt("DesiredState", 0);
            boolean done = true;
            for (Integer id : DashboardActions.parseIds(call.get("Readers"))) {
                Devices.Reader reader = findReader(call.account, id);
                done &= reader != null && setReader(reader, state);
            }
            root.attr("s", done);
        });

        // Buzzing lets one person in: the door unlocks for a moment and stays locked in the state.
        server.registerTokenAction("BuzzOpenReader", "borr", false, (call, session, root) -> {
            Devices.Reader reader = findReader(call.account, call.getInt("ReaderId", -1));
            if (reader != null) {
                System.out.println("[server] reader " + reader.name + " buzzed open");
            }
            root.attr("s", reader != null);
        });
    }

    private static boolean setReader(Devices.Reader reader, int state) {
        if (state != CLOSED && state != OPENED) {
            return false;
        }
        reader.locked = state == CLOSED;
        System.out.println("[server] reader " + reader.name + (reader.locked ? " locked" : " unlocked"));
        return true;
    }

    private static Devices.Reader findReader(Account account, int id) {
        for (Devices.Reader reader : account.readers) {
            if (reader.id == id) {
                return reader;
            }
        }
        return null;
    }

    // endregion

    // region scenes and audio

    private static void registerScenesAndAudio(StubServer server) {
        server.registerTokenAction("ExecuteActionSet", "easr", false, (call, session, root) -> {
            Devices.Scene scene = null;
            for (Devices.Scene candidate : call.account.scenes) {
                if (String.valueOf(candidate.id).equals(call.get("ActionSetId"))) {
                    scene = candidate;
                }
            }
            if (scene == null) {
                root.attr("s", false);
                return;
            }
            System.out.println("[server] running scene " + scene.name);
            boolean done = true;
            for (Devices.SceneAction action : scene.actions) {
                done &= runSceneAction(call.account, action);
            }
            root.attr("s", done);
        });

        // The account's controllers are all set up, so initializing finds the same ones.
        StubServer.TokenAction audioControllers = (call, session, root) -> {
            root.attr("sct", AUDIO_CONNECTION_TYPES);
            DashboardActions.addAudioControllers(call.account, root);
        };
        server.registerTokenAction("GetAudioControllersList", "gacr", false, audioControllers);
        server.registerTokenAction("InitializeAllAudioControllers", "gacr", false, audioControllers);
        registerAudioCommands(server, audioControllers);
    }

    /**
     * The audio commands. Each answers with the controller list after the command; a command
     * naming an unknown zone, source or favourite, or a volume out of 0..100, changes nothing and
     * is refused.
     */
    private static void registerAudioCommands(StubServer server, StubServer.TokenAction list) {
        server.registerTokenAction("SetAudioZoneVolume", "gacr", false, (call, session, root) -> {
            List<Integer> zoneIds = DashboardActions.parseIds(call.get("ZoneIds"), ",");
            List<Integer> volumes = DashboardActions.parseIds(call.get("Volumes"), ",");
            boolean ok = zoneIds.size() == volumes.size() && !zoneIds.isEmpty();
            for (int i = 0; ok && i < zoneIds.size(); i++) {
                Devices.AudioZone zone = findAudioZone(call.account, zoneIds.get(i));
                ok = zone != null && !zone.fixedVolume && volumes.get(i) >= 0 && volumes.get(i) <= 100;
            }
            for (int i = 0; ok && i < zoneIds.size(); i++) {
                findAudioZone(call.account, zoneIds.get(i)).volume = volumes.get(i);
            }
            list.answer(call, session, root);
            root.attr("s", ok);
        });
        server.registerTokenAction("SetAudioZoneMute", "gacr", false, (call, session, root) -> {
            List<Integer> zoneIds = DashboardActions.parseIds(call.get("ZoneIds"), ",");
            boolean ok = !zoneIds.isEmpty();
            for (Integer id : zoneIds) {
                ok &= findAudioZone(call.account, id) != null;
            }
            for (Integer id : ok ? zoneIds : new ArrayList<Integer>()) {
                findAudioZone(call.account, id).mute = Boolean.parseBoolean(call.get("Mute"));
            }
            list.answer(call, session, root);
            root.attr("s", ok);
        });
        server.registerTokenAction("SetAudioZoneSource", "gacr", false, (call, session, root) -> {
            Devices.AudioController controller = findAudioController(call.account, call.getInt("ControllerId", -1));
            Devices.AudioSource source = findAudioSource(controller, call.get("RemoteSourceId"));
            List<Integer> zoneIds = DashboardActions.parseIds(call.get("ZoneIds"), ",");
            boolean ok = source != null && !zoneIds.isEmpty();
            for (Integer id : zoneIds) {
                ok &= source != null && controller.zones.contains(findAudioZone(call.account, id));
            }
            for (Integer id : ok ? zoneIds : new ArrayList<Integer>()) {
                findAudioZone(call.account, id).source = source.id;
            }
            list.answer(call, session, root);
            root.attr("s", ok);
        });
        server.registerTokenAction("SetAudioSourcePlayState", "gacr", false, (call, session, root) -> {
            Devices.AudioSource source = findAudioSource(findAudioController(call.account, call.getInt("ControllerId", -1)), call.get("RemoteSourceId"));
            int state = call.getInt("PlayState", 0);
            int skip = call.getInt("Skip", 0);
            boolean ok = source != null && state >= 1 && state <= 3 && (skip == 0 || source.backNext);
            if (ok) {
                source.playState = state;
                if (skip != 0 && !source.tracks.isEmpty()) {
                    source.track = Math.floorMod(source.track + skip, source.tracks.size());
                }
            }
            list.answer(call, session, root);
            root.attr("s", ok);
        });
        server.registerTokenAction("PlayAudioFavorite", "gacr", false, (call, session, root) -> {
            Devices.AudioController controller = findAudioController(call.account, call.getInt("ControllerId", -1));
            Devices.AudioFavorite favorite = null;
            for (Devices.AudioFavorite candidate : controller == null ? new ArrayList<Devices.AudioFavorite>() : controller.favorites) {
                if (candidate.id.equals(call.get("FavoriteId"))) {
                    favorite = candidate;
                }
            }
            Devices.AudioSource source = favorite == null ? null : findAudioSource(controller, favorite.source);
            boolean ok = source != null;
            if (ok) {
                source.tracks.remove(favorite.track);
                source.tracks.add(0, favorite.track);
                source.track = 0;
                source.playState = 1;
                for (Integer id : DashboardActions.parseIds(call.get("ZoneIds"), ",")) {
                    Devices.AudioZone zone = findAudioZone(call.account, id);
                    if (controller.zones.contains(zone)) {
                        zone.source = source.id;
                    }
                }
            }
            list.answer(call, session, root);
            root.attr("s", ok);
        });
        // The search finds the controllers on the home network; the polling that follows sees them.
        server.registerTokenAction("StartSSDPDiscovery", "ssdpr", false, (call, session, root) -> {
            System.out.println("[server] network search found " + call.account.discoverableAudioControllers.size() + " audio controllers");
            call.account.audioControllers.addAll(call.account.discoverableAudioControllers);
            call.account.discoverableAudioControllers.clear();
        });
        // No Legrand controller talks to this stand-in, so provisioning one always fails.
        server.registerTokenAction("LegrandProvisioning", "lpr", false, (call, session, root) -> root.attr("po", 0));
    }

    private static Devices.AudioController findAudioController(Account account, int id) {
        for (Devices.AudioController controller : account.audioControllers) {
            if (controller.id == id) {
                return controller;
            }
        }
        return null;
    }

    private static Devices.AudioSource findAudioSource(Devices.AudioController controller, String id) {
        for (Devices.AudioSource source : controller == null ? new ArrayList<Devices.AudioSource>() : controller.sources) {
            if (source.id.equals(id)) {
                return source;
            }
        }
        return null;
    }

    private static Devices.AudioZone findAudioZone(Account account, int id) {
        for (Devices.AudioController controller : account.audioControllers) {
            for (Devices.AudioZone zone : controller.zones) {
                if (zone.id == id) {
                    return zone;
                }
            }
        }
        return null;
    }

    /** Sets one device as the scene says; a scene arms with bypass, as it runs unattended. */
    private static boolean runSceneAction(Account account, Devices.SceneAction action) {
        for (Devices.Partition partition : account.partitions) {
            if (partition.deviceId == action.device) {
                Set<Integer> options = new HashSet<>();
                options.add(OPTION_BYPASS);
                return action.value == 0 || arm(partition, action.value, options);
            }
        }
        Devices.Lock lock = findLock(account, action.device);
        if (lock != null) {
            return action.value == 0 || setLock(lock, action.value);
        }
        Devices.GarageDoor door = findGarageDoor(account, action.device);
        if (door != null) {
            return action.value == 0 || setGarageDoor(door, action.value);
        }
        for (Devices.WaterValve valve : account.waterValves) {
            if (valve.id == action.device) {
                if (action.value != 0 && action.value != CLOSED && action.value != OPENED) {
                    return false;
                }
                valve.open = action.value == 0 ? valve.open : action.value == OPENED;
                return true;
            }
        }
        Devices.Light light = findLight(account, action.device);
        if (light != null) {
            return action.value == -1 || (action.value <= 100 && setLight(light, action.value));
        }
        Devices.Reader reader = findReader(account, action.device);
        if (reader != null) {
            return action.value == 0 || setReader(reader, action.value);
        }
        System.out.println("[server] scene action for unknown device " + action.device);
        return false;
    }

    // endregion
}
