/*
 * Finds and sets up audio controllers: web requests ask the server for the controller list, start
 * the Sonos search and turn each Legrand controller message into the next command, while plain
 * sockets talk to the Legrand controller on the home network. resolveLegrandService runs an SSDP
 * search on its own thread and keeps the LOCATION URL it finds. sendProvisioningMessageToLegrand
 * then posts JSON to that URL on another thread. Both report to the listener on the main thread
 * through one Handler, and the URL and socket are volatile fields shared across these threads. A
 * message posted before discovery has found a URL fails at once.
 */
package com.lorvirio.alarmmobile.android.feature.audio.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.feature.audio.util.AudioUtils;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.GetAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.InitializeAllAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.LegrandProvisioningRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.StartSSDPDiscoveryRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Provisioning client. The Legrand controller is found on the home network with an SSDP search
 * (its answer's LOCATION header is where provisioning messages are posted); the server turns each
 * controller message into the next command.
 */
public class AudioProvisioningClientImpl extends AlarmClientImpl implements AudioProvisioningClient {
    /**
     * This is the search target put in the ST header, and only answers that contain it are parsed.
     */
    private static final String LEGRAND_SERVICE_TYPE = "urn:legrand-com:service:provisioning:1";
    /**
     * Timeout in milliseconds for each receive on the discovery socket.
     */
    private static final int DISCOVERY_TIMEOUT_MS = 5000;

    private final AudioProvisioningClientListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the socket of the running search. It is cleared by stopLegrandServiceDiscovery or by a
     * search that timed out, so a null field after a failed search means the search was stopped.
     */
    private volatile DatagramSocket mDiscoverySocket;
    /**
     * The URL that provisioning messages are posted to. It is cleared when each discovery starts
     * and set only when an answer gave a LOCATION.
     */
    private volatile String mLegrandServiceUrl;

    public AudioProvisioningClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AudioProvisioningClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
        mListener = listener;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only these four requests are routed to this client; the playback screen's command
        // requests are not among them.
        return requestClass.equals(GetAudioControllersRequest.class.getCanonicalName())
                || requestClass.equals(InitializeAllAudioControllersRequest.class.getCanonicalName())
                || requestClass.equals(StartSSDPDiscoveryRequest.class.getCanonicalName())
                || requestClass.equals(LegrandProvisioningRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras) {
        if (response instanceof GetAudioControllersResponse) {
            AudioUtils.setRefreshingAudioControllers(false);
        }
        super.handleUpdate(response, extras);
    }

    @Override
    public void doGetAudioControllersRequest(int customerId, boolean forceRefresh) {
        // As in the playback client, the refreshing flag follows forceRefresh and handleUpdate
        // clears it when the list answer arrives.
        AudioUtils.setRefreshingAudioControllers(forceRefresh);
        queueBaseModelRequest(new GetAudioControllersRequest(customerId, forceRefresh));
    }

    @Override
    public void beginUberPollingForInitializedSonosDevices(int customerId) {
        // the answer starts the polling (see the presenter)
        queueBaseModelRequest(new StartSSDPDiscoveryRequest(customerId));
    }

    @Override
    public void resolveLegrandService() {
        // The URL is cleared first, so a message sent during the search finds no URL and fails
        // rather than going to the address from an earlier search.
        mLegrandServiceUrl = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This blocks for up to the discovery timeout per answer, which is why it runs on
                // its own thread.
                String location = searchLegrandService();
                if (location != null) {
                    mLegrandServiceUrl = location;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLegrandServiceDiscovered();
                        }
                    });
                } else if (mDiscoverySocket != null) {
                    // searchLegrandService leaves its socket in the field, so a non-null field
                    // here means the search ran out of time. A stop has already nulled the field,
                    // and in that case no callback is posted.
                    mDiscoverySocket = null;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLegrandServiceDiscoveryTimeout();
                        }
                    });
                }
            }
        }, "LegrandDiscovery").start();
    }

    /** Sends one M-SEARCH and waits for the controller's answer; null when none came in time or the search was stopped. */
    private String searchLegrandService() {
        // An SSDP M-SEARCH to the standard multicast group and port; MX 3 lets devices delay their
        // answer by up to 3 seconds, which fits inside the 5 s wait.
        String search = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                + LEGRAND_SERVICE_TYPE + "\r\n\r\n";
        try (DatagramSocket socket = new DatagramSocket()) {
            // The socket is published before sending so stopLegrandServiceDiscovery can close it;
            // the blocked receive then throws and the search returns null.
            mDiscoverySocket = socket;
            // The timeout applies to each receive call, so every unrelated answer starts a fresh 5
            // s wait.
            socket.setSoTimeout(DISCOVERY_TIMEOUT_MS);
            byte[] bytes = search.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("239.255.255.250"), 1900));
            // Datagrams longer than 2048 bytes are cut to the buffer size.
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII);
                // Other devices answer too. An answer without the Legrand service type, or with it
                // but no LOCATION line, is skipped and the loop waits for the next one.
                if (text.contains(LEGRAND_SERVICE_TYPE)) {
                    for (String line : text.split("\r\n")) {
                        // Header names are matched ignoring case, so "Location:  x " gives "x"
                        // after trimming.
                        if (line.toLowerCase(Locale.US).startsWith("location:")) {
                            return line.substring("location:".length()).trim();
                        }
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            return null;
        } catch (Exception e) {
            // This includes the SocketException thrown when stopLegrandServiceDiscovery closes the
            // socket during a receive.
            AlarmLogger.d("Legrand discovery ended: " + e);
            return null;
        }
    }

    @Override
    public void stopLegrandServiceDiscovery() {
        // The field is read and nulled before closing, so the discovery thread finds it null and
        // posts no timeout callback.
        DatagramSocket socket = mDiscoverySocket;
        mDiscoverySocket = null;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void doLegrandProvisioningRequest(int customerId, String controllerMessage) {
        queueBaseModelRequest(new LegrandProvisioningRequest(customerId, controllerMessage));
    }

    @Override
    public void sendProvisioningMessageToLegrand(final String encodedJsonCommand) {
        // The URL is read on the calling thread when the call is made, so a later discovery does
        // not redirect this message.
        final String serviceUrl = mLegrandServiceUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each message gets its own thread, so answers reach the main thread in the order
                // their posts finish.
                final String answer = postToLegrand(serviceUrl, encodedJsonCommand);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer covers a missing URL, a non-200 status and any I/O error
                        // alike.
                        if (answer == null) {
                            mListener.onRequestToLegrandServiceFailure();
                        } else {
                            mListener.onResponseFromLegrandService(answer);
                        }
                    }
                });
            }
        }, "LegrandProvisioning").start();
    }

    private static String postToLegrand(String serviceUrl, String body) {
        // With no discovered URL, the message is treated like a failed request.
        if (serviceUrl == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts; any other status, other 2xx codes included, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 only after all bytes are in, so a multi-byte character
            // split across two reads stays whole.
            return answer.toString("UTF-8");
        } catch (Exception e) {
            AlarmLogger.d("Legrand request failed: " + e);
            return null;
        }
    }

    @Override
    public void beginUberPollingForInitializedLegrandDevices(int customerId, Date discoveryDateTime, ArrayList<Integer> zoneIds) {
        // Polling is started through the application's polling manager with the customer id alone.
        mAlarmApplication.getUberPollingManager().startPollingInitializeAudioControllers(customerId);
    }
}
