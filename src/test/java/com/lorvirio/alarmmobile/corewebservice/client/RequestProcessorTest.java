/*
 * Each test gets its own local HTTPS server. The server's /servlet context URL-decodes the posted
 * form and keeps it in mReceivedForm. It answers a form containing Action=Echo with 200 and an XML
 * element carrying the Text field, and any other form with 500. A RequestProcessor is pointed at
 * that URL with TestClient, and EchoRequests are queued on it. Each test waits on a TestListener's
 * latch, then checks the parsed answer, the failure flag or the form the server saw. The last test
 * queues a deferred request and a request whose parse throws, then checks that the deferred one
 * still completes after restoreQueueFromTfa.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;
import com.lorvirio.alarmmobile.corewebservice.request.BaseXmlRequest;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The core's public call: a request queued on RequestProcessor is posted as form fields to the
 * servlet URL and its listener gets the parsed answer, or its failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestProcessorTest {

    /**
     * Created in startServer and stopped in stopServer, so no server or port is shared between
     * tests.
     */
    private HttpsServer mServer;
    private String mServletUrl;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile; holds
     * the decoded body of the latest request, so "Text=hello world" appears with a real space
     * rather than '+'.
     */
    private volatile String mReceivedForm;

    @Before
    public void startServer() throws Exception {
        // The stand-in server's certificate, which the build's javax.net.ssl.trustStore trusts.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // A relative path, resolved against the process working directory, so the test must run
        // from the project root.
        try (InputStream in = new FileInputStream("stubs/server/standin.jks")) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "standin".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents the keystore's certificate; null
        // trust managers and random source select the JSSE defaults.
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back when building mServletUrl; a
        // backlog of 0 means the system default.
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        mServer.createContext("/servlet", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                // The "\\A" delimiter makes the whole body a single token; on an empty body next()
                // throws NoSuchElementException and no answer is sent.
                mReceivedForm = URLDecoder.decode(new Scanner(body, "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            }
            // A plain substring test on the decoded form decides the branch, so the server's
            // answer depends only on the posted Action field.
            boolean echo = mReceivedForm.contains("Action=Echo");
            // The greedy regex keeps what follows "Text=" up to the next '&'; for
            // "Action=Echo&Text=hello world" the answer is <Echo value="hello world"/>.
            byte[] answer = (echo ? "<Echo value=\"" + mReceivedForm.replaceAll(".*Text=([^&]*).*", "$1") + "\"/>"
                    : "Unknown action").getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count of the answer, which can differ from its
            // character count.
            exchange.sendResponseHeaders(echo ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        mServletUrl = "https://127.0.0.1:" + mServer.getAddress().getPort() + "/servlet";
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void queuedRequestIsPostedAndItsListenerGetsTheParsedAnswer() throws Exception {
        // A fresh processor and listener per test, so no queue state carries over between tests.
        RequestProcessor processor = new RequestProcessor(mServletUrl, new TestClient());
        TestListener listener = new TestListener();
        processor.queueRequest(new EchoRequest("Echo", "hello world", listener));

        // await returns false if neither listener callback arrives within ten seconds, which fails
        // the test instead of hanging it.
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals("hello world", listener.answer);
        // The received form is the assertion message, so a failure shows exactly what was posted.
        assertTrue(mReceivedForm, mReceivedForm.contains("Action=Echo"));
        assertTrue(mReceivedForm, mReceivedForm.contains("Text=hello world"));
    }

    @Test
    public void listenerIsToldOfTheFailureWhenTheServerAnswersAnErrorOrCannotBeReached() throws Exception {
        RequestProcessor processor = new RequestProcessor(mServletUrl, new TestClient());
        TestListener errorListener = new TestListener();
        // Action "Unknown" makes the handler answer 500 with a plain-text body.
        processor.queueRequest(new EchoRequest("Unknown", "x", errorListener));
        assertTrue(errorListener.done.await(10, TimeUnit.SECONDS));
        assertTrue(errorListener.failed);

        // With the server stopped, the same URL now has nothing listening; a new processor is used
        // so the first one's queue plays no part.
        mServer.stop(0);
        RequestProcessor unreachable = new RequestProcessor(mServletUrl, new TestClient());
        TestListener unreachableListener = new TestListener();
        unreachable.queueRequest(new EchoRequest("Echo", "x", unreachableListener));
        assertTrue(unreachableListener.done.await(10, TimeUnit.SECONDS));
        assertTrue(unreachableListener.failed);
    }

    @Test
    public void requestThatThrowsIsDroppedAndTheDeferredRequestAheadOfItStillRuns() throws Exception {
        RequestProcessor processor = new RequestProcessor(mServletUrl, new TestClient());
        // The first request waits at the head of the queue, deferred as during a two-factor sign-in.
        TestListener deferredListener = new TestListener();
        processor.queueRequest(new EchoRequest("Echo", "hello", deferredListener) {
            // Volatile because restore() may flip it on a different thread from the one that reads
            // isDeferred().
            private volatile boolean mDeferred = true;

            @Override
            public boolean isDeferred() {
                return mDeferred;
            }

            @Override
            public void restore() {
                mDeferred = false;
            }
        });
        // The second runs past it, and its parse throws NumberFormatException, killing the thread.
        Thread[] worker = new Thread[1];
        CountDownLatch parsing = new CountDownLatch(1);
        processor.queueRequest(new EchoRequest("Echo", "not a number", new TestListener()) {
            @Override
            protected String doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
                worker[0] = Thread.currentThread();
                parsing.countDown();
                // Integer.parseInt("not a number") throws NumberFormatException, an unchecked
                // exception outside the declared XmlPullParserException and IOException.
                return String.valueOf(Integer.parseInt(super.doParseXml(xmlPullParser)));
            }
        });
        // First wait until the throwing parse has started, then give its thread up to ten seconds
        // to end; join does not fail the test on timeout.
        assertTrue(parsing.await(10, TimeUnit.SECONDS));
        worker[0].join(10000);

        // After this call the test expects the deferred request to be sent and answered, even
        // though the thread that parsed the second request has died.
        processor.restoreQueueFromTfa();
        assertTrue(deferredListener.done.await(10, TimeUnit.SECONDS));
        assertEquals("hello", deferredListener.answer);
    }

    /**
     * One latch per listener, counted down on success and on failure alike, so await returns on
     * either outcome; failed and answer tell which.
     */
    private static class TestListener implements RequestListener<String> {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String answer;
        volatile boolean failed;

        @Override
        public void notifyHttpRequestFailed() {
            failed = true;
            done.countDown();
        }

        @Override
        public void notifyHttpRequestComplete(String response) {
            answer = response;
            done.countDown();
        }
    }

    /**
     * Posts Action and Text as form fields; getAction returns "Echo" whatever action is passed, so
     * the server reacts to the Action field, not to getAction.
     */
    private static class EchoRequest extends BaseXmlRequest<String> {
        EchoRequest(String action, String text, RequestListener<String> listener) {
            super();
            setPostData("Action", action);
            setPostData("Text", text);
            setListener(listener);
        }

        @Override
        protected String getAction() {
            return "Echo";
        }

        @Override
        protected String doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
            // Reads the "value" attribute of the answer's element, or null when it is missing.
            return new BaseParser<String>() {
                @Override
                protected String doParse(XmlPullParser parser) {
                    return getString(parser, "value", null);
                }
            }.parse(xmlPullParser);
        }

        @Override
        protected BuildConfigHelper getBuildConfigHelper() {
            return new TestBuildConfigHelper();
        }
    }

    /**
     * Never asks the processor to defer, so only a request whose own isDeferred is true is held
     * back.
     */
    private static class TestClient implements RequestProcessorClient {
        @Override
        public BuildConfigHelper getBuildConfigHelper() {
            return new TestBuildConfigHelper();
        }

        @Override
        public boolean shouldDeferRequest() {
            return false;
        }
    }

    /** A release build, as the app's AlarmBuildConfig is. */
    private static class TestBuildConfigHelper implements BuildConfigHelper {
        public boolean isDebug() { return false; }
        public boolean debugUsesDevServer() { return false; }
        public boolean debugUsesLocalServer() { return false; }
        public boolean debugUsesTestServer() { return false; }
        public boolean debugUsesTempTestServer() { return false; }
    }
}
