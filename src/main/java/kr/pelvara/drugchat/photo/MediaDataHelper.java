/*
 * Loads every image and video from the device's external MediaStore and turns each row into a
 * MediaEntity, off the caller's thread. The one public method wraps the work in an Observable. It
 * reads the image cursor first, then the video cursor, and both append to one list. The merged
 * list is then sorted newest first through MediaEntity.compareTo, and entries whose file is gone
 * from disk are dropped.
 */
package kr.pelvara.drugchat.photo;

import android.database.Cursor;
import android.provider.MediaStore;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collections;
import java.util.List;

import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.utils.CollectionUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class MediaDataHelper {
    /**
     * Columns requested for video rows; each row reads its columns back by name, so the order in
     * this array does not matter.
     */
    private static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
    };
    private static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
    };

    public static Observable<List<MediaEntity>> getMediaEntriesObservable() {
        // The emitted 1 only triggers the map, so the blocking queries run at subscription time
        // and, through subscribeOn, on the io scheduler.
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> {
                    Cursor imageCursor = Common.getMainContext()
                            .getContentResolver()
                            .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    IMAGE_PROJECTION, null, null, null);
                    List<MediaEntity> result = Lists.newArrayList();
                    if (imageCursor != null) {
                        // moveToFirst returns false on an empty result, which skips the do-while
                        // and leaves the cursor to be closed below.
                        if (imageCursor.moveToFirst()) {
                            do {
                                // DATE_ADDED is stored in seconds; multiplying by 1000 gives
                                // milliseconds, e.g. 1500000000 becomes 1500000000000.
                                MediaEntity mediaEntity = MediaEntity.builder()
                                        .id(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID)))
                                        .path(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)))
                                        .date(imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000)
                                        .folderId(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)))
                                        .folderName(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)))
                                        .width(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH)))
                                        .height(imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)))
                                        .type(MediaEntity.Type.IMAGE)
                                        .build();
                                result.add(mediaEntity);
                            } while (imageCursor.moveToNext());
                        }
                        // The video query, the sort and the existence filter all sit inside the
                        // image null check, so a null image cursor yields an empty list.
                        imageCursor.close();
                        Cursor videoCursor = Common.getMainContext()
                                .getContentResolver()
                                .query(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        VIDEO_PROJECTION, null, null, MediaStore.Video.Media._ID + " DESC");
                        if (videoCursor != null) {
                            if (videoCursor.moveToFirst()) {
                                do {
                                    // Width and height are not set for videos and stay 0, so
                                    // MediaEntity measures them lazily from a generated thumbnail.
                                    // The list screen treats duration as milliseconds.
                                    MediaEntity mediaEntity = MediaEntity.builder()
                                            .id(videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID)))
                                            .path(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA)))
                                            .date(videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000)
                                            .folderId(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)))
                                            .folderName(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)))
                                            .duration(videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION)))
                                            .type(MediaEntity.Type.VIDEO)
                                            .build();
                                    result.add(mediaEntity);
                                } while (videoCursor.moveToNext());
                            }
                            videoCursor.close();
                        }
                        // The sort reorders the merged list newest first, so the DESC order of the
                        // video query only settles ties. The sort is stable and compares whole
                        // seconds, so dates of 5000 and 5999 ms compare equal.
                        Collections.sort(result);
                        // After sorting, rows whose DATA path no longer exists are dropped; the
                        // predicate checks each path with File.exists.
                        result = CollectionUtils.filter(result, entity -> new File(entity.getPath()).exists());
                    }
                    return result;
                });
    }
}
