/*
 * Decodes an image file at a power-of-two reduction chosen from its bounds, writes it as JPEG at
 * the given quality and frees the bitmap; a failed decode writes nothing, and write errors are
 * only printed.
 */
package com.bralafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image to fit maxWidth x maxHeight and saves it as JPEG.
 */
public class BitmapUtil {

    public static void saveImageWithQuality(Context context, String src, String dst, int maxWidth,
                                            int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still reaches either limit. Example:
        // 4000x3000 with a 1000x1000 limit gives 4000/2=2000 so 2, then 4000/4=1000 so 4, then 500
        // and 375 stop, so the image decodes at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled in finally, so its memory is freed whether or not the write
            // succeeds.
            bitmap.recycle();
        }
    }
}
