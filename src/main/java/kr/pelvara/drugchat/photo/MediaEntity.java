/*
 * Holds one gallery item, image or video, as a Serializable value so it can travel in an Intent
 * extra. Lombok generates accessors, constructors and a builder, and equality and hash use only
 * id. The thumbnail path, width and height are computed on first access and cached in their
 * fields.
 */
package kr.pelvara.drugchat.photo;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

import kr.pelvara.drugchat.utils.FileUtils;
import kr.pelvara.drugchat.utils.ImageUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(of = "id")
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MediaEntity implements Serializable, Comparable<MediaEntity> {
    private long id;
    private String path;
    private String thumbPath;
    private long duration;
    private long date;
    private String folderId;
    private String folderName;
    private int width;
    private int height;
    private Type type;

    public enum Type {
        IMAGE, VIDEO
    }

    public File getFile() {
        return new File(path);
    }

    public File getThumbFile() {
        return new File(getThumbPath());
    }

    /**
     * Only valid for videos. The first call extracts a MINI_KIND frame, writes it to a new image
     * file at quality 100 and caches that path. If no frame comes back, the video path itself is
     * returned uncached, so later calls try again.
     */
    public String getThumbPath() {
        if (isImage()) {
            throw new RuntimeException("이미지의 경우 썸네일이 필요없습니다.");
        }

        if (thumbPath == null) {
            File thumbnail = FileUtils.newImageFile();
            Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (videoThumbnail == null) {
                return path;
            }
            FileUtils.writeBitmapToFile(videoThumbnail, thumbnail, 100);
            thumbPath = thumbnail.getAbsolutePath();
        }
        return thumbPath;
    }

    public int getWidth() {
        // Zero means unknown: the size is read from the image itself or from the video's
        // thumbnail, then stored so later calls skip the read.
        if (width == 0) {
            width = ImageUtils.getImageSize(isImage() ? path : getThumbPath()).first;
        }
        return width;
    }

    public int getHeight() {
        if (height == 0) {
            height = ImageUtils.getImageSize(isImage() ? path : getThumbPath()).second;
        }
        return height;
    }

    public MediaEntity resizeImage() {
        File resizedImageFile = FileUtils.resizedImageFile(new File(path));
        // Replaces path in place with the resized copy's path; returning this allows chaining.
        path = resizedImageFile.getPath();
        return this;
    }

    public Uri getUri() {
        return Uri.fromFile(getFile());
    }

    public boolean isVideo() {
        return type == Type.VIDEO;
    }

    public boolean isImage() {
        return type == Type.IMAGE;
    }

    @Override
    public int compareTo(@NonNull MediaEntity mediaEntity) {
        // Orders newest first by whole seconds: with this.date 5000 and the other 2000, the result
        // is 2 - 5 = -3, so this sorts first.
        return (int) (mediaEntity.date / 1000 - date / 1000);
    }
}
