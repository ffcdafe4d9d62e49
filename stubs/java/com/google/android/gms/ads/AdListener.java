// Stand-in for Google Mobile Ads' AdListener, written for this project.
package com.google.android.gms.ads;

/**
 * Ad events; override the ones of interest.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
