package com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject;

/**
 * Class to hold all of the Event based Message data
 */
public class EventMessageItem extends BaseMessageItem {




}
