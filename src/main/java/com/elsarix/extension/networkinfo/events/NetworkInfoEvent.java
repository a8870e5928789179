/*
 * Defines the event code string for network change events.
 */
package com.elsarix.extension.networkinfo.events;

public class NetworkInfoEvent {
    public static final String CHANGE = "networkChange";
}
