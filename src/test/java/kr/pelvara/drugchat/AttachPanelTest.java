/*
 * Drives the attach icon through Robolectric. With storage and audio denied, a click only requests
 * both permissions and the panel stays at height 0. Once they are granted, clicks alternate the
 * panel between its open height and 0. A back press closes an open panel without finishing the
 * activity.
 */
package kr.pelvara.drugchat;

import android.Manifest;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the attach icon asks for storage and audio first, then toggles the panel; back closes it
 * first.
 */
public class AttachPanelTest extends AppTestBase {

    @Test
    public void attachIconAsksPermissionsThenTogglesThePanelAndBackClosesItFirst() {
        // Denying both permissions first makes the first click take the permission request path
        // instead of the toggle.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ChattingActivity activity = launchChat();

        RechatTest.click(activity, R.id.imageViewFileAttach);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Height 0 means the panel stays closed while either permission is missing.
        assertEquals(0, activity.attachView.getLayoutParams().height);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        RechatTest.click(activity, R.id.imageViewFileAttach);
        // Open, it takes the keyboard's height, which is not 0 (Robolectric shows no keyboard: -80 dp).
        int open = activity.attachView.getLayoutParams().height;
        // The open height is read once and reused below to check that reopening gives the same
        // size.
        assertNotEquals(0, open);

        RechatTest.click(activity, R.id.imageViewFileAttach);
        assertEquals(0, activity.attachView.getLayoutParams().height);

        RechatTest.click(activity, R.id.imageViewFileAttach);
        assertEquals(open, activity.attachView.getLayoutParams().height);
        // Back with the panel open should only close it; the isFinishing check shows the activity
        // stays.
        activity.onBackPressed();
        assertEquals(0, activity.attachView.getLayoutParams().height);
        assertFalse(activity.isFinishing());
    }
}
