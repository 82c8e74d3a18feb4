// Stand-in for the phone: the start command's main class. It runs PhoneSession, the Robolectric
// session that plays the phone's part, and ends with its outcome.
package com.lorvirio.alarmmobile.stub.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Phone {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PhoneSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The app's and the server's threads would otherwise keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
