// Stand-in for Crashlytics, written for this project: crashes are not reported anywhere.
package com.crashlytics.android;

/**
 * The crash-report kit handed to Fabric.with.
 */
public class Crashlytics {
}
