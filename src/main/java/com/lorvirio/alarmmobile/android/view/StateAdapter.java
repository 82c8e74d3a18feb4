/*
 * Empty marker interface over an AdapterView subtype; it declares no methods.
 */
package com.lorvirio.alarmmobile.android.view;

public interface StateAdapter<V extends AdapterView> {

}
