package com.lorvirio.alarmmobile.android.presenter;

/**
 * Client of presenters that send no requests of their own and take no model updates.
 */
public interface AlarmNoClient extends AlarmClient {
}
