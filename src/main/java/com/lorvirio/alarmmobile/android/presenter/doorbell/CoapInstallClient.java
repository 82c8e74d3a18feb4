/*
 * Declares the doorbell install calls. They send the install request, subscribe a doorbell to a
 * notification type, and ask for recording schedules by MAC address, each for the given customer.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.util.Triplet;

public interface CoapInstallClient extends AlarmClient {

    /**
     * @param wifiInfo the network the doorbell joins, as given by the install screen
     */
    void sendInstallationRequest(int customerId, String cameraName, boolean pointToStaging,
                                 boolean includeStaticNetworkInfo, Triplet<String, String, String> wifiInfo);

    void sendSubscribeToDoorbellNotificationsRequest(int customerId, int doorBellId, int notificationType);

    void sendRecordingSchedulesRequest(int customerId, String macAddress, boolean includeETRSchedules);
}
