// Stand-in for the service's web root (the servlet URL without its last segment): GET answers for
// the pictures the app loads (ImageSensor/GetFrame and Video/GetLiveFrame, with the session
// headers the app sends or, for a two-way audio camera's relay stream, its session token as
// camera_id; clip thumbnails, clips, recorded frames and SVR frames the answers point at; the
// files of stubs/server/web under Images/) and, for any other path, a plain HTML page that shows
// which page and parameters were asked for (web views, the about page). POST Video/SendAudio is the
// relay's audio input of a two-way audio camera: it counts the bytes of microphone audio it takes.
package com.lorvirio.alarmmobile.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

class WebRoot {

    private static final String FILES = "stubs/server/web";

    private static volatile String sUrl = "";

    /** The web root's URL and path, e.g. "https://127.0.0.1:8087/alarmmobile" and "/alarmmobile", from the servlet URL. */
    static String fromServletUrl(String servletUrl) {
        String url = servletUrl.replaceAll("/+$", "");
        int lastSlash = url.lastIndexOf('/');
        return lastSlash > url.indexOf("//") + 1 ? url.substring(0, lastSlash) : url;
    }

    static void setUrl(String webRootUrl) {
        sUrl = webRootUrl;
    }

    /** The URL of a path under the web root. */
    static String url(String path) {
        return sUrl + "/" + path;
    }

    /** A file of stubs/server/web. */
    static byte[] file(String name) {
        try {
            return Files.readAllBytes(Paths.get(FILES, name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void handle(HttpExchange exchange, Account account, String rootPath) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(rootPath.length()).replaceAll("^/+", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean signedIn;
            synchronized (account) {
                signedIn = account.findSession(exchange.getRequestHeaders().getFirst("SessionToken")) != null;
            }
            System.out.println("[server] " + exchange.getRequestMethod() + " " + path);
            switch (path) {
                case "ImageSensor/GetFrame":
                    boolean known;
                    synchronized (account) {
                        known = MediaActions.findImageEvent(account, MediaActions.parseLong(query.get("EventId"))) != null;
                    }
                    if (!signedIn || !known) {
                        send(exchange, signedIn ? 404 : 403, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
                    } else {
                        boolean thumbnail = Boolean.parseBoolean(query.get("Thumbnail"));
                        send(exchange, 200, "image/png", file(thumbnail ? "sensor-thumb.png" : "sensor-frame.png"));
                    }
                    break;
                case "Video/GetLiveFrame":
                    if (relayed(account, query) != null) {
                        send(exchange, 200, "image/png", file("live-frame.png"));
                    } else if (!signedIn || !hasCamera(account, query.get("MacAddress"))) {
                        send(exchange, signedIn ? 404 : 403, "text/plain", "No such camera".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "image/png", file("live-frame.png"));
                    }
                    break;
                case "Video/SendAudio":
                    Devices.Camera talkedTo = relayed(account, query);
                    byte[] audio = readAll(exchange.getRequestBody());
                    if (talkedTo == null || !"POST".equals(exchange.getRequestMethod())) {
                        send(exchange, 403, "text/plain", "No such camera session".getBytes(StandardCharsets.UTF_8));
                    } else {
                        long total;
                        synchronized (account) {
                            total = talkedTo.audioBytes += audio.length;
                        }
                        System.out.println("[server] " + talkedTo.name + " played " + audio.length + " bytes of audio (" + total + " in all)");
                        send(exchange, 200, "text/plain", new byte[0]);
                    }
                    break;
                case "Video/GetClipThumbnail":
                    send(exchange, 200, "image/png", file("clip-thumb.png"));
                    break;
                case "Video/GetClip":
                    send(exchange, 200, "video/mp4", file("clip.mp4"));
                    break;
                case "Video/GetSvrFrame":
                    boolean recorded;
                    synchronized (account) {
                        recorded = MediaActions.svrRecorded(account, (int) MediaActions.parseLong(query.get("DeviceId")),
                                (int) MediaActions.parseLong(query.get("CameraId")), String.valueOf(query.get("Start")));
                    }
                    if (recorded) {
                        send(exchange, 200, "image/png", file("recorded-frame.png"));
                    } else {
                        send(exchange, 404, "text/plain", "Nothing recorded then".getBytes(StandardCharsets.UTF_8));
                    }
                    break;
                case "Video/GetRecordedFrame":
                    boolean open;
                    synchronized (account) {
                        open = account.recordingStreams.contains(query.get("StreamKey"));
                    }
                    if (open) {
                        send(exchange, 200, "image/png", file("recorded-frame.png"));
                    } else {
                        send(exchange, 404, "text/plain", "Stream ended".getBytes(StandardCharsets.UTF_8));
                    }
                    break;
                default:
                    if (path.startsWith("Images/") && path.matches("Images/[A-Za-z0-9_-]+\\.png")) {
                        Path image = Paths.get(FILES, path.substring("Images/".length()));
                        if (Files.isRegularFile(image)) {
                            send(exchange, 200, "image/png", Files.readAllBytes(image));
                            break;
                        }
                    }
                    send(exchange, 200, "text/html; charset=utf-8", page(path, query).getBytes(StandardCharsets.UTF_8));
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The two-way audio camera the relay address names, when camera_id is its unexpired session token. */
    private static Devices.Camera relayed(Account account, Map<String, String> query) {
        String now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).format(MediaActions.UTC_DATE);
        synchronized (account) {
            Devices.Camera camera = MediaActions.findCameraByMac(account, query.get("MacAddress"));
            boolean valid = camera != null && camera.twoWayAudio && camera.streamToken != null
                    && camera.streamToken.equals(query.get("camera_id")) && camera.streamTokenExpiry.compareTo(now) > 0;
            return valid ? camera : null;
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static boolean hasCamera(Account account, String mac) {
        synchronized (account) {
            for (Devices.Camera camera : account.cameras) {
                if (camera.mac != null && camera.mac.equalsIgnoreCase(mac)) {
                    return true;
                }
            }
            for (Devices.Camera camera : account.doorbellCameras) {
                if (camera.mac != null && camera.mac.equalsIgnoreCase(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A page naming what was asked for, with a link that closes the app's web view. */
    private static String page(String path, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(path)).append("</title></head><body><h1>").append(escape(path.isEmpty() ? "/" : path))
                .append("</h1><p>Stand-in page of the local server.</p><ul>");
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            sb.append("<li>").append(escape(parameter.getKey())).append(" = ").append(escape(parameter.getValue())).append("</li>");
        }
        return sb.append("</ul><p><a href=\"alarmapp://close?appCode=1\">Close</a></p></body></html>").toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
