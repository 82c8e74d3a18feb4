// Stand-in for the service's account store: the one account the stand-in server knows, loaded
// from a data file (stubs/server/account.json by default, or the file named by the system property
// "alarmmobile.accountFile"), plus the sessions and tokens the server has handed out. Commands
// received change this state in memory; the data file is only the starting point.
package com.lorvirio.alarmmobile.stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Account {

    public static final String DEFAULT_FILE = "stubs/server/account.json";

    // Fields read from the data file.
    String userName;
    String password;
    int customerId;
    String name;
    String timeZone;
    int distanceUnit;
    List<Permission> permissions = new ArrayList<>();
    boolean twoFactor;
    String twoFactorCode;
    String twoFactorEmail;
    String twoFactorPhone;
    List<String> loginAsTokens = new ArrayList<>();
    int sessionMinutes = 30;

    // The account's devices (see Devices) and dashboard, read from the file and then changed by
    // the commands received.
    List<Devices.Partition> partitions = new ArrayList<>();
    List<Devices.Light> lights = new ArrayList<>();
    List<Devices.LightGroup> lightGroups = new ArrayList<>();
    List<Devices.Lock> locks = new ArrayList<>();
    List<Devices.GarageDoor> garageDoors = new ArrayList<>();
    List<Devices.Thermostat> thermostats = new ArrayList<>();
    List<Devices.TemperatureSensor> temperatureSensors = new ArrayList<>();
    List<Devices.WaterValve> waterValves = new ArrayList<>();
    List<Devices.WaterSensor> waterSensors = new ArrayList<>();
    List<Devices.Reader> readers = new ArrayList<>();
    List<Devices.Trouble> troubles = new ArrayList<>();
    /** The panic buttons the panel offers (see SecurityExtraActions). */
    List<SecurityExtraActions.PanicButton> panicButtons = new ArrayList<>();
    /** The alarm event the user may cancel or verify, set when a panic is raised; null when none. */
    SecurityExtraActions.CancelableAlarm cancelableAlarm;
    /** Set when the user acknowledged the trouble beeps: the panel stops beeping for the current troubles. */
    boolean troubleBeepsSilenced;
    List<Devices.Camera> cameras = new ArrayList<>();
    List<Devices.ImageSensor> imageSensors = new ArrayList<>();
    List<Devices.IrrigationController> irrigationControllers = new ArrayList<>();
    List<Devices.AudioController> audioControllers = new ArrayList<>();
    /** Controllers on the home network not yet set up; a network search (StartSSDPDiscovery) adds them to audioControllers. */
    List<Devices.AudioController> discoverableAudioControllers = new ArrayList<>();
    List<Devices.Scene> scenes = new ArrayList<>();
    List<Devices.Forecast> weather = new ArrayList<>();
    List<Devices.Car> cars = new ArrayList<>();
    List<Devices.WellnessBehavior> wellnessBehaviors = new ArrayList<>();
    /** When the latest wellness behaviour was seen, as the service words it; null when never. */
    String mostRecentBehaviorDate;
    /** Dashboard card types in their order; each type the app knows (0 to 30) once. */
    List<Integer> dashboardCards = new ArrayList<>();
    /** Card types the user hid from the dashboard. */
    List<Integer> hiddenCards = new ArrayList<>();
    /** Cards the user cannot move or hide (the message and reminder cards). */
    List<Integer> fixedCards = new ArrayList<>();

    // The media and other screens (see MediaActions and MiscActions), read from the file and then
    // changed by the commands received. An offer or message left out of the file is not shown.
    List<Devices.Camera> doorbellCameras = new ArrayList<>();
    /** The floor of the home view's floor plan; null when the home view is not set up. */
    String homeViewFloor;
    List<MediaActions.SavedClip> savedClips = new ArrayList<>();
    List<MediaActions.Svr> svrs = new ArrayList<>();
    List<MediaActions.RecordingSchedule> recordingSchedules = new ArrayList<>();
    int imageUploadsLeft = 5;
    String terms = "";
    MiscActions.Message upsellOffer;
    MiscActions.Message eventMessage;
    List<MiscActions.Reminder> systemReminders = new ArrayList<>();
    List<MiscActions.Fence> fences = new ArrayList<>();
    /** The dashboard's info cards: the contact us text (none when null), the rate-the-app prompt, business hour events. */
    String contactUsText;
    boolean promptToRateApp;
    List<Devices.BusinessHourEvent> businessHourEvents = new ArrayList<>();
    /** The bill (see BillingActions); null when the account has none. */
    BillingActions.Bill billing;
    /** The panel's settings (see PanelSettingsActions). */
    List<PanelSettingsActions.Group> panelSettingGroups = new ArrayList<>();
    List<PanelSettingsActions.Setting> panelSettings = new ArrayList<>();
    /** The central station's contacts (see CentralStationActions); null without monitoring. */
    CentralStationActions.Contacts csContacts;
    /** The digital locker's items (see DigitalLockerActions). */
    List<DigitalLockerActions.Item> digitalLocker = new ArrayList<>();

    /**
     * The engagement wizard the next sign-in asks for (the login answer's ms): 0 none, 1 moving the
     * old app's settings (until they are moved), 2 the new user setup (offered once). See
     * SignInActions.
     */
    int engagementState;
    /** What the new user setup offers; its notifications are the ones the user may subscribe to. */
    SignInActions.NewUserSetup newUserSetup;
    /** The old app's phones whose settings the migration can move to the signed-in phone. */
    List<SignInActions.OldAppPhone> oldAppPhones = new ArrayList<>();
    /** Ids of the newUserSetup notifications the user subscribed to. */
    List<Long> subscribedNotifications = new ArrayList<>();

    /** One permission of the customer: pid a PermissionEnum code, pv 0 none, 1 read only, 2 read/write. */
    static class Permission {
        int pid;
        int pv;
    }

    // State made by the commands received, never read from the file.
    private transient final Map<String, Session> mSessions = new HashMap<>();
    private transient final Set<String> mSeamlessTokens = new HashSet<>();
    private transient final Set<String> mTrustedDevices = new HashSet<>();
    private transient final SecureRandom mRandom = new SecureRandom();
    /** The phones the app reported (push and geofencing settings), by DeviceUid. */
    transient final Map<String, MiscActions.Phone> phones = new HashMap<>();
    /** The continuous recording streams open, by stream key. */
    transient final Set<String> recordingStreams = new HashSet<>();

    /** The phone that reported to the server, when one did (tests run one phone). */
    public synchronized MiscActions.Phone phone() {
        return phones.isEmpty() ? null : phones.values().iterator().next();
    }

    public static class Session {
        final String token;
        final String twoFactorId;
        boolean challengePending;
        int challengeAttempts;
        long lastUsed;

        Session(String token, String twoFactorId) {
            this.token = token;
            this.twoFactorId = twoFactorId;
            lastUsed = System.currentTimeMillis();
        }
    }

    public static Account load(String file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            Account account = new Gson().fromJson(reader, Account.class);
            if (account == null || account.userName == null || account.password == null) {
                throw new IOException(file + " names no userName and password");
            }
            return account;
        }
    }

    public synchronized boolean checkCredentials(String user, String pass) {
        return userName.equalsIgnoreCase(String.valueOf(user)) && password.equals(pass);
    }

    /** A new session; it waits for the two-factor code when the account asks for one and the device is not trusted. */
    public synchronized Session openSession(String twoFactorId) {
        Session session = new Session(newToken(), twoFactorId);
        session.challengePending = twoFactor && (twoFactorId == null || !mTrustedDevices.contains(twoFactorId));
        mSessions.put(session.token, session);
        return session;
    }

    /** The live session of the token, or null when it is unknown or has been idle too long. */
    public synchronized Session findSession(String token) {
        Session session = token == null ? null : mSessions.get(token);
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - session.lastUsed > sessionMinutes * 60_000L) {
            mSessions.remove(token);
            return null;
        }
        session.lastUsed = now;
        return session;
    }

    public synchronized void closeSession(String token) {
        if (token != null) {
            mSessions.remove(token);
        }
    }

    public synchronized String newSeamlessToken() {
        String token = newToken();
        mSeamlessTokens.add(token);
        return token;
    }

    public synchronized boolean isSeamlessToken(String token) {
        return token != null && mSeamlessTokens.contains(token);
    }

    public synchronized void dropSeamlessToken(String token) {
        mSeamlessTokens.remove(token);
    }

    /** A login-as token of the data file is good for one sign-in. */
    public synchronized boolean useLoginAsToken(String token) {
        return token != null && loginAsTokens.remove(token);
    }

    public String twoFactorInstructions() {
        return "Enter the verification code sent to you for " + name + ".";
    }

    /** "Sends" the code by printing it; returns the masked address it went to, or null when the account has none. */
    public synchronized String sendChallengeCode(boolean toEmail) {
        String address = toEmail ? twoFactorEmail : twoFactorPhone;
        if (address == null || address.isEmpty()) {
            return null;
        }
        System.out.println("[server] two-factor code for " + userName + " sent to " + address + ": " + twoFactorCode);
        return mask(address);
    }

    /** A right code ends the challenge and makes the device (its TwoFactorId) trusted for the next sign-ins. */
    public synchronized boolean submitChallengeCode(Session session, String code) {
        if (twoFactorCode == null || code == null || !twoFactorCode.equals(code.trim())) {
            return false;
        }
        session.challengePending = false;
        if (session.twoFactorId != null) {
            mTrustedDevices.add(session.twoFactorId);
        }
        return true;
    }

    /** The cpl element of the sign-in answers: the one customer and its permissions. */
    public Xml customerList() {
        Xml cpl = new Xml("cpl");
        Xml cp = cpl.child("cp")
                .attr("cid", customerId)
                .attr("ud", name)
                .attr("zitz", timeZone)
                .attr("du", distanceUnit);
        Xml pl = cp.child("pl");
        for (Permission permission : permissions) {
            pl.child("p").attr("pid", permission.pid).attr("pv", permission.pv);
        }
        return cpl;
    }

    private static String mask(String address) {
        int at = address.indexOf('@');
        if (at > 0) {
            return address.charAt(0) + "***" + address.substring(at);
        }
        return address.length() <= 4 ? address : "***" + address.substring(address.length() - 4);
    }

    private String newToken() {
        byte[] bytes = new byte[18];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
