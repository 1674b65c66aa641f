/*
 * Drives the static entry points of MainActivity and AndroidBridge against Robolectric's shadow
 * services and checks what reaches the device, the toasts and the engine's scripts. Each test sets
 * the shadow state it needs, such as the clipboard, telephony, connectivity, storage stats or
 * permission grants. It then calls the bridge and reads the outcome back from the shadow or
 * through js(), which runs the main looper first so posted work has happened. Static fields a test
 * changes are restored in finally blocks or by AppTestBase's reset.
 */
package com.teldavel.gp.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.sun.net.httpserver.HttpServer;
import com.teldavel.gp.util.AndroidBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BridgeTest extends AppTestBase {

    /**
     * Makes the shadow ConnectivityManager report one connected network of the given type and
     * subtype. A negative type clears the active network, as if the device were offline.
     */
    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void clipboardGetsTheText() {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both copy entry points write a plain-text primary clip, and each replaces the previous
        // one.
        assertTrue(MainActivity.copyStr("room 42"));
        assertEquals("room 42", clip.getPrimaryClip().getItemAt(0).getText());
        assertTrue(AndroidBridge.copyStr("room 43"));
        assertEquals("room 43", clip.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void toastShowsTheText() {
        MainActivity.makeToast("hello");
        // js() is called for its looper run, so a toast posted to the main thread is shown before
        // its text is read.
        js();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // getImei answers with the Android ID from secure settings, not with a telephony value.
        assertEquals("a1b2", MainActivity.getImei());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938");
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Without READ_PHONE_STATE, getImsi yields an empty string instead of failing; once the
        // permission is granted it returns the device id.
        assertEquals("", AndroidBridge.getImsi());
        shadowOf(tm).setReadPhoneStatePermission(true);
        assertEquals("356938", AndroidBridge.getImsi());
        assertEquals(Build.MODEL, MainActivity.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, AndroidBridge.getSystemVersion());
        // Under Robolectric isEmulator answers with the string "2". deviceIPType must name the
        // address family as V4 or V6.
        assertEquals("2", AndroidBridge.isEmulator());
        assertTrue(AndroidBridge.deviceIPType().matches("V4|V6"));
        assertTrue(AndroidBridge.getMacAdd() != null);
    }

    @Test
    public void networkTypesAreNamed() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("WIFI", AndroidBridge.getNetwork());
        // EDGE maps to 2G, HSDPA to 3G and LTE to 4G. NR falls in none of these groups, so it
        // comes back as OTHER.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", AndroidBridge.getNetwork());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals("3G", AndroidBridge.getNetwork());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", AndroidBridge.getNetwork());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("OTHER", AndroidBridge.getNetwork());
        // With no active network, getCurrentNetType returns 0.
        network(-1, 0);
        assertEquals(0, AndroidBridge.getCurrentNetType(activity));
    }

    @Test
    public void sdCardMustBeMountedWithMoreThanTenMegabytesFree() {
        File root = Environment.getExternalStorageDirectory();
        // ShadowStatFs uses blocks of 4096 bytes, so 5000 available blocks give 20,480,000 bytes,
        // above the 10,485,760 limit. The answer is still "false" because storage is not yet
        // mounted.
        ShadowStatFs.registerStats(root, 10000, 5000, 5000);
        assertEquals("false", AndroidBridge.checkSDEnough());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MainActivity.hasSdcard());
        // Once storage is mounted, the same stats give "true".
        assertEquals("true", AndroidBridge.checkSDEnough());
        // 2000 blocks give 8,192,000 bytes, below the limit, so the answer turns back to "false".
        ShadowStatFs.registerStats(root, 10000, 2000, 2000);
        assertEquals("false", AndroidBridge.checkSDEnough());
    }

    @Test
    public void gameSettingsAndTheTrackerReachTheGame() {
        // getTuiguangid hands the game the Constants value unchanged.
        assertEquals(Constants.tuiguangid, MainActivity.getTuiguangid());
        Constants.trackerName = "organic's";
        Constants.trackerToken = "abc";
        try {
            // The tracker is the name and the token joined by an underscore.
            assertEquals("organic's_abc", Constants.getTracker());
            Constants.saveTracker();
            // saveTracker passes the tracker to adjustSDK.saveTracker with the apostrophe escaped
            // by a backslash, so the single-quoted JS string stays whole.
            assertTrue(js().contains("adjustSDK.saveTracker('organic\\'s_abc')"));
        } finally {
            // The tracker fields are reset in finally, so later tests see them empty even when an
            // assertion fails.
            Constants.trackerName = "";
            Constants.trackerToken = "";
        }
    }

    @Test
    public void imagesAreSavedFromFilesAndUrls() throws Exception {
        byte[] png = png();
        File file = File.createTempFile("save", ".png");
        Files.write(file.toPath(), png);
        // SaveImg reads a plain path as a file and answers false when the file does not exist.
        assertTrue(MainActivity.SaveImg(file.getPath(), "from file"));
        assertFalse(MainActivity.SaveImg(file.getPath() + ".missing", "missing"));
        // A loopback HTTP server on a free port, requested as port 0, serves the same PNG, so the
        // URL branch runs without outside network access.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            assertTrue(MainActivity.SaveImg("http://127.0.0.1:" + server.getAddress().getPort() + "/img.png", "from url"));
        } finally {
            server.stop(0);
        }
        // Lower-case saveImg writes the bitmap into the app's external files directory under the
        // given name and returns that path.
        String path = MainActivity.saveImg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "shot.png");
        assertEquals(new File(activity.getExternalFilesDir(null), "shot.png").getPath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void keyboardIsHidden() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the assertion proves that hideKeyboard closed it.
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);
        MainActivity.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void bothVibrateOnceFor300Ms() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        MainActivity.callVibration();
        assertTrue(shadowOf(vibrator).isVibrating());
        // callVibration vibrates for 300 ms. After the vibration is cancelled,
        // AndroidBridge.vibrator must start it again.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        vibrator.cancel();
        AndroidBridge.vibrator();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void batteryAndNetworkChangesAreReported() {
        // getBattery(5) stores slot 5, which the battery script echoes; level 50 of scale 100 is
        // reported as 0.5.
        AndroidBridge.getBattery(5);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        network(ConnectivityManager.TYPE_WIFI, 0);
        // The receiver registered here answers the next connectivity broadcast with slot 6 and the
        // WIFI label set just before it.
        AndroidBridge.registerDateTransReceiver(6);
        activity.sendBroadcast(new Intent(AndroidBridge.CONNECTIVITY_CHANGE_ACTION));
        assertTrue(js().contains("cc.vv.anysdkMgr.batteryCallback('5','0.5')"));
        assertEquals(0.5f, AndroidBridge.m_battery, 0f);
        assertTrue(js().contains("cc.vv.anysdkMgr.netChangeCallback('6','WIFI')"));
    }

    @Test
    public void openedLinksWaitForLogin() throws Exception {
        // Before login, an opened URL is kept for getHandleOpenUrl until cleanHandleOpenUrl
        // empties it.
        AndroidBridge.setHandleOpenUrl("ludo://room?id=1");
        assertEquals("ludo://room?id=1", AndroidBridge.getHandleOpenUrl());
        AndroidBridge.cleanHandleOpenUrl();
        assertEquals("", AndroidBridge.getHandleOpenUrl());
        AndroidBridge.setPlayerLogined();
        // After setPlayerLogined the URL is not kept. It is sent to shareOpenUrlBack inside a
        // double-quoted JS string with its quote escaped, and awaitJs polls because the delivery
        // comes later.
        AndroidBridge.setHandleOpenUrl("ludo://a\"b");
        assertEquals("", AndroidBridge.getHandleOpenUrl());
        assertEquals("cc.vv.anysdkMgr.shareOpenUrlBack(\"ludo://a\\\"b\")", awaitJs("cc.vv.anysdkMgr.shareOpenUrlBack"));
    }

    @Test
    public void permissionTypeThreeIsPhoneState() {
        // Type 3 asks about READ_PHONE_STATE, which is not held at the start.
        assertFalse(AndroidBridge.checkPermission(3));
        AndroidBridge.getPermission(1);
        // getPermission(1) is expected to issue its request with request code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        AndroidBridge.getPermission(3);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After READ_PHONE_STATE is granted, type 3 passes while type 1 still fails.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(AndroidBridge.checkPermission(3));
        assertFalse(AndroidBridge.checkPermission(1));
    }

    @Test
    public void permissionResultsActByCode() {
        // A denied result for code 1 toasts "Failed to open camera".
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        js();
        assertEquals("Failed to open camera", ShadowToast.getTextOfLatestToast());
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Code 2 ignores the arrays passed in and checks the current grants itself. With only
        // storage granted, it toasts the missing location and calendar permissions.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("we need[android.permission.ACCESS_FINE_LOCATION, android.permission.READ_CALENDAR]permissions",
                ShadowToast.getTextOfLatestToast());
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR);
        // Once location and calendar are granted as well, the test expects three toasts to have
        // been shown.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void landscapeAndWebViewCache() {
        // setLanscape with "0" leaves the orientation unspecified, and with "1" asks for
        // landscape.
        AndroidBridge.setLanscape("0", 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        AndroidBridge.setLanscape("1", 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Both WebView database files are created first, so clearWebViewCache has something to
        // delete.
        activity.openOrCreateDatabase("webview.db", 0, null).close();
        activity.openOrCreateDatabase("webviewCache.db", 0, null).close();
        AndroidBridge.clearWebViewCache();
        assertFalse(activity.getDatabasePath("webview.db").exists());
        assertFalse(activity.getDatabasePath("webviewCache.db").exists());
    }
}
