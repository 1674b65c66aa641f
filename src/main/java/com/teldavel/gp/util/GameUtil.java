/*
 * Holds the shared static Context the other utilities read, and checks that external storage is
 * mounted and has more than ten megabytes free.
 */
package com.teldavel.gp.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The game's context and external storage checks.
 */
public class GameUtil {

    public static final long MIN_EXTERNAL_FREE_BYTES = 10L * 1024 * 1024;

    public static Context context;

    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageEnough() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The comparison is strict, so exactly 10,485,760 free bytes counts as not enough.
        return stat.getAvailableBytes() > MIN_EXTERNAL_FREE_BYTES;
    }
}
