package com.google.android.gms.location;

/**
 * How often and how precisely location updates are wanted: intervals in ms and the priority.
 */
public final class LocationRequest {
    public long interval = 3600000L;
    public long fastestInterval = 600000L;
    public int priority = 102;

    public final void setInterval(long millis) {
        this.interval = millis;
    }
}
