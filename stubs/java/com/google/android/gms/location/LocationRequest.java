// Stand-in for Play services' LocationRequest: the interval of requested location updates.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    private long interval = 3600000L;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Not enforced: the platform providers are asked at the plain interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Both the GPS and the network provider are used, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
