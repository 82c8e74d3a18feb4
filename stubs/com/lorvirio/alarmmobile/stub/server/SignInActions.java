// Stand-in for the service's sign-in calls: password sign-in (LoginNew), login-as with a one-time
// token (LoginAsLogin), seamless sign-in with the token handed out at sign-in (SeamlessLoginNew,
// also inside any token call whose session has expired), and the two-factor challenge
// (SendTwoFactorCode, SubmitTwoFactorChallengeCode) when the data file asks for it. The code is
// "sent" by printing it on the server's console. The app signs out on its own (it only forgets its
// tokens), so there is no sign-out call; an abandoned session expires after its idle time.
// A sign-in answer also asks for the engagement wizard when the data file's engagementState says
// so, with the new user setup's data and the old app's phones; MigrateAppSettings moves an old
// phone's push and location settings to the signed-in phone.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class SignInActions {

    /** The new user setup of the data file: the home's address and position, radii in feet. */
    static class NewUserSetup {
        String streetAddress = "";
        double latitude;
        double longitude;
        double minRadius = 100;
        double defaultRadius = 500;
        double maxRadius = 3000;
        boolean commercial;
        List<NotificationChoice> notifications = new ArrayList<>();
    }

    /** A notification the new user may subscribe to. */
    static class NotificationChoice {
        long id;
        String name;
        int type;
        String description = "";
    }

    /** A phone of the old app with its push and location settings. */
    static class OldAppPhone {
        String id;
        String name;
        int type;
        boolean push;
        boolean geo;
    }

    private static final int MAX_CHALLENGE_ATTEMPTS = 5;

    static void register(StubServer server) {
        server.register("LoginNew", new StubServer.Action() {
            @Override
            public Xml answer(StubServer.Call call) {
                if (!call.account.checkCredentials(call.get("UserName"), call.get("Password"))) {
                    System.out.println("[server] refused sign-in of " + call.get("UserName"));
                    return new Xml("lnr").attr("lr", 1);
                }
                return loginAnswer(call);
            }
        });

        server.register("LoginAsLogin", new StubServer.Action() {
            @Override
            public Xml answer(StubServer.Call call) {
                if (!call.account.useLoginAsToken(call.get("LoginAsToken"))) {
                    return new Xml("lnr").attr("lr", 1);
                }
                return loginAnswer(call);
            }
        });

        server.register("SeamlessLoginNew", new StubServer.Action() {
            @Override
            public Xml answer(StubServer.Call call) {
                if (!call.account.isSeamlessToken(call.get("SeamlessLoginToken"))) {
                    return new Xml("slnr").attr("lr", 1);
                }
                Account.Session session = call.account.openSession(call.get("TwoFactorId"));
                return seamlessAnswer(call, session);
            }
        });

        server.registerTokenAction("SendTwoFactorCode", "stfcr", true, new StubServer.TokenAction() {
            @Override
            public void answer(StubServer.Call call, Account.Session session, Xml root) {
                boolean toEmail = Boolean.parseBoolean(call.get("SendToAddress"));
                String sentTo = call.account.sendChallengeCode(toEmail);
                root.attr("s", sentTo != null).attr("st", sentTo == null ? "" : sentTo);
            }
        });

        server.registerTokenAction("SubmitTwoFactorChallengeCode", "stfccr", true, new StubServer.TokenAction() {
            @Override
            public void answer(StubServer.Call call, Account.Session session, Xml root) {
                if (!session.challengePending) {
                    root.attr("tfs", 0);
                } else if (session.challengeAttempts >= MAX_CHALLENGE_ATTEMPTS) {
                    root.attr("s", false).attr("tfs", 3);
                } else if (call.account.submitChallengeCode(session, call.get("ChallengeCode"))) {
                    root.attr("tfs", 0);
                } else {
                    session.challengeAttempts++;
                    root.attr("s", false).attr("tfs", session.challengeAttempts >= MAX_CHALLENGE_ATTEMPTS ? 3 : 1);
                }
            }
        });
    }

    static void registerEngagementActions(StubServer server) {
        server.registerTokenAction("MigrateAppSettings", "masr", false, (call, session, root) -> {
            Account account = call.account;
            OldAppPhone old = null;
            for (OldAppPhone phone : account.oldAppPhones) {
                old = phone.id.equals(call.get("OldDeviceId")) ? phone : old;
            }
            if (old == null || account.engagementState != 1) {
                root.attr("s", false).attr("ms", false);
                return;
            }
            MiscActions.Phone phone = account.phones.computeIfAbsent(String.valueOf(call.get("DeviceUid")), uid -> new MiscActions.Phone());
            if (Boolean.parseBoolean(call.get("SubscribeToPush")) && old.push) {
                phone.pushSubscribed = true;
                phone.pushToken = call.get("DevicePushToken");
            }
            if (Boolean.parseBoolean(call.get("SubscribeToGeo")) && old.geo) {
                phone.geoPassword = UUID.randomUUID().toString();
                phone.geoPaused = false;
            }
            if (Boolean.parseBoolean(call.get("RemoveOldDevices"))) {
                account.oldAppPhones.clear();
            }
            account.engagementState = 0;
            root.attr("ms", true);
            System.out.println("[server] settings of " + old.name + " moved to " + call.get("DeviceName"));
        });

        server.registerTokenAction("SubscribeToNotifications", "stnr", false, (call, session, root) -> {
            Account account = call.account;
            List<Long> ids = new ArrayList<>();
            for (String id : String.valueOf(call.get("NotificationIds")).split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                NotificationChoice found = null;
                for (NotificationChoice choice : account.newUserSetup == null ? new ArrayList<NotificationChoice>() : account.newUserSetup.notifications) {
                    found = String.valueOf(choice.id).equals(id) ? choice : found;
                }
                if (found == null) {
                    root.attr("s", false);
                    return;
                }
                ids.add(found.id);
            }
            for (Long id : ids) {
                if (!account.subscribedNotifications.contains(id)) {
                    account.subscribedNotifications.add(id);
                }
            }
            System.out.println("[server] notifications subscribed: " + ids);
        });
    }

    /** The ms attribute and, when a wizard is asked for, its nusd data and the old app's pgd phones. */
    private static void addEngagement(Account account, Xml lnr) {
        lnr.attr("ms", account.engagementState);
        if (account.engagementState == 0) {
            return;
        }
        NewUserSetup setup = account.newUserSetup != null ? account.newUserSetup : new NewUserSetup();
        Xml nusd = lnr.child("nusd")
                .attr("gfla", setup.latitude).attr("gflo", setup.longitude)
                .attr("minr", setup.minRadius).attr("defr", setup.defaultRadius).attr("maxr", setup.maxRadius)
                .attr("ipl", true).attr("ic", setup.commercial).attr("sa", setup.streetAddress);
        Xml nssl = nusd.child("nssl");
        for (NotificationChoice choice : setup.notifications) {
            nssl.child("ns").attr("n", choice.name).attr("ni", choice.id).attr("nt", choice.type).attr("d", choice.description);
        }
        if (account.engagementState == 1) {
            for (OldAppPhone phone : account.oldAppPhones) {
                lnr.child("pgd").attr("dn", phone.name).attr("di", phone.id).attr("dt", phone.type);
            }
        }
        // The new user setup is offered once; the migration until the settings are moved.
        if (account.engagementState == 2) {
            account.engagementState = 0;
        }
    }

    /** The answer of a password or login-as sign-in that was accepted. */
    private static Xml loginAnswer(StubServer.Call call) {
        Account account = call.account;
        Account.Session session = account.openSession(call.get("TwoFactorId"));
        Xml lnr = new Xml("lnr")
                .attr("lr", 0)
                .attr("cvs", 0)
                .attr("st", session.token)
                .attr("slt", account.newSeamlessToken())
                .attr("dcid", account.customerId)
                .attr("ccr", session.challengePending);
        if (session.challengePending) {
            lnr.attr("tfait", account.twoFactorInstructions());
            if (account.sendChallengeCode(false) == null) {
                account.sendChallengeCode(true);
            }
        }
        lnr.add(account.customerList());
        addEngagement(account, lnr);
        if (!session.challengePending && Boolean.parseBoolean(call.get("IncludeDashboard"))) {
            lnr.add(DashboardActions.dashboard(account));
        }
        System.out.println("[server] signed in " + account.userName + (session.challengePending ? ", two-factor code needed" : ""));
        return lnr;
    }

    /** The slnr element of a seamless sign-in; it sends the two-factor code unless the call asks not to. */
    private static Xml seamlessAnswer(StubServer.Call call, Account.Session session) {
        Account account = call.account;
        Xml slnr = new Xml("slnr")
                .attr("lr", 0)
                .attr("cvs", 0)
                .attr("st", session.token)
                .attr("dcid", account.customerId)
                .attr("ccr", session.challengePending);
        if (session.challengePending) {
            slnr.attr("tfait", account.twoFactorInstructions());
            if (!Boolean.parseBoolean(call.get("SuppressTwoFactorCodeIfNecessary"))) {
                account.sendChallengeCode(false);
            }
        }
        slnr.add(account.customerList());
        return slnr;
    }

    /**
     * A token call whose session has expired but which carries a good seamless login token: a new
     * session is opened and reported in an slnr child. When that session needs the two-factor code
     * first, the call itself is not carried out (token status 3); otherwise it is.
     */
    static Xml answerWithSeamlessLogin(StubServer.Call call, Xml root, StubServer.TokenAction action) {
        Account.Session session = call.account.openSession(call.get("TwoFactorId"));
        Xml slnr = seamlessAnswer(call, session);
        if (session.challengePending) {
            return root.attr("ts", 3).attr("dsl", true).attr("s", false).add(slnr);
        }
        root.attr("ts", 0).attr("dsl", true).attr("s", true);
        action.answer(call, session, root);
        return root.add(slnr);
    }
}
