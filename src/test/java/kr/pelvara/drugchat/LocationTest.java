/*
 * Checks how the chat screen handles location: asking for permission, storing and sending the
 * device's own fix, and turning the partner's position into a distance message. The tests steer
 * everything from outside: the shadow LocationManager feeds fixes, the shadow package manager sets
 * grants and the rationale flag, and answer delivers the result of the system's permission dialog.
 * The partner's side goes through the test server, whose pushes are read back with inherited
 * helpers. The own fix is stored in UserContext, so an own fix must exist before the partner's
 * location can produce any message.
 */
package kr.pelvara.drugchat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Map;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.common.UserContext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: location permission, own fix stored and sent, the partner's location shown as a distance.
 */
public class LocationTest extends AppTestBase {

    /**
     * Both location permissions, in the order the app is expected to request them; answer returns
     * them as the dialog's names, and requests are compared against this exact array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Wraps the application's LocationManager in its Robolectric shadow, through which the tests
     * feed new fixes and last known locations.
     */
    ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a GPS fix at the given coordinates, stamped with the current wall-clock time.
     */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static void partnerIsAt(String latitude, String longitude) throws Exception {
        // Posts as the partner: its token goes as fcmMeToken and the app's own token as
        // fcmOtherToken, so the server addresses the location to the app. The coordinates are
        // appended to the query string unencoded, as given.
        call("POST", "api/v1/location/send?fcmMeToken=" + PARTNER + "&fcmOtherToken=" + UserContext.getMeToken()
                + "&latitude=" + latitude + "&longitude=" + longitude, null);
    }

    /** The system's permission dialog answers the last request for both location permissions. */
    static void answer(ChattingActivity activity, int result) {
        // The permission request appears as an activity started for result; taking it here
        // consumes it, so a later request shows up as a new one.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns both permission names with the same result code for each; the two extras arrays
        // match by index.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", LOCATION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void ownFixIsStoredAndSentAndThePartnersLocationShowsTheDistance() throws Exception {
        ChattingActivity activity = chatWithPartner();
        partnerPushes();

        // Own location unknown: the partner's location shows nothing.
        partnerIsAt("10.0", "21.0");
        // The location was posted before "hi", so seeing "hi" arrive as the newest message means
        // that location added no row of its own.
        partnerSays("hi");
        waitUntil(() -> messages(activity).size() == 2);
        assertEquals(Message.MessageType.OTHER_TEXT, last(activity).getType());

        locationManager().simulateLocation(fix(10, 20));
        waitUntil(() -> UserContext.getLatitude() != null);
        assertEquals(10.0, UserContext.getLatitude(), 0);
        assertEquals(20.0, UserContext.getLongitude(), 0);
        Map<String, String> sent = null;
        // Polls the partner's pushes for up to 50 rounds of 50 ms, about 2.5 s. If several
        // LOCATION pushes arrive, the last one seen is kept. If none arrives, sent stays null and
        // the assertions below fail.
        for (int i = 0; i < 50 && sent == null; i++) {
            for (Map<String, String> push : partnerPushes()) {
                sent = "LOCATION".equals(push.get("type")) ? push : sent;
            }
            Thread.sleep(50);
        }
        assertEquals("10.0", sent.get("latitude"));
        assertEquals("20.0", sent.get("longitude"));

        // With the own fix at (10, 20) and the partner at (10, 21), the two are one degree of
        // longitude apart: about 111.32 km × cos 10° ≈ 109.6 km, the figure the system message
        // gives.
        partnerIsAt("10.0", "21.0");
        waitUntil(() -> messages(activity).size() == 3);
        assertEquals(Message.MessageType.SYSTEM, last(activity).getType());
        assertEquals("The stranger is about 109.6 km away from you.", last(activity).getContent());
    }

    @Test
    public void locationIsAskedAgainUntilGrantedThenTheFixIsStored() throws Exception {
        shadowOf(app).denyPermissions(LOCATION);
        // Set before launch, so that once permission is granted a fix can be read without a
        // simulated update; the test's final assertion expects its longitude of 20.
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10, 20));
        ChattingActivity activity = launchChat();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);

        // Denied while the system advises explaining: the explanation's button asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        // Because the rationale flag is set, this denial should bring up the explanation dialog
        // instead of ending the flow.
        answer(activity, PackageManager.PERMISSION_DENIED);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.request_permission_description),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A new request object shows that the app asked again instead of leaving the first request
        // as the last one.
        assertNotSame(request, again);
        assertArrayEquals(LOCATION, again.requestedPermissions);
        assertNull(UserContext.getLatitude());

        shadowOf(app).grantPermissions(LOCATION);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        waitUntil(() -> UserContext.getLatitude() != null);
        assertEquals(20.0, UserContext.getLongitude(), 0);
    }

    @Test
    public void locationDeniedForGoodIsNotAskedAgain() throws Exception {
        shadowOf(app).denyPermissions(LOCATION);
        ChattingActivity activity = launchChat();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // "Never ask again": the system advises no explanation and the request ends at once.
        answer(activity, PackageManager.PERMISSION_DENIED);
        idle();
        // No rationale flag is set in this test, so after the denial no new request is made and
        // the last request stays the very same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(UserContext.getLatitude());
    }
}
