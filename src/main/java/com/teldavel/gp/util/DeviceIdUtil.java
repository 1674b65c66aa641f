/*
 * Reads the Android ID from secure settings and the telephony device id, both through the static
 * GameUtil.context, which must be set before either call.
 */
package com.teldavel.gp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers read through GameUtil.context.
 */
public class DeviceIdUtil {

    /**
     * Settings.Secure.getString returns null when ANDROID_ID has no stored value.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(GameUtil.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Throws SecurityException without READ_PHONE_STATE; callers catch it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) GameUtil.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
