/*
 * Manages the app's files in a hidden .drugchat folder on external storage, which has a video
 * subfolder. It creates image, audio and video files named by timestamp, plus a fixed temp image
 * path. It also copies files, writes bitmaps and shrinks large images. New files go through
 * createFile, which replaces any existing file. initialize must run before files are created,
 * because it is the only method that makes the folders.
 */
package kr.pelvara.drugchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String BASE_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".drugchat";
    /**
     * The leading slash produces a doubled separator, which File collapses when it normalizes the
     * path.
     */
    private static final String VIDEO_FOLDER_PATH = BASE_FOLDER_PATH + File.separator + "/video";

    public static void initialize() {
        File videoFolder = new File(VIDEO_FOLDER_PATH);
        videoFolder.mkdirs();
    }

    /**
     * deleteFile leaves folders in place, and initialize then makes sure the video folder exists
     * again.
     */
    public static void deleteAll() {
        deleteFile(new File(BASE_FOLDER_PATH));
        initialize();
    }

    /**
     * Recursively removes every regular file under a directory but never deletes any directory
     * itself. A null or missing file is ignored.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                if (file.listFiles() != null) {
                    for (File f : file.listFiles()) deleteFile(f);
                }
            }
            else {
                file.delete();
            }
        }
    }

    public static File newImageFile() {
        // The name comes from the current millisecond, so two calls in the same millisecond
        // produce the same path, and the second call replaces the first file.
        File file = new File(BASE_FOLDER_PATH + "/" + System.currentTimeMillis() + ".png");
        createFile(file);
        return file;
    }

    public static File newAudioFile() {
        File file = new File(BASE_FOLDER_PATH + "/" + System.currentTimeMillis() + ".mp3");
        createFile(file);
        return file;
    }

    /**
     * Files of 262144 bytes (256 × 1024) or more are decoded at half width and half height,
     * written as JPEG at quality 100 into a new file, and then checked again. The method recurses
     * until the result is below that size and returns the last file written.
     */
    public static File resizedImageFile(File file) {
        if (file.length() >= 262144) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            File resizedFile = FileUtils.newImageFile();
            writeBitmapToFile(bitmap, resizedFile, 100);
            file = resizedImageFile(resizedFile);
        }
        return file;
    }


    /**
     * Copies in 1024-byte chunks. An IOException ends the copy and is only printed, and both
     * streams are closed either way.
     */
    public static void copy(File source, File target) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);

            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    public static File writeBitmapToFile(Bitmap bitmap, File file, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Always compresses as JPEG, whatever the file's extension. The file is returned even
            // if it could not be opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality , fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(fos);
        }
        return file;

    }

    /**
     * Deletes any existing file first so the result is a new empty file; creation failures are
     * only printed.
     */
    private static void createFile(File file) {
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File newTempImageFile() {
        // Always uses the same path, so each call discards the previous temp image.
        // getTempImageFile returns this path without creating the file.
        File file = new File(BASE_FOLDER_PATH + "/temp.jpg");
        FileUtils.createFile(file);
        return file;
    }

    public static File getTempImageFile() {
        return new File(BASE_FOLDER_PATH + "/temp.jpg");
    }

    public static void deleteAllVideoFile() {
        File videoDirectory = new File(VIDEO_FOLDER_PATH);
        deleteFile(videoDirectory);
    }

    public static File newTempVideoFile() {
        File file = new File(VIDEO_FOLDER_PATH, System.currentTimeMillis() + ".mp4");
        FileUtils.createFile(file);
        return file;
    }

    /**
     * Returns the first entry that listFiles gives, whose order is not defined, or null when the
     * folder is missing or empty.
     */
    public static File getTempVideoFile() {

        File videoDirectory = new File(VIDEO_FOLDER_PATH);
        File[] videoFiles = videoDirectory.listFiles();

        if (videoFiles != null && videoFiles.length != 0) {
            return videoFiles[0];
        }
        else {
            return null;
        }
    }
}
