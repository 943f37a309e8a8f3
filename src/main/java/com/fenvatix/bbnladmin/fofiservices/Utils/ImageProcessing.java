package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG of a picture before it is uploaded.
 */
public class ImageProcessing {
    private static final String TAG = "ImageProcessing";
    /**
     * Longest side in pixels of the compressed copy.
     */
    private static final int MAX_SIDE = 1024;

    /** A JPEG copy of the image, at most MAX_SIDE pixels a side, in the cache; the image itself if it can't be read. */
    public static File compressImageFile(Context context, File actualImage) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the size is read here, so the full image is never decoded. An unreadable file
        // reports -1 and leaves sample at 1.
        BitmapFactory.decodeFile(actualImage.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample until both sides fit. For example, 4000x3000 needs sample 4, which
        // gives 1000x750; 1025 wide already needs 2.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The full decode uses the sample, so only the reduced bitmap is held in memory.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(actualImage.getAbsolutePath(), options);
        if (bitmap == null) {
            Log.w(TAG, "compressImageFile: can't read " + actualImage);
            // The caller always gets a file back: the original when it can't be decoded or
            // written.
            return actualImage;
        }
        // The copy is written to the cache under the original name with a prefix, replacing any
        // earlier copy of that name.
        File compressed = new File(context.getCacheDir(), "compressed_" + actualImage.getName());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            // JPEG at quality 80, whatever the original format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.w(TAG, "compressImageFile: " + e.getMessage());
            return actualImage;
        }
        return compressed;
    }
}
