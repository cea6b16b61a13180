package com.mibetix.jobcard.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * A gallery pick returns the image in the result data; a camera capture returns no data and
     * the image is at the output URI given to the camera.
     */
    public static Uri getSelectedImageUri(Intent data, Uri cameraOutputUri) {
        if (data == null || data.getData() == null) {
            return cameraOutputUri;
        }
        return data.getData();
    }

    /**
     * Reads only the image bounds (outWidth, outHeight); both stay 0 when it cannot be read.
     */
    public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return options;
    }
}
