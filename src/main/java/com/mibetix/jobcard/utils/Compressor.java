/*
 * Builder gathers the context, the size limits and an optional directory. compressToBitmap reads
 * the bounds, decodes at a power-of-two sample size, then scales exactly to fit and, if a
 * directory was given, writes a copy. A limit left at 0 means that side is unlimited.
 */
package com.mibetix.jobcard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image scaled down to fit maxWidth x maxHeight, keeping its aspect ratio. When a
 * destination directory is set, a JPEG copy of the result is also written there.
 */
public class Compressor {

    private final Context context;
    private final int maxWidth;
    private final int maxHeight;
    private final String destinationDirectoryPath;

    private Compressor(Builder builder) {
        this.context = builder.context;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    public Bitmap compressToBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = ImageUtil.getBitmapOptions(context, uri);
        // Non-positive bounds mean the size is unknown, so it fails before any stream is opened.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image " + uri);
        }
        // A limit of 0 or less means that side is not limited.
        int width = maxWidth > 0 ? maxWidth : options.outWidth;
        int height = maxHeight > 0 ? maxHeight : options.outHeight;

        // Doubling stops before either side would fall below its limit. Example: 4000x3000 with
        // limits 1000x1000 reaches 2 (2000x1500), since 4 would give 750 rows; the scale step
        // below then yields 1000x750.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // Set to false so decodeStream returns pixels; while true it only fills the bounds and
        // returns null.
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + uri);
        }

        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max keeps each side at least 1 pixel; a 4000x1 image at scale 0.25 would
            // otherwise round its height to 0.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the source itself, and recycling it then would destroy
            // the bitmap being returned.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        if (destinationDirectoryPath != null) {
            saveCopy(bitmap);
        }
        return bitmap;
    }

    /**
     * The copy is a by-product: a failure to write it is logged and the bitmap still returned.
     */
    private void saveCopy(Bitmap bitmap) {
        File dir = new File(destinationDirectoryPath);
        // Named by the current millisecond, so two saves in the same millisecond share a name and
        // the later one replaces the earlier.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("Compressor", "Copy not saved: " + e.getMessage());
        }
    }

    /**
     * Fields not set stay 0 and null, meaning no limits and no copy; build copies the current
     * values, so later setter calls do not change a Compressor already built.
     */
    public static class Builder {
        private final Context context;
        private int maxWidth;
        private int maxHeight;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
