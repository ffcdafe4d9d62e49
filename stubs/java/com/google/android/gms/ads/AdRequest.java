// Stand-in for Google Mobile Ads' AdRequest, written for this project.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since no ad is fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
