package com.teldavel.gp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Saves an image from a URL or a file path into the device's pictures.
 */
public class ImageSaveUtil {

    /**
     * Set by init. saveImage needs it for the final store step.
     */
    private static Context context;

    public static void init(Context context) {
        ImageSaveUtil.context = context;
    }

    /**
     * An http or https URL is downloaded, anything else is read as a file path. False when the
     * image cannot be read, decoded or stored.
     */
    public static boolean saveImage(String url, String fileName) {
        Bitmap bitmap;
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream() : new FileInputStream(url)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("ImageSaveUtil", "cannot read " + url, e);
            return false;
        }
        // decodeStream returns null for bytes that are not a decodable image.
        if (bitmap == null) {
            return false;
        }
        // insertImage returns null when storing fails, and that becomes false.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null) != null;
    }
}
