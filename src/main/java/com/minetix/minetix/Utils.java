package com.minetix.minetix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {
    // Longest side, in pixels, that a reduced picture keeps at least.
    private static final int REQUIRED_SIZE = 512;

    /**
     * Decodes the picture at path sampled down by a power of two, so that its longer side stays
     * at least REQUIRED_SIZE. Returns null when the file is not a picture.
     */
    public static Bitmap reduceImageSize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int scale = 1;
        while (longer / (scale * 2) >= REQUIRED_SIZE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
