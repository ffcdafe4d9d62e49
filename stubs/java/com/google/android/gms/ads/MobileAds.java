// Stand-in for Google Mobile Ads' MobileAds, written for this project.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Nothing to set up: no ad is fetched.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
