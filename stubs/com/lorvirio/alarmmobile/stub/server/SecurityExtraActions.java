// Stand-in for the service's panic and cancel/verify alarm calls: StartPanic raises an alarm on a
// partition (shown on the dashboard like any alarm) and opens a cancelable alarm event for it;
// GetCancelVerifyAlarm answers that event ("cai", as the app's CancelableAlarmParser reads it, also
// sent in the dashboard); CancelVerifyAlarm takes the user's answer (false alarm or real), clears
// the partition's alarms (a false alarm also disarms it) and leaves a short message on the event.
// The panic buttons the panel offers come from the data file and go in the dashboard ("panicl").
package com.lorvirio.alarmmobile.stub.server;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

class SecurityExtraActions {

    /** type: 0 police, 1 fire, 2 medical, 3 silent police, 4 silent medical (the app's PanicTypeEnum ids). */
    static class PanicButton {
        int type;
        String label;
    }

    /** An alarm event the user may cancel or verify; dates are UTC "yyyy-MM-dd'T'HH:mm:ss". */
    static class CancelableAlarm {
        int eventId;
        int partitionId;
        boolean verify;
        String message = "";
        String buttonsHideDate;
        String cardHideDate;
    }

    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final String[] PANIC_NAMES = {"Police", "Fire", "Medical", "Silent Police", "Silent Medical"};
    /** How long the card offers its buttons, and how long it stays on the dashboard, after an alarm. */
    private static final long BUTTONS_MINUTES = 2;
    private static final long CARD_MINUTES = 10;
    private static final int DISARMED = 1;

    static void register(StubServer server) {
        server.registerTokenAction("StartPanic", "spr", false, (call, session, root) -> {
            Devices.Partition partition = findPartition(call.account, call.getInt("PartitionId", -1));
            int type = call.getInt("PanicType", -1);
            if (partition == null || type < 0 || type >= PANIC_NAMES.length) {
                root.attr("s", false);
                return;
            }
            Instant now = Instant.now();
            Devices.Alarm alarm = new Devices.Alarm();
            alarm.description = PANIC_NAMES[type] + " Panic";
            alarm.date = DATE_FORMAT.format(now);
            partition.alarms.add(alarm);

            CancelableAlarm event = new CancelableAlarm();
            event.eventId = nextEventId(call.account);
            event.partitionId = partition.id;
            event.buttonsHideDate = DATE_FORMAT.format(now.plus(BUTTONS_MINUTES, ChronoUnit.MINUTES));
            event.cardHideDate = DATE_FORMAT.format(now.plus(CARD_MINUTES, ChronoUnit.MINUTES));
            call.account.cancelableAlarm = event;
            System.out.println("[server] " + alarm.description + " on " + partition.name + ", event " + event.eventId);
        });

        server.registerTokenAction("GetCancelVerifyAlarm", "gcvar", false, (call, session, root) ->
                addCancelableAlarm(call.account, root));

        server.registerTokenAction("CancelVerifyAlarm", "cvar", false, (call, session, root) -> {
            CancelableAlarm event = call.account.cancelableAlarm;
            if (event == null || event.eventId != call.getInt("EventId", -1) || isPast(event.cardHideDate)) {
                root.attr("s", false);
                return;
            }
            boolean verify = Boolean.parseBoolean(call.get("IsVerify"));
            Devices.Partition partition = findPartition(call.account, event.partitionId);
            if (partition != null) {
                partition.alarms.clear();
                if (!verify) {
                    partition.armingState = DISARMED;
                }
            }
            Instant now = Instant.now();
            event.verify = verify;
            event.message = verify ? "Alarm marked as \"Confirmed Alarm\"" : "Alarm marked as \"False Alarm\"";
            event.buttonsHideDate = DATE_FORMAT.format(now);
            System.out.println("[server] event " + event.eventId + (verify ? " verified" : " cancelled")
                    + (partition == null ? "" : ", " + partition.name + " alarms cleared"));
        });
    }

    /** The panic buttons and, while its card is due, the cancelable alarm; for the dashboard. */
    static void addToDashboard(Account account, Xml gdr) {
        Xml panicl = gdr.child("panicl");
        for (PanicButton button : account.panicButtons) {
            panicl.child("pi").attr("pt", button.type).attr("pd", button.label);
        }
        addCancelableAlarm(account, gdr);
    }

    private static void addCancelableAlarm(Account account, Xml parent) {
        CancelableAlarm event = account.cancelableAlarm;
        if (event == null || isPast(event.cardHideDate)) {
            return;
        }
        parent.child("cai")
                .attr("eid", event.eventId)
                .attr("sm", event.message)
                .attr("iv", event.verify)
                .attr("bhd", event.buttonsHideDate)
                .attr("chd", event.cardHideDate);
    }

    private static boolean isPast(String date) {
        try {
            return date == null || !DATE_FORMAT.parse(date, Instant::from).isAfter(Instant.now());
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    private static int nextEventId(Account account) {
        return account.cancelableAlarm == null ? 1 : account.cancelableAlarm.eventId + 1;
    }

    /** The partition of the id, or the first one when the id names none (a panic from a phone names no partition). */
    private static Devices.Partition findPartition(Account account, int id) {
        for (Devices.Partition partition : account.partitions) {
            if (partition.id == id) {
                return partition;
            }
        }
        return account.partitions.isEmpty() ? null : account.partitions.get(0);
    }
}
