// Stand-in for the service's other calls: web view pages (GetWebViewUrl, pages on WebRoot), app
// link pages (GetAppLinkActionRequest), terms,
// web view load analytics, the phone's push notification settings, geofencing (the token calls
// that set a phone up and the geofence calls it then makes with its own password), ringtone and
// notification settings, the upsell offer and event message cards (details with their picture
// after the XML, dismissing), and system reminders (shown in the dashboard's sr list).
package com.lorvirio.alarmmobile.stub.server;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class MiscActions {

    /** An upsell offer or event message of the data file. */
    static class Message {
        int id;
        String header;
        String body;
    }

    /** A system reminder; status 0 asking, 1 running, 2 failed, 3 done (the card's layouts). */
    static class Reminder {
        long id;
        int type;
        String header;
        String body;
        String buttonText = "Fix it";
        int status;
        /** What the card says once the action is done (status 3); it then has no button. */
        String doneHeader = "All done";
        String doneBody = "The reminder's action has finished.";
    }

    /** A geofence; radii in meters. */
    static class Fence {
        long id;
        String name;
        double latitude;
        double longitude;
        int insideRadius = 100;
        int outsideRadius = 200;
    }

    /** What the server knows of one phone (DeviceUid). */
    public static class Phone {
        public boolean pushSubscribed;
        public boolean pushPaused;
        public String pushToken;
        String geoPassword;
        public boolean geoPaused;
        /** The sound names last reported: alarm, silent alarm, other notifications. */
        public String ringtones;
        /** The last fence crossing reported: "entered 1" or "left 1". */
        public String lastCrossing;
        /** How many fence crossings were reported. */
        public int crossings;
    }

    private static final int FEET_PER_100_METERS = 328;

    static void register(StubServer server) {
        server.registerTokenAction("GetWebViewUrl", "gwvur", false, (call, session, root) -> {
            WebViewItemEnum page = WebViewItemEnum.fromInt(call.getInt("UrlId", 0));
            String specificId = call.get("SpecificId");
            root.attr("u", WebRoot.url("WebView/" + page.name() + "?UrlId=" + page.getValue()
                    + (specificId == null ? "" : "&SpecificId=" + encode(specificId))));
        });

        // App links name a customer site page; the site says how the app shows it (the launch
        // action) and where. A page the site does not have leaves the app on its dashboard.
        server.registerTokenAction("GetAppLinkActionRequest", "gufalr", false, (call, session, root) -> {
            String page = String.valueOf(call.get("CustomerPageUrlEnumValue"));
            int action;
            switch (page.toLowerCase()) {
                case "emberreports":
                    action = 10;
                    break;
                case "referafriend":
                    action = 11;
                    break;
                case "emberssomyaccount":
                    action = 12;
                    break;
                case "emberscenes":
                case "emberalertsissues":
                    action = 0;
                    break;
                default:
                    action = 4;
            }
            root.attr("a", action).attr("u", action == 4 ? "" : WebRoot.url("web/" + page));
        });

        server.registerTokenAction("GetTerms", "gtr", false, (call, session, root) -> root.attr("t", call.account.terms));

        server.registerTokenAction("LogWebViewLoadAnalytics", "lwvlar", false, (call, session, root) ->
                System.out.println("[server] web view " + call.get("ID") + " loaded in " + call.get("ExecutionTimes")));

        registerPushActions(server);
        registerGeoActions(server);
        registerCardActions(server);
    }

    private static void registerPushActions(StubServer server) {
        server.registerTokenAction("GetPushNotificationSettings", "gpnsr", false, (call, session, root) -> {
            Phone phone = phone(call);
            root.attr("stpn", phone.pushSubscribed).attr("pnp", phone.pushPaused).attr("npb", phone.pushPaused ? 1 : 0);
        });

        server.registerTokenAction("UberSubscribeToPushNotifications", "ustpnr", false, (call, session, root) -> {
            Phone phone = phone(call);
            phone.pushSubscribed = Boolean.parseBoolean(call.get("Subscribe"));
            phone.pushToken = call.get("DeviceToken");
            System.out.println("[server] push " + (phone.pushSubscribed ? "on" : "off") + " for " + call.get("PhoneDescription"));
        });

        server.registerTokenAction("UberPausePushNotifications", "uppnr", false, (call, session, root) ->
                phone(call).pushPaused = Boolean.parseBoolean(call.get("Pause")));

        server.registerTokenAction("UberUpdatePushDeviceToken", "uupdtr", false, (call, session, root) ->
                phone(call).pushToken = call.get("DeviceToken"));

        server.registerTokenAction("CreateDefaultNotification", "cdnr", false, (call, session, root) ->
                System.out.println("[server] notification type " + call.get("NotificationType") + " for device " + call.get("DeviceId")));

        server.registerTokenAction("UpdateRingtoneSettings", "ursr", false, (call, session, root) -> {
            Phone phone = phone(call);
            phone.ringtones = "alarm " + call.get("AlarmSoundName") + ", silent " + call.get("SilentAlarmSoundName")
                    + ", other " + call.get("NonAlarmSoundName");
            System.out.println("[server] ringtones: " + phone.ringtones);
        });
    }

    /**
     * A phone is tracked once it asked StartTrackingPhone; its geofence calls then carry its
     * DeviceUid and the password handed out (a wrong pair answers rs 1).
     */
    private static void registerGeoActions(StubServer server) {
        server.registerTokenAction("GetGeoLocationSettings", "gglsr", false, (call, session, root) -> {
            Phone self = phone(call);
            boolean others = false;
            for (Phone phone : call.account.phones.values()) {
                others |= phone != self && phone.geoPassword != null && !phone.geoPaused;
            }
            root.attr("ssgl", self.geoPassword != null).attr("spgl", self.geoPassword != null && self.geoPaused)
                    .attr("aogl", others);
        });

        server.registerTokenAction("StartTrackingPhone", "stpr", false, (call, session, root) -> {
            Phone phone = phone(call);
            phone.geoPassword = UUID.randomUUID().toString();
            phone.geoPaused = false;
            root.attr("gdp", phone.geoPassword);
            System.out.println("[server] tracking phone " + call.get("PhoneName"));
        });

        server.registerTokenAction("AddEditFence", "aefr", false, (call, session, root) -> {
            long id = MediaActions.parseLong(call.get("FenceId"));
            Fence fence = null;
            for (Fence existing : call.account.fences) {
                fence = existing.id == id ? existing : fence;
            }
            if (fence == null) {
                fence = new Fence();
                for (Fence existing : call.account.fences) {
                    fence.id = Math.max(fence.id, existing.id);
                }
                fence.id++;
                call.account.fences.add(fence);
            }
            fence.name = call.get("FenceName");
            fence.latitude = parseDouble(call.get("Latitude"), fence.latitude);
            fence.longitude = parseDouble(call.get("Longitude"), fence.longitude);
            fence.insideRadius = Math.max(1, call.getInt("RadiusInFeet", 328) * 100 / FEET_PER_100_METERS);
            fence.outsideRadius = fence.insideRadius * 2;
            root.attr("fi", fence.id);
        });

        server.register("GetAllFences", call -> {
            Xml gafr = geoAnswer(call, "gafr");
            if (isTracked(call)) {
                for (Fence fence : call.account.fences) {
                    gafr.child("gf").attr("fi", fence.id).attr("fn", fence.name).attr("ci", call.account.customerId)
                            .attr("clat", fence.latitude).attr("clong", fence.longitude)
                            .attr("ir", fence.insideRadius).attr("or", fence.outsideRadius);
                }
            }
            return gafr;
        });

        server.register("FenceCrossed", call -> {
            if (isTracked(call)) {
                Phone phone = phone(call);
                phone.lastCrossing = (call.getInt("Direction", 0) == 1 ? "entered" : "left") + " " + call.get("FenceId");
                phone.crossings++;
                System.out.println("[server] phone " + phone.lastCrossing + " at " + call.get("CrossingTimeUtc"));
            }
            return geoAnswer(call, "fcr");
        });

        // Customer 0 with Pause true ends the tracking of the phone.
        server.register("PauseUnpauseTracking", call -> {
            if (isTracked(call)) {
                Phone phone = call.account.phones.get(call.get("DeviceUid"));
                phone.geoPaused = Boolean.parseBoolean(call.get("Pause"));
                if (phone.geoPaused && call.getInt("CustomerId", 0) == 0) {
                    phone.geoPassword = null;
                }
            }
            return geoAnswer(call, "puptr");
        });
    }

    private static boolean isTracked(StubServer.Call call) {
        Phone phone = call.account.phones.get(String.valueOf(call.get("DeviceUid")));
        return phone != null && phone.geoPassword != null && phone.geoPassword.equals(call.get("Password"));
    }

    private static Xml geoAnswer(StubServer.Call call, String rootName) {
        return new Xml(rootName).attr("rs", isTracked(call) ? 0 : 1);
    }

    private static void registerCardActions(StubServer server) {
        server.registerRawTokenAction("GetUpsellOfferDetails", "guodr", (call, session, root) -> {
            Message offer = call.account.upsellOffer;
            if (offer == null || offer.id != call.getInt("UpsellOfferId", -1)) {
                // The app reads the offer item whatever the answer; an empty one shows nothing.
                root.attr("s", false).child("uowi");
                return new byte[0];
            }
            root.child("uowi").attr("uoid", offer.id).attr("uoht", offer.header).attr("uobt", offer.body);
            return WebRoot.file("banner.png");
        });

        server.registerTokenAction("DismissUpsellOffer", "duor", false, (call, session, root) -> {
            Message offer = call.account.upsellOffer;
            if (offer != null && offer.id == call.getInt("UpsellOfferId", -1)) {
                call.account.upsellOffer = null;
            } else {
                root.attr("s", false);
            }
        });

        server.registerRawTokenAction("GetEventMessageDetails", "gemdr", (call, session, root) -> {
            Message message = call.account.eventMessage;
            if (message == null || message.id != call.getInt("EventMessageId", -1)) {
                root.attr("s", false);
                return new byte[0];
            }
            root.child("emiwi").attr("emid", message.id).attr("emht", message.header).attr("embt", message.body);
            return WebRoot.file("banner.png");
        });

        server.registerTokenAction("DismissEventMessage", "demor", false, (call, session, root) -> {
            Message message = call.account.eventMessage;
            if (message != null && message.id == call.getInt("EventMessageId", -1)) {
                call.account.eventMessage = null;
            } else {
                root.attr("s", false);
            }
        });

        server.registerTokenAction("UpdateEventMessageStats", "uemsr", false, (call, session, root) ->
                System.out.println("[server] event message " + call.get("EventMessageId") + " viewed "
                        + call.get("EventMessageViewed") + ", clicked " + call.get("EventMessageClicked")));

        // Starting the action does it at once; dismissing or postponing takes the reminder away.
        server.registerTokenAction("TransitionSystemReminderState", "tsrsr", false, (call, session, root) -> {
            long id = MediaActions.parseLong(call.get("ReminderId"));
            int state = call.getInt("DesiredState", -1);
            Reminder found = null;
            for (Reminder reminder : call.account.systemReminders) {
                found = reminder.id == id ? reminder : found;
            }
            if (found == null || state < 0 || state > 2) {
                root.attr("s", false);
            } else if (state == 0) {
                found.status = 3;
            } else {
                call.account.systemReminders.remove(found);
            }
            root.add(reminders(call.account));
        });
    }

    /** The sr element of the dashboard and of TransitionSystemReminderState. */
    static Xml reminders(Account account) {
        Xml sr = new Xml("sr");
        for (Reminder reminder : account.systemReminders) {
            boolean done = reminder.status == 3;
            sr.child("sri").attr("id", reminder.id).attr("cid", account.customerId).attr("hpc", false)
                    .attr("rid", reminder.id).attr("rt", reminder.type).attr("ht", done ? reminder.doneHeader : reminder.header)
                    .attr("bt", done ? reminder.doneBody : reminder.body).attr("btnt", done ? "" : reminder.buttonText)
                    .attr("cs", reminder.status)
                    .attr("pv", 2).attr("iu", WebRoot.url("Images/banner.png"));
        }
        return sr;
    }

    /** The uoi and emi attributes of the dashboard: the card's id, or -1 for none. */
    static int upsellOfferId(Account account) {
        return account.upsellOffer == null ? -1 : account.upsellOffer.id;
    }

    static int eventMessageId(Account account) {
        return account.eventMessage == null ? -1 : account.eventMessage.id;
    }

    private static Phone phone(StubServer.Call call) {
        return call.account.phones.computeIfAbsent(String.valueOf(call.get("DeviceUid")), uid -> new Phone());
    }

    private static double parseDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
