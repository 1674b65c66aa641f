/*
 * Builds the intents that pick an image from the gallery and that crop one, and turns a picked
 * image's Uri into a file path. Both intents are started for a result, so the activity's
 * onActivityResult receives the requestCode the caller chose. getRealFilePath is only a second
 * name for getPath.
 */
package com.teldavel.gp.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Gallery and crop intents, and file paths for picked images.
 */
public class PhotoUtils {

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the crop screen on orgUri; the crop is written to desUri.
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The grant flags let the receiving crop activity read the source Uri and write the output
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY give the ratio of the crop box, and outputX and outputY give the
        // pixel size of the result; for example 1, 1, 300, 300 gives a square of 300 by 300.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false the crop arrives only through desUri, so the caller reads it from
        // there and not from the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a file Uri, or the MediaStore data column of a content Uri; null when
     * there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated like a file Uri, and its path is returned as it
        // stands.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        // try-with-resources closes the cursor and accepts a null one, and a null cursor is
        // skipped before it is used.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // data column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
        }
        // Reached when the query gives no cursor or no rows.
        return null;
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
