/*
 * Drives the album flow: the chat screen opens the album list, a folder opens a grid, and the
 * picked item travels back as activity results to be sent. A content provider registered in place
 * of the media store answers the app's queries from a static list of rows. Before each test,
 * mediaStore writes real files and registers rows pointing at them, one of them with no file
 * behind it. The helpers must run in order: openAlbum, then openGrid, then pick, each waiting on
 * the screens built by the step before.
 */
package kr.pelvara.drugchat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.photo.MediaListActivity;
import kr.pelvara.drugchat.photo.MediaPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the album screens over the device's media store; the picked image or video is sent. */
public class MediaAlbumTest extends MediaTestBase {

    /** The media store: its image and video rows, each with its folder (bucket) and date added. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared by all instances of the provider. mediaStore clears and refills it before each
         * test, and each row keeps its collection URI under the key "uri", next to its column
         * values.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one row for each stored row with exactly the queried collection URI, in
            // insertion order. Selection, arguments and sort order are ignored, so any filtering
            // or ordering is left to the app. A requested column missing from a row comes back
            // null. A non-null projection is needed for its length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                if (uri.equals(row.get("uri"))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Every row gets a 2000 ms duration, images included. The bucket id is the lowercased folder
     * name, so "Camera" and "Movies" get different ids. dateSeconds is in seconds, the unit of
     * DATE_ADDED.
     */
    static void row(Uri uri, long id, File file, long dateSeconds, String bucket) {
        Map<String, Object> row = new HashMap<>();
        row.put("uri", uri);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucket.toLowerCase());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Video.Media.DURATION, 2000L);
        MediaStoreProvider.ROWS.add(row);
    }

    File big;
    File clip;

    @Before
    public void mediaStore() throws Exception {
        big = file("DCIM/big.jpg");
        clip = file("Movies/clip.mp4");
        big.getParentFile().mkdirs();
        clip.getParentFile().mkdirs();
        Files.write(big.toPath(), jpeg(800, 800, true));
        Files.write(file("DCIM/small.jpg").toPath(), jpeg(120, 90, false));
        video(clip);
        // Only the length is set: 20 × 1024 × 1024 + 1 = 20,971,521 bytes, one byte over 20 MiB,
        // for the over-limit video case.
        try (RandomAccessFile huge = new RandomAccessFile(file("Movies/huge.mp4"), "rw")) {
            huge.setLength(20 * 1024 * 1024 + 1);
        }
        MediaStoreProvider.ROWS.clear();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        row(images, 1, big, 300, "Camera");
        row(images, 2, file("DCIM/small.jpg"), 100, "Camera");
        // deleted.jpg is listed but never written, so this row names a file that is not on disk.
        row(images, 3, file("DCIM/deleted.jpg"), 400, "Camera");
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4, clip, 200, "Movies");
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5, file("Movies/huge.mp4"), 50, "Movies");
        // Registers the provider under the authority "media", which the MediaStore collection URIs
        // use, so the app's queries reach ROWS.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    static AdapterView<?> list(android.app.Activity activity, int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    static String text(AdapterView<?> list, int position, int id) {
        // getChildAt counts only the laid-out children, so position must be a row on screen.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> view, int position) {
        // The position doubles as the id; idle then runs the work the click posted.
        view.performItemClick(view.getChildAt(position), position, position);
        idle();
    }

    /** Opens the album from the panel; returns the album list, its rows shown. */
    static MediaPickActivity openAlbum(ChattingActivity activity) throws Exception {
        attach(activity, R.id.layoutTakePhotoAlbum);
        // The album must be started for a result with request code 0; its intent builds the album
        // list screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        MediaPickActivity pick = Robolectric.buildActivity(MediaPickActivity.class, started.intent).setup().get();
        // The albums load asynchronously; three rows are expected: "All", Camera and Movies.
        waitUntil(() -> list(pick, R.id.listViewAlbum).getChildCount() == 3);
        return pick;
    }

    /** Taps an album; returns its grid, filled. */
    static MediaListActivity openGrid(MediaPickActivity pick, int row, int count) throws Exception {
        tap(list(pick, R.id.listViewAlbum), row);
        MediaListActivity grid = Robolectric.buildActivity(MediaListActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // The grid also fills asynchronously; count is the number of existing files in the tapped
        // folder.
        waitUntil(() -> list(grid, R.id.gridViewPhoto).getChildCount() == count);
        return grid;
    }

    /** Taps an item of the grid; it goes back through the album list to the chat screen. */
    static void pick(ChattingActivity activity, MediaPickActivity pick, MediaListActivity grid, int position) {
        tap(list(grid, R.id.gridViewPhoto), position);
        assertTrue(grid.isFinishing());
        // The grid's result is handed to the album list as the answer to the grid it started,
        // matched by that started intent. The album list is then expected to finish with a result
        // of its own.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(pick.isFinishing());
        // An intent for MediaPickActivity stands for the chat screen's request, and the album
        // list's result is passed as its answer.
        shadowOf(activity).receiveResult(new Intent(activity, MediaPickActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
    }

    @Test
    public void albumsByFolderThenAnImageIsCroppedAndSentUnder256KiB() throws Exception {
        ChattingActivity activity = chatWithPartner();
        MediaPickActivity pick = openAlbum(activity);
        AdapterView<?> albums = list(pick, R.id.listViewAlbum);
        assertEquals("All", text(albums, 0, R.id.textViewAlbumName));
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            counts.put(text(albums, i, R.id.textViewAlbumName), text(albums, i, R.id.textViewAlbumPhotoCount));
        }
        Map<String, String> expected = new HashMap<>();
        // Of the five rows, deleted.jpg has no file, so four remain: big.jpg, small.jpg, clip.mp4
        // and huge.mp4.
        expected.put("All", "4"); // the deleted picture's row is left out
        expected.put("Camera", "2");
        expected.put("Movies", "2");
        assertEquals(expected, counts);

        // The test does not fix the order of the two folder rows, so it looks up the Camera row by
        // name at row 1 or row 2.
        MediaListActivity grid = openGrid(pick, "Camera".equals(text(albums, 1, R.id.textViewAlbumName)) ? 1 : 2, 2);
        assertEquals("Camera", grid.getTitle().toString());
        // Position 0 of Camera is big.jpg, since its date of 300 s is newer than small.jpg's 100
        // s.
        pick(activity, pick, grid, 0);
        crop(activity);

        assertEquals(Message.MessageType.ME_IMAGE, last(activity).getType());
        byte[] sent = download(partnerGets("IMAGE_MESSAGE").get("imageFullUrl"));
        // The source is at least 256 KiB and 800 pixels wide, so a sent image below 256 KiB and
        // narrower than 800 pixels shows it was shrunk.
        assertTrue(big.length() >= 256 * 1024);
        assertTrue(sent.length < 256 * 1024);
        assertTrue(BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth() < 800);
    }

    @Test
    public void videoOver20MbToastsElseIsConfirmedAndSent() throws Exception {
        ChattingActivity activity = chatWithPartner();
        MediaPickActivity pick = openAlbum(activity);
        // Row 0 is "All", with four existing items, ordered by date: big 300, clip 200, small 100,
        // huge 50.
        MediaListActivity grid = openGrid(pick, 0, 4);
        // newest first: big image, clip, small image, huge video
        assertEquals("Video [00:02]", text(list(grid, R.id.gridViewPhoto), 3, R.id.textViewVideoDescription));
        // huge.mp4 is one byte over 20 MiB, so tapping it only shows a toast, and clip at position
        // 1 can still be picked from the same grid.
        tap(list(grid, R.id.gridViewPhoto), 3);
        assertEquals(app.getString(R.string.video_size_limit), ShadowToast.getTextOfLatestToast());
        pick(activity, pick, grid, 1);
        confirm();

        assertEquals(Message.MessageType.ME_VIDEO, last(activity).getType());
        Map<String, String> push = partnerGets("VIDEO_MESSAGE");
        assertEquals(clip.length(), download(push.get("videoFullUrl")).length);
        // The video's width comes from its thumbnail: the 160 pixels MediaRulesTest also expects
        // for a clip written with video().
        assertEquals("160", push.get("width"));
    }
}
