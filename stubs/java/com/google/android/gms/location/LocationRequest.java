// Stand-in for Play services' LocationRequest, written for this project.
package com.google.android.gms.location;

public class LocationRequest {

    /**
     * Wanted time between fixes, in milliseconds.
     */
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
