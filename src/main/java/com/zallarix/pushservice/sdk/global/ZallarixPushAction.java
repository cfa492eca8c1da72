/*
 * Holds an action string shared by the push service and the apps that listen for its broadcast.
 */
package com.zallarix.pushservice.sdk.global;

public class ZallarixPushAction {
    /** The running service's answer to SERVICE_CONNECT_SIGNAL, carrying its package in DY_PACKAGE. */
    public static final String SERVICE_START_BROADCAST = "com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL";
}
