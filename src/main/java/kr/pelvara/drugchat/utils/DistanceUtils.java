package kr.pelvara.drugchat.utils;

import android.location.Location;

public class DistanceUtils {

    /**
     * Distance in kilometres between two points, as distance_stranger shows it.
     */
    public static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0] / 1000.0;
    }
}
