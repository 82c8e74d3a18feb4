// Stand-in for the service's dashboard calls: GetDashboard (every device family of the account, as
// the app's DashboardResponseParser reads the "gdr" element; also sent inside the sign-in answer
// when the app asks for it), and GetDashboardCardSettings / SetDashboardCardSettings (the order of
// the dashboard cards and which are shown, kept in the account and sent in the dashboard too).
// The device lists are also written here for the device families' own calls (DeviceActions).
package com.lorvirio.alarmmobile.stub.server;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DashboardActions {

    /** Panel type 1: a panel that arms stay or away from any state. */
    static final int PANEL_TYPE = 1;

    static void register(StubServer server) {
        server.registerTokenAction("GetDashboard", "gdr", false, new StubServer.TokenAction() {
            @Override
            public void answer(StubServer.Call call, Account.Session session, Xml root) {
                fillDashboard(call.account, root);
            }
        });

        server.registerTokenAction("GetDashboardCardSettings", "gdcsr", false, new StubServer.TokenAction() {
            @Override
            public void answer(StubServer.Call call, Account.Session session, Xml root) {
                root.add(cardList(call.account));
            }
        });

        server.registerTokenAction("SetDashboardCardSettings", "sdcsr", false, new StubServer.TokenAction() {
            @Override
            public void answer(StubServer.Call call, Account.Session session, Xml root) {
                List<Integer> order = parseIds(call.get("CardOrder"));
                List<Integer> selected = parseIds(call.get("SelectedCards"));
                setCards(call.account, order, selected);
                root.add(cardList(call.account));
            }
        });
    }

    /** The "gdr" element the sign-in answers carry when the app posts IncludeDashboard=true. */
    static Xml dashboard(Account account) {
        Xml gdr = new Xml("gdr").attr("ts", 0).attr("s", true);
        fillDashboard(account, gdr);
        return gdr;
    }

    /**
     * The new card order: the posted cards first, then the account's cards the app left out, in
     * their old order. A posted card is shown only when it is among the selected ones.
     */
    private static void setCards(Account account, List<Integer> order, List<Integer> selected) {
        List<Integer> cards = new ArrayList<>();
        for (Integer type : order) {
            if (type >= 0 && !cards.contains(type)) {
                cards.add(type);
            }
        }
        for (Integer type : account.dashboardCards) {
            if (!cards.contains(type)) {
                cards.add(type);
            }
        }
        List<Integer> hidden = new ArrayList<>();
        for (Integer type : cards) {
            boolean posted = order.contains(type);
            if (posted ? !selected.contains(type) : account.hiddenCards.contains(type)) {
                hidden.add(type);
            }
        }
        account.dashboardCards = cards;
        account.hiddenCards = hidden;
        System.out.println("[server] dashboard cards now " + cards + ", hidden " + hidden);
    }

    private static Xml cardList(Account account) {
        Xml dclio = new Xml("dclio");
        for (Integer type : account.dashboardCards) {
            dclio.child("dcli").attr("dct", type).attr("s", !account.hiddenCards.contains(type))
                    .attr("iue", !account.fixedCards.contains(type));
        }
        return dclio;
    }

    private static void fillDashboard(Account account, Xml gdr) {
        gdr.attr("pt", PANEL_TYPE)
                .attr("rtan", account.promptToRateApp ? 1 : 0)
                .attr("cus", account.contactUsText)
                // Remote sensors with no thermostat get their own card in place of the thermostats card.
                .attr("srtsmac", account.thermostats.isEmpty() && !account.temperatureSensors.isEmpty())
                .attr("du", account.distanceUnit)
                .attr("uoi", MiscActions.upsellOfferId(account))
                .attr("emi", MiscActions.eventMessageId(account))
                .attr("gr", greeting(account))
                .attr("hiat", !account.irrigationControllers.isEmpty())
                .attr("sstbr", isTroubleBeeping(account));
        addSecurity(account, gdr, "asil");
        SecurityExtraActions.addToDashboard(account, gdr);
        addTroubles(account, gdr);
        Xml cehil = gdr.child("cehil");
        for (Devices.BusinessHourEvent event : account.businessHourEvents) {
            cehil.add(new Xml("ehi").attr("ed", event.description).attr("eda", event.date));
        }
        Xml ail = gdr.child("ail");
        for (Devices.Partition partition : account.partitions) {
            addAlarms(partition, ail);
        }
        addLocks(account, gdr);
        addGarageDoors(account, gdr);
        addLights(account, gdr);
        addClimate(account, gdr);
        addWater(account, gdr);
        addReaders(account, gdr);
        addCameras(account, gdr);
        addScenes(account, gdr);

        Xml icl = gdr.child("icl");
        for (Devices.IrrigationController controller : account.irrigationControllers) {
            Xml ic = icl.child("ic").attr("id", controller.id).attr("cid", account.customerId)
                    .attr("n", controller.name).attr("czw", false);
            Xml izl = ic.child("izl");
            for (Integer zone : controller.zones) {
                izl.child("iz").attr("id", zone);
            }
            ic.child("isl");
        }
        addAudioControllers(account, gdr);

        if (!account.weather.isEmpty()) {
            Xml wfsl = gdr.child("gwfsr").attr("ts", 0).attr("s", true).child("wfsl");
            for (Devices.Forecast day : account.weather) {
                wfsl.child("wfs").attr("wi", day.icon).attr("wd", day.day).attr("wde", day.description)
                        .attr("mint", day.min).attr("maxt", day.max);
            }
        }
        Xml cal = gdr.child("cal");
        for (Devices.Car car : account.cars) {
            cal.child("cari").attr("did", car.id).attr("n", car.name);
        }
        Xml wbl = gdr.child("wbl");
        for (Devices.WellnessBehavior behavior : account.wellnessBehaviors) {
            wbl.child("wbi").attr("did", behavior.id).attr("n", behavior.name);
        }
        if (account.mostRecentBehaviorDate != null) {
            gdr.attr("mrbd", account.mostRecentBehaviorDate);
        }
        gdr.add(MiscActions.reminders(account));
        gdr.add(cardList(account));
    }

    /** Partitions (in a list of the given name) with the states they may go to, and every sensor of them with its state. */
    static void addSecurity(Account account, Xml parent, String listName) {
        Xml asil = parent.child(listName);
        Xml ssil = parent.child("ssil");
        for (Devices.Partition partition : account.partitions) {
            Xml asi = asil.child("asi")
                    .attr("p", partition.id)
                    .attr("cid", account.customerId)
                    .attr("did", partition.deviceId)
                    .attr("pn", partition.name)
                    .attr("as", partition.armingState);
            Xml aswvol = asi.child("aswvol");
            Xml aswiol = asi.child("aswiol");
            // Disarm takes no options; stay and away allow bypass, no entry delay and silent
            // arming, and stay also night arming.
            int[] states = {1, 2, 3};
            for (int state : states) {
                aswvol.child("aswvo").attr("as", state).attr("ao", state == 1 ? "" : state == 2 ? "1;2;3;4" : "1;2;3");
                aswiol.child("aswio").attr("as", state).child("iaol");
            }
            addAlarms(partition, asi.child("ail"));

            for (Devices.Sensor sensor : partition.sensors) {
                boolean motion = sensor.type == 2;
                String status = sensor.open ? (motion ? "Active" : "Open") : (motion ? "Idle" : "Closed");
                ssil.child("ssi")
                        .attr("did", sensor.id)
                        .attr("dn", sensor.name)
                        .attr("dt", sensor.type)
                        .attr("ds", sensor.open ? 3 : 2)
                        .attr("dsd", status)
                        .attr("dst", status)
                        .attr("pid", partition.id);
            }
        }
    }

    private static void addAlarms(Devices.Partition partition, Xml ail) {
        for (Devices.Alarm alarm : partition.alarms) {
            ail.child("ai").attr("ad", alarm.description).attr("ada", alarm.date).attr("p", partition.id);
        }
    }

    static void addTroubles(Account account, Xml parent) {
        Xml til = parent.child("til");
        for (Devices.Trouble trouble : account.troubles) {
            til.child("ti").attr("td", trouble.description).attr("tt", trouble.type).attr("ticpb", trouble.beeper)
                    .attr("id", trouble.device).attr("act", trouble.actionable).attr("tc", trouble.condition);
        }
    }

    /** The panel beeps while it has a beeper trouble that the user has not acknowledged. */
    static boolean isTroubleBeeping(Account account) {
        if (account.troubleBeepsSilenced) {
            return false;
        }
        for (Devices.Trouble trouble : account.troubles) {
            if (trouble.beeper) {
                return true;
            }
        }
        return false;
    }

    static void addLocks(Account account, Xml parent) {
        Xml loil = parent.child("loil");
        for (Devices.Lock lock : account.locks) {
            loil.child("loi").attr("did", lock.id).attr("cid", account.customerId).attr("dn", lock.name)
                    .attr("ls", lock.locked ? 2 : 3).attr("srl", true);
        }
    }

    static void addGarageDoors(Account account, Xml parent) {
        Xml gdil = parent.child("gdil");
        for (Devices.GarageDoor door : account.garageDoors) {
            gdil.child("gdi").attr("did", door.id).attr("cid", account.customerId).attr("dn", door.name)
                    .attr("gds", door.open ? 3 : 2).attr("src", true);
        }
    }

    static void addLights(Account account, Xml parent) {
        Xml lil = parent.child("lil");
        for (Devices.Light light : account.lights) {
            lil.child("li")
                    .attr("id", light.id)
                    .attr("n", light.name)
                    .attr("st", 0)
                    .attr("hs", true)
                    .attr("on", light.on)
                    .attr("ll", light.on ? (light.dimmer ? light.level : 100) : 0)
                    .attr("sd", light.dimmer)
                    .attr("scc", light.color)
                    .attr("lcf", light.colorFormat)
                    .attr("hc", light.hexColor)
                    .attr("kp", light.kelvin);
        }
        Xml gil = parent.child("gil");
        for (Devices.LightGroup group : account.lightGroups) {
            gil.child("gi").attr("id", group.id).attr("n", group.name).attr("t", group.type)
                    .attr("lids", join(group.lights)).attr("gids", join(group.groups)).attr("saoo", true);
        }
    }

    /** Thermostats (each reading its own sensor and its paired remote sensors) and the remote sensors. */
    static void addClimate(Account account, Xml parent) {
        Xml tl = parent.child("tl");
        for (Devices.Thermostat thermostat : account.thermostats) {
            List<Integer> readSensors = new ArrayList<>();
            readSensors.add(thermostat.id);
            readSensors.addAll(thermostat.sensors);
            Xml ti = tl.child("ti")
                    .attr("did", thermostat.id)
                    .attr("cid", account.customerId)
                    .attr("n", thermostat.name)
                    .attr("tm", thermostat.mode)
                    .attr("ct", thermostat.temperature)
                    .attr("hsp", thermostat.heatSetpoint)
                    .attr("csp", thermostat.coolSetpoint)
                    .attr("fm", thermostat.fanMode)
                    .attr("sfm", true)
                    .attr("ns", thermostat.needsSetup)
                    .attr("sm", "0;1;2;3")
                    .attr("srts", true)
                    .attr("srtsids", join(readSensors));
            Xml fml = ti.child("fml");
            for (int fanMode : DeviceActions.FAN_MODES) {
                fml.child("fm").attr("m", fanMode).attr("d", 0);
            }
        }
        Xml rtsl = parent.child("rtsl");
        for (Devices.TemperatureSensor sensor : account.temperatureSensors) {
            rtsl.child("rts")
                    .attr("did", sensor.id)
                    .attr("cid", account.customerId)
                    .attr("desc", sensor.name)
                    .attr("paired", sensor.thermostat != -1)
                    .attr("pdid", sensor.thermostat)
                    .attr("mal", false)
                    .attr("temp", sensor.temperature)
                    .attr("hrv", true);
        }
    }

    static void addWater(Account account, Xml parent) {
        Xml wvl = parent.child("wvl");
        for (Devices.WaterValve valve : account.waterValves) {
            wvl.child("wv").attr("did", valve.id).attr("cid", account.customerId).attr("n", valve.name)
                    .attr("s", valve.open ? 3 : 2);
        }
        Xml wsl = parent.child("wsl");
        for (Devices.WaterSensor sensor : account.waterSensors) {
            wsl.child("ws").attr("did", sensor.id).attr("cid", account.customerId).attr("n", sensor.name)
                    .attr("s", sensor.wet ? 3 : 2);
        }
        parent.child("spl");
    }

    static void addReaders(Account account, Xml parent) {
        Xml ril = parent.child("ril");
        for (Devices.Reader reader : account.readers) {
            ril.child("ri").attr("id", reader.id).attr("cid", account.customerId).attr("name", reader.name)
                    .attr("rs", reader.locked ? 2 : 3);
        }
    }

    static void addAudioControllers(Account account, Xml parent) {
        Xml acl = parent.child("acl");
        for (Devices.AudioController controller : account.audioControllers) {
            Xml aci = acl.child("aci").attr("did", controller.id).attr("n", controller.name).attr("ct", controller.connectionType);
            for (Devices.AudioZone zone : controller.zones) {
                aci.child("azi").attr("did", zone.id).attr("n", zone.name).attr("vol", zone.volume)
                        .attr("mute", zone.mute).attr("fv", zone.fixedVolume).attr("rsid", zone.source);
            }
            for (Devices.AudioSource source : controller.sources) {
                String track = source.tracks.isEmpty() ? "" : source.tracks.get(source.track);
                String[] songAndArtist = track.split(" - ", 2);
                aci.child("asi").attr("rsid", source.id).attr("n", source.name).attr("ps", source.playState)
                        .attr("song", songAndArtist[0]).attr("art", songAndArtist.length > 1 ? songAndArtist[1] : "")
                        .attr("bn", source.backNext);
            }
            for (Devices.AudioFavorite favorite : controller.favorites) {
                aci.child("afi").attr("fid", favorite.id).attr("n", favorite.name);
            }
        }
    }

    /** Video cameras, image sensors and their uploaded images, newest first. */
    private static void addCameras(Account account, Xml gdr) {
        // As in GetCameraList, the doorbell cameras are among the video cameras.
        Xml cl = gdr.child("cl");
        for (Devices.Camera camera : account.cameras) {
            cl.add(MediaActions.camera("cli", camera));
        }
        for (Devices.Camera camera : account.doorbellCameras) {
            cl.add(MediaActions.camera("cli", camera));
        }
        Xml docl = gdr.child("docl");
        for (Devices.Camera camera : account.doorbellCameras) {
            docl.add(MediaActions.camera("docli", camera));
        }
        Xml iscil = gdr.child("iscil");
        List<String[]> uploads = new ArrayList<>();
        for (Devices.ImageSensor sensor : account.imageSensors) {
            iscil.child("isci").attr("did", sensor.id).attr("dd", sensor.name)
                    .attr("spin", true).attr("spim", true).attr("siu", true);
            for (int i = 0; i < sensor.events.size(); i++) {
                Devices.ImageEvent event = sensor.events.get(i);
                if (event.deleted) {
                    continue;
                }
                uploads.add(new String[] {event.date, event.description, String.valueOf(sensor.id), sensor.name,
                        String.valueOf(sensor.id * 100 + i)});
            }
        }
        // The dates are all in one format, so text order is time order.
        Collections.sort(uploads, (a, b) -> b[0].compareTo(a[0]));
        Xml lius = gdr.child("lius");
        for (String[] upload : uploads) {
            // An image upload event (type 99) names its images in its comment.
            lius.child("ehi").attr("eda", upload[0]).attr("es", "I").attr("ed", upload[1])
                    .attr("did", upload[2]).attr("dd", upload[3]).attr("etid", 99)
                    .attr("ec", "correlated_id=" + upload[4] + "&frame_count=2&frame_numbers=1,2");
        }
    }

    /** Scenes, each action filed under the list of its device's kind. */
    private static void addScenes(Account account, Xml gdr) {
        Xml actns = gdr.child("actns");
        for (Devices.Scene scene : account.scenes) {
            Xml actn = actns.child("actn").attr("aid", scene.id).attr("aname", scene.name).attr("atype", 0)
                    .attr("in", scene.icon).attr("ic", scene.color).attr("ie", true);
            Xml apd = new Xml("apd");
            Xml ald = new Xml("ald");
            Xml agd = new Xml("agd");
            Xml awd = new Xml("awd");
            Xml alid = new Xml("alid");
            Xml acd = new Xml("acd");
            for (Devices.SceneAction action : scene.actions) {
                for (Devices.Partition partition : account.partitions) {
                    if (partition.deviceId == action.device) {
                        apd.child("apdi").attr("devid", partition.deviceId).attr("dname", partition.name).attr("dt", 1)
                                .attr("as", action.value);
                    }
                }
                for (Devices.Lock lock : account.locks) {
                    if (lock.id == action.device) {
                        ald.child("aldi").attr("devid", lock.id).attr("dname", lock.name).attr("dt", 2)
                                .attr("v", action.value);
                    }
                }
                for (Devices.GarageDoor door : account.garageDoors) {
                    if (door.id == action.device) {
                        agd.child("agdi").attr("devid", door.id).attr("dname", door.name).attr("dt", 3)
                                .attr("v", action.value);
                    }
                }
                for (Devices.WaterValve valve : account.waterValves) {
                    if (valve.id == action.device) {
                        awd.child("awdi").attr("devid", valve.id).attr("dname", valve.name).attr("dt", 9)
                                .attr("v", action.value);
                    }
                }
                for (Devices.Light light : account.lights) {
                    if (light.id == action.device) {
                        alid.child("alidi").attr("devid", light.id).attr("dname", light.name).attr("dt", 4)
                                .attr("ll", action.value).attr("sd", light.dimmer).attr("lcf", 0);
                    }
                }
                for (Devices.Reader reader : account.readers) {
                    if (reader.id == action.device) {
                        acd.child("acdi").attr("devid", reader.id).attr("dname", reader.name).attr("dt", 12)
                                .attr("v", action.value);
                    }
                }
            }
            actn.add(apd).add(ald).add(agd).add(awd).add(alid).add(acd);
        }
    }

    /** By the hour in the account's time zone. */
    private static String greeting(Account account) {
        ZoneId zone;
        try {
            zone = account.timeZone == null ? ZoneId.systemDefault() : ZoneId.of(account.timeZone);
        } catch (DateTimeException e) {
            zone = ZoneId.systemDefault();
        }
        int hour = ZonedDateTime.now(zone).getHour();
        if (hour >= 5 && hour < 12) {
            return "Good morning";
        }
        return hour >= 12 && hour < 18 ? "Good afternoon" : "Good evening";
    }

    static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /** A ";"-joined list of ints; anything else in it is skipped. */
    static List<Integer> parseIds(String text) {
        return parseIds(text, ";");
    }

    /** A list of ints joined with the separator (a regex); anything else in it is skipped. */
    static List<Integer> parseIds(String text, String separator) {
        List<Integer> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        for (String part : text.split(separator)) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return ids;
    }
}
