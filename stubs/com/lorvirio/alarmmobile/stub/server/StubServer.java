// Stand-in for the service's web-service servlet: a loopback HTTPS server (the JDK's own, with the
// certificate of stubs/server/standin.jks, which the build's trust store setting trusts) at the
// servlet URL. Every call is a POST of form fields, "Action" naming it and "SessionToken" the
// session; the answer is the XML the app's parsers read, GZIP-compressed as the app's
// BaseGzippedXmlRequest expects. The answers follow from the account state (see Account) and the
// commands received; an unknown Action answers a plain, unzipped error the app reads as a failure.
package com.lorvirio.alarmmobile.stub.server;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One handler per Action. */
    public interface Action {
        Xml answer(Call call);
    }

    /** The part of a token action after the session check: fills the root element of the answer. */
    public interface TokenAction {
        void answer(Call call, Account.Session session, Xml root);
    }

    /** The part of a raw-bytes token action after the session check: fills the root and gives the bytes sent after the XML. */
    public interface RawTokenAction {
        byte[] answer(Call call, Account.Session session, Xml root);
    }

    /** One received call: its form fields and the account it works on. */
    public static class Call {
        public final Map<String, String> fields;
        public final Account account;
        /** The bytes a raw-bytes action sends after its XML. */
        byte[] rawBytes = new byte[0];

        Call(Map<String, String> fields, Account account) {
            this.fields = fields;
            this.account = account;
        }

        public String get(String name) {
            return fields.get(name);
        }

        public int getInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(fields.get(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    private static final String KEY_STORE = "stubs/server/standin.jks";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

    private static StubServer sRunning;

    private final Account mAccount;
    private final Map<String, Action> mActions = new HashMap<>();
    private final Set<String> mRawActions = new HashSet<>();
    private HttpServer mHttpServer;

    public StubServer(Account account) {
        mAccount = account;
        SignInActions.register(this);
        SignInActions.registerEngagementActions(this);
        DashboardActions.register(this);
        DeviceActions.register(this);
        SecurityExtraActions.register(this);
        MediaActions.register(this);
        MiscActions.register(this);
        TroubleActions.register(this);
        BillingActions.register(this);
        PanelSettingsActions.register(this);
        CentralStationActions.register(this);
    }

    public Account getAccount() {
        return mAccount;
    }

    public void register(String actionName, Action action) {
        mActions.put(actionName, action);
    }

    /**
     * Registers an action that needs a live session. Without one the answer is the action's root
     * element with token status 1 (session expired), unless the call carries a seamless login token
     * the server handed out: then a new session is opened on the spot and reported in the answer
     * (see SignInActions.answerWithSeamlessLogin), as the app's BaseTokenRequestListener reads it.
     * A session still waiting for its two-factor code only serves the actions that allow it.
     */
    public void registerTokenAction(String actionName, final String rootName, final boolean duringChallenge,
                                    final TokenAction action) {
        register(actionName, new Action() {
            @Override
            public Xml answer(Call call) {
                Xml root = new Xml(rootName);
                Account.Session session = call.account.findSession(call.get("SessionToken"));
                if (session != null && (duringChallenge || !session.challengePending)) {
                    root.attr("ts", 0).attr("s", true);
                    action.answer(call, session, root);
                    return root;
                }
                if (session == null && call.account.isSeamlessToken(call.get("SeamlessLoginToken"))) {
                    return SignInActions.answerWithSeamlessLogin(call, root, action);
                }
                return root.attr("ts", 1).attr("s", false);
            }
        });
    }

    /**
     * Registers a token action whose answer is not gzipped but raw (the app's BaseRawBytesRequest):
     * the XML's length as a 4-byte big-endian int, the XML, then the bytes the action gives.
     */
    public void registerRawTokenAction(String actionName, String rootName, final RawTokenAction action) {
        mRawActions.add(actionName);
        registerTokenAction(actionName, rootName, false, new TokenAction() {
            @Override
            public void answer(Call call, Account.Session session, Xml root) {
                call.rawBytes = action.answer(call, session, root);
            }
        });
    }

    public synchronized void start(String servletUrl) throws IOException {
        URI uri = URI.create(servletUrl);
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(createSslContext()));
        mHttpServer = httpsServer;
        mHttpServer.createContext(uri.getPath(), this::handle);
        // The web root beside the servlet: pictures and web view pages (see WebRoot).
        String webRoot = WebRoot.fromServletUrl(servletUrl);
        String webRootPath = URI.create(webRoot).getPath().replaceAll("/+$", "");
        WebRoot.setUrl(webRoot);
        mHttpServer.createContext(webRootPath + "/", exchange -> WebRoot.handle(exchange, mAccount, webRootPath));
        mHttpServer.setExecutor(Executors.newCachedThreadPool());
        mHttpServer.start();
        System.out.println("[server] answering at " + servletUrl + " for user " + mAccount.userName);
    }

    /** The stand-in's key and certificate, for 127.0.0.1 and localhost. */
    private static SSLContext createSslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            ((java.util.concurrent.ExecutorService) mHttpServer.getExecutor()).shutdownNow();
            mHttpServer = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "POST only");
                return;
            }
            Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()));
            String actionName = fields.get("Action");
            Action action = actionName == null ? null : mActions.get(actionName);
            if (action == null) {
                System.out.println("[server] unknown Action " + actionName);
                sendError(exchange, 400, "Unknown Action");
                return;
            }
            Xml answer;
            Call call = new Call(fields, mAccount);
            synchronized (mAccount) {
                answer = action.answer(call);
            }
            System.out.println("[server] " + actionName + " -> " + answer.getName());
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + answer).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            if (mRawActions.contains(actionName)) {
                new DataOutputStream(zipped).writeInt(xml.length);
                zipped.write(xml);
                zipped.write(call.rawBytes);
            } else {
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(xml);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, zipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                zipped.writeTo(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 500, "Server error");
        } finally {
            exchange.close();
        }
    }

    private static void sendError(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    public static String defaultUrl() {
        return AlarmMobileSettings.getServerUrl();
    }

    /** Starts the stand-in server at the URL with the account of the data file; called by the phone when nothing answers. */
    public static synchronized StubServer start(String servletUrl, String accountFile) throws IOException {
        if (sRunning == null) {
            StubServer server = new StubServer(Account.load(accountFile));
            server.start(servletUrl);
            sRunning = server;
        }
        return sRunning;
    }

    public static synchronized void stopRunning() {
        if (sRunning != null) {
            sRunning.stop();
            sRunning = null;
        }
    }

    /** Arguments: [servlet URL] [account file]; the defaults are the app's server URL and stubs/server/account.json. */
    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : defaultUrl();
        String file = args.length > 1 ? args[1] : System.getProperty("alarmmobile.accountFile", Account.DEFAULT_FILE);
        start(url, file);
    }
}
