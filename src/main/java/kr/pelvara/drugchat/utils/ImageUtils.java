package kr.pelvara.drugchat.utils;

import android.graphics.BitmapFactory;
import android.util.Pair;

public class ImageUtils {

    /**
     * Reads only the bounds of the image file: first is the width, second the height, both -1
     * when the file cannot be decoded.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
