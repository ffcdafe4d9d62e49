/*
 * Checks the media rules below the flows: FileUtils shrinking images under 256 KiB, MediaEntity
 * reading sizes and thumbnails, and the sort order of media. Each test writes its own files
 * through inherited helpers and calls the rule directly, with no screen involved.
 */
package kr.pelvara.drugchat;

import android.graphics.BitmapFactory;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the media jobs rest on: resizing, sizes and thumbnails of media, their order. */
public class MediaRulesTest extends MediaTestBase {

    @Test
    public void resizedImageFileHalvesUntilUnder256KiB() throws Exception {
        File small = file("small.jpg");
        Files.write(small.toPath(), jpeg(300, 300, true));
        // A 300×300 image is already under 256 KiB, so the very same File object comes back.
        assertSame(small, FileUtils.resizedImageFile(small));

        File big = file("big.jpg");
        Files.write(big.toPath(), jpeg(1000, 1000, true));
        long length = big.length();
        File resized = FileUtils.resizedImageFile(big);
        assertTrue(resized.length() < 256 * 1024);
        // 1000 -> 500 (still too large at full quality) -> 250
        assertEquals(250, BitmapFactory.decodeFile(resized.getPath()).getWidth());
        // The original file keeps its length, so the resized image is written to another file.
        assertEquals(length, big.length());
    }

    @Test
    public void sizesComeFromTheImageOrTheVideosThumbnail() throws Exception {
        File picture = file("picture.jpg");
        Files.write(picture.toPath(), jpeg(120, 90, false));
        MediaEntity image = MediaEntity.builder().type(MediaEntity.Type.IMAGE).path(picture.getPath()).build();
        assertEquals(120, image.getWidth());
        assertEquals(90, image.getHeight());
        // An explicit width passed to the builder wins over the width read from the file.
        assertEquals(7, MediaEntity.builder().type(MediaEntity.Type.IMAGE).path(picture.getPath()).width(7).build().getWidth());
        try {
            // Images have no thumbnail; asking for one must throw a RuntimeException.
            image.getThumbPath();
            fail();
        } catch (RuntimeException expected) {
        }

        File clip = file("clip.mp4");
        video(clip);
        MediaEntity video = MediaEntity.builder().type(MediaEntity.Type.VIDEO).path(clip.getPath()).build();
        String thumbnail = video.getThumbPath();
        assertNotEquals(clip.getPath(), thumbnail);
        // A second call returns the same path again.
        assertEquals(thumbnail, video.getThumbPath());
        assertEquals(160, video.getWidth());
        assertEquals(120, video.getHeight());
        // no frame to be had: the video itself stands for its thumbnail
        File broken = file("broken.mp4");
        Files.write(broken.toPath(), new byte[1]);
        assertEquals(broken.getPath(), MediaEntity.builder().type(MediaEntity.Type.VIDEO).path(broken.getPath()).build().getThumbPath());
    }

    @Test
    public void newestFirstByWholeSeconds() {
        // Dates are in milliseconds but compared in whole seconds: 5000 is 5 s, 3999 and 3000 are
        // both 3 s, and 1000 is 1 s. So c and d compare equal, and the stable sort of Collections
        // keeps c before d, as listed.
        MediaEntity a = MediaEntity.builder().id(1).date(1000).build();
        MediaEntity b = MediaEntity.builder().id(2).date(5000).build();
        MediaEntity c = MediaEntity.builder().id(3).date(3999).build();
        MediaEntity d = MediaEntity.builder().id(4).date(3000).build();
        List<MediaEntity> list = Arrays.asList(a, b, c, d);
        Collections.sort(list);
        assertEquals(Arrays.asList(b, c, d, a), list);
        assertEquals(0, c.compareTo(d));
    }
}
