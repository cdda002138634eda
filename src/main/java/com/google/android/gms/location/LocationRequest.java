package com.google.android.gms.location;

/**
 * How often and how precisely location updates are wanted: interval and f_2 (the fastest
 * interval) in ms, d the priority.
 */
public final class LocationRequest {
    public long interval = 3600000L;
    public long f_2 = 600000L;
    public int d = 102;

    public final void b(long millis) {
        this.interval = millis;
    }
}
