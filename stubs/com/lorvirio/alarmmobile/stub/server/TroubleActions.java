// Stand-in for the service's troubleshooting call: GetTroubleUrl answers ("gtur", its "u" as the
// app's GetTroubleUrlResponseParser reads it) the address of a troubleshooting page on the web root
// for a device and trouble condition, which WebRoot serves as its plain stand-in page.
package com.lorvirio.alarmmobile.stub.server;

class TroubleActions {

    static void register(StubServer server) {
        // The app posts the trouble condition type's value in the field named TroubleType.
        server.registerTokenAction("GetTroubleUrl", "gtur", false, (call, session, root) -> {
            int device = call.getInt("DeviceId", 0);
            int condition = call.getInt("TroubleType", -1);
            System.out.println("[server] troubleshooting page for device " + device + ", condition " + condition);
            root.attr("u", WebRoot.url("Troubleshoot?DeviceId=" + device + "&TroubleType=" + condition));
        });
    }
}
