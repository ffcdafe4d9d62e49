// Stand-in for Play services' LocationServices, written for this project.
package com.google.android.gms.location;

public class LocationServices {

    /**
     * Token for GoogleApiClient.Builder.addApi.
     */
    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
