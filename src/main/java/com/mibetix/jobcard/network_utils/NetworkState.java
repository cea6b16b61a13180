package com.mibetix.jobcard.network_utils;

/**
 * Load state of a paged list. LOADED and LOADING are shared instances and are compared by
 * identity; a failure is a new instance carrying the message.
 */
public class NetworkState {

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    public static final NetworkState LOADED = new NetworkState(Status.SUCCESS, "Success");
    public static final NetworkState LOADING = new NetworkState(Status.RUNNING, "Running");

    public final Status status;
    public final String msg;

    public NetworkState(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
