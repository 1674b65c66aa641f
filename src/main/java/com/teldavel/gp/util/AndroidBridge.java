/*
 * Static helpers that the game's JavaScript layer calls through the Cocos2d-x bridge to read
 * device state and act on the device: battery, orientation, network and IP type, emulator signs,
 * installed apps, storage, clipboard and permissions. Most methods go through the shared static
 * c2dx activity, so it has to be assigned before they run. Several methods store an integer
 * callback index in a static field for receivers or other code to use. checkAppState and
 * setHandleOpenUrl call back into JavaScript on the GL thread themselves. Open URLs are buffered
 * in LOCAL_OPEN_URL until setPlayerLogined sets playLogined; after that they are delivered after a
 * one-second delay.
 */
package com.teldavel.gp.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidBridge {
    private static String TAG = "AndroidBridge";
    /**
     * Activity used for system services, receiver registration and GL-thread posting; any method
     * that dereferences it throws NullPointerException while it is still null.
     */
    public static Cocos2dxActivity c2dx;
    public static float m_battery = 1.0F;
    public static String OPEN_LOCCTION = "0";
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Callback index written by registerDateTransReceiver after its receiver is registered.
     */
    public static int NET_CHANGE_BACK = 0;
    /**
     * URL held back while playLogined is false. cleanHandleOpenUrl sets it to null, and
     * getHandleOpenUrl turns that null back into an empty string.
     */
    public static String LOCAL_OPEN_URL = "";
    /**
     * Reassigned from c2dx on every checkOneAppState and checkAppState call rather than cached
     * once.
     */
    private static PackageManager mPackageManager;
    /**
     * Chooses the path in setHandleOpenUrl: false buffers the URL, true schedules delivery to
     * JavaScript.
     */
    public static boolean playLogined = false;
    public static String checkOrderBackUrl = "";
    public static int GET_BATTERY_BACK = 0;

    public static double Latitude = 0.0;
    public static double Longitude = 0.0;

    public static String Province = "";
    public static String City = "";

    /**
     * Last result of deviceIPType. It starts as "V4" and keeps its previous value when a scan
     * matches no address.
     */
    public static String IPtype = "V4";

    public static int LAND_SCCAPE_BACK = 0;

    /**
     * Codes returned by getCurrentNetType, where 0 means no network or an unclassified one;
     * getNetwork turns 1 to 4 into names by indexing with code minus one.
     */
    public final static int NETWORK_WIFI = 1; // wifi network
    public final static int NETWORK_2G = 2; // "2G" networks
    public final static int NETWORK_3G = 3; // "3G" networks
    public final static int NETWORK_4G = 4; // "4G" networks
    /**
     * Computed once, when the class is first loaded.
     */
    private static final String SDCARD_ROOT =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/";


    /**
     * APP 获取电池
     *  @param args
     *
     */
    public static void getBattery(int args) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so a newly registered receiver is given
        // the current battery state right away.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        // Each call registers a fresh receiver with the activity; this method unregisters none of
        // them.
        c2dx.registerReceiver(batteryReceiver, filter);
        GET_BATTERY_BACK = args;
    }

    /**
     * 清除webview缓存
     *
     */
    public static void clearWebViewCache() {
        System.out.println("-clearWebViewCache--");
        // Both databases are looked up in the app's private storage by name; the boolean results
        // of deleteDatabase are ignored.
        c2dx.deleteDatabase("webview.db");
        c2dx.deleteDatabase("webviewCache.db");
    }

    /***
     * APP设置横竖屏
     *
     * @param args
     */
    public static void setLanscape(String args, int bk_index) {
        // The callback index is stored whatever args is, but only "1" changes the orientation; any
        // other value leaves the current orientation unchanged.
        LAND_SCCAPE_BACK = bk_index;

        if ("1".equals(args)) {//横屏
            c2dx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Android 震动
     *
     */
    public static void vibrator() {
        Vibrator vibrator = (Vibrator) c2dx.getSystemService(Context.VIBRATOR_SERVICE);
        // Uses the single-duration overload, 300 milliseconds.
        vibrator.vibrate(300);
    }

    /**
     * 获取系统版本
     *
     * @return 系统的版本
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /*
     * 请求电话权限后获取设备标识
     */
    public static String getImsi() {
        // If the permission is still missing when getDeviceId runs, the resulting
        // SecurityException becomes an empty string instead of reaching the caller.
        PermissionUtil.requestPermissionIfNeeded(c2dx, Manifest.permission.READ_PHONE_STATE, 1);
        try {
            return DeviceIdUtil.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 将字符串复制到剪贴板的辅助方法
     *
     * @param str
     */
    public static boolean copyStr(String str) {
        boolean b = false;
        try {
            Log.d("copystr", str);
            ClipboardManager clip = (ClipboardManager) c2dx.getSystemService(Context.CLIPBOARD_SERVICE);// 获取剪贴板管理器
            clip.setPrimaryClip(ClipData.newPlainText("Label", str));
            // Set only after setPrimaryClip returns, so the method reports true just when the copy
            // went through; any exception leaves it false.
            b = true;
        } catch (Exception e) {//剪贴板异常
        }
        return b;
    }

    /***
     * 获得mac地址
     *
     * @return
     */
    public static String getMacAdd( ) {
        WifiManager wifiMgr;
        try {
            // Uses the application context from AppContextHolder, not c2dx; any exception while
            // getting the service yields an empty string.
            wifiMgr = (WifiManager) AppContextHolder.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (wifiMgr == null) {
            return "";
        }
        if (!wifiMgr.isWifiEnabled()) {
            wifiMgr.setWifiEnabled(true);
            wifiMgr.setWifiEnabled(false);
        }
        return wifiMgr.getConnectionInfo().getMacAddress();
    }

    /*
     * 判断是否是模拟器
     */
    public static String isEmulator() {
        //调用拨打电话的方法，查看是否有安装SIM卡，如果没安装则表示在模拟器运行
        Intent dialIntent = new Intent();
        // The dial intent checks only whether some installed app can handle it; nothing is
        // dialled.
        dialIntent.setData(Uri.parse("tel:" + "123456"));
        dialIntent.setAction(Intent.ACTION_DIAL);
        boolean isDial = dialIntent.resolveActivity(c2dx.getPackageManager()) != null;
        //查看蓝牙，如果没获取到蓝牙设备信息则表示在模拟器运行
        BluetoothAdapter bda = BluetoothAdapter.getDefaultAdapter();
        // Counts as real only when an adapter exists and reports a non-empty name.
        boolean bluetooth = bda != null && !TextUtils.isEmpty(bda.getName());
        //查看是否有相应的传感器，如果没有则表示在模拟器运行
        SensorManager sm = (SensorManager) c2dx.getSystemService(Context.SENSOR_SERVICE);
        // A device without a light sensor is treated as an emulator, e.g. a phone with a SIM but
        // no light sensor still returns "2".
        boolean isSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        //获取手机的硬件识别号，如果非CPU、硬盘和回主板识别号则表示在模拟器运行
        boolean isIdentifierNumber = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("unknown")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
        // Build identifiers decide first, so on a match TelephonyManager is never queried.
        if (isIdentifierNumber) {
            return "2";
        }
        //运营商信息，如果获取到的是android则表示在模拟器运行
        TelephonyManager tm = (TelephonyManager) c2dx.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = tm.getNetworkOperatorName().toLowerCase();
        boolean operatorName = networkOperatorName.equals("android");
        // The result is "2" if any one of the four checks points to an emulator, and "1" only when
        // all of them pass.
        if (operatorName || !isDial || !bluetooth || !isSensor) {
            return "2";
        } else return "1";
    }

    //ipv4 ipv6地址类型
    public static String deviceIPType() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        String ipv6 = ia.getHostAddress();
                        // Skips the loopback address in the exact scoped form shown.
                        if ("::1%1".equals(ipv6)) {
                            continue;
                        }
                        // A global IPv6 address, one not starting with "fe80", sets V6. Link-local
                        // addresses and strings shorter than four characters are only logged.
                        if (ipv6.length() >= 4 && !ipv6.substring(0, 4).equals("fe80")) {
                            IPtype = "V6";
                            // This break, like the one for IPv4 below, leaves only the inner
                            // address loop. The outer loop moves on to later interfaces, which can
                            // overwrite IPtype, so the value returned comes from the last
                            // interface that matched.
                            break;
                        }
                        Log.i(TAG, "ip1=" + ipv6);
                        continue;
                    }
                    // 过滤掉127段的ip地址
                    if (!"127.0.0.1".equals(ia.getHostAddress())) {
                        hostIp = ia.getHostAddress();
                        IPtype = "V4";
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i(TAG, "SocketException");
            e.printStackTrace();
        }
        Log.i(TAG, "hostIp= " + hostIp);
        return IPtype;
    }

    public static String getNetwork() {
        int netType = getCurrentNetType(c2dx);

        String networkType = "OTHER";
        String[] typeNames = {
                "WIFI", "2G", "3G", "4G"
        };
        // The range check guards the array index: netType 3 gives typeNames[2] = "3G", while 0
        // stays "OTHER".
        if (netType > 0 && netType < 5) {
            networkType = typeNames[netType - 1];
        }
        return networkType;
    }

    public static int getCurrentNetType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null value here means no active network, and netType stays 0.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {// wifi
                netType = NETWORK_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {// mobile
                int subType = ni.getSubtype();
                // Mobile subtypes not listed in these branches, such as HSPA or HSUPA, leave
                // netType at 0, which getNetwork reports as "OTHER".
                if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// LTE
                    netType = NETWORK_4G;
                } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA
                        || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    netType = NETWORK_2G;
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                        || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    netType = NETWORK_3G;
                }
            }
        }
        return netType;
    }


    /**
     * android 注册网络改变事件
     *
     * @param args
     */
    public static void registerDateTransReceiver(int args) {
        Log.i(TAG, "register receiver " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // 优先级的，高优先级的广播，将会被优先收到
        filter.setPriority(1000);
        // A new receiver is registered on every call, so repeated calls stack receivers.
        c2dx.registerReceiver(new NetChangeReceiver(), filter);
        NET_CHANGE_BACK = args;
    }


    public static void dotEvent(String args) {
    }

    /**
     * 检测是否安装某个程序
     * 返回 true 存在 false 不存在
     */
    public static boolean checkOneAppState(String args) {
        PackageInfo packageinfo = null;
        try {
            mPackageManager = c2dx.getPackageManager();
            // NameNotFoundException leaves packageinfo null, which turns into false.
            packageinfo = mPackageManager.getPackageInfo(args, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (packageinfo != null);
    }

    /**
     * 检测sdcard空间
     */
    public static String checkSDEnough() {
        boolean isEnough = false;
        if (GameUtil.isSDCardPresent() && GameUtil.isExternalStorageEnough()) {
            isEnough = true;
        }
        // String concatenation yields "true" or "false" for the JavaScript side.
        return isEnough + "";
    }

    /**
     * 批量检测app包名
     */
    public static void checkAppState(String packageNames, int bk_index) {
        // The pipe is escaped because split takes a regular expression.
        String[] packageArr = packageNames.split("\\|");
        String[] bkParams = {"", ""};
        mPackageManager = c2dx.getPackageManager();
        for (int i = 0; i < packageArr.length; i++) {
            String packageName = packageArr[i];
            PackageInfo packageinfo = null;
            try {
                packageinfo = mPackageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageinfo != null) {
                // Builds a pipe-joined list of installed names in input order, e.g. input "a|b|c"
                // with a and c installed gives "a|c"; it stays empty when none are installed.
                if (bkParams[0].equals("")) {
                    bkParams[0] = packageName;
                } else {
                    bkParams[0] = bkParams[0] + "|" + packageName;
                }
            }
        }
        // evalString is posted to the GL thread, where the Cocos2d-x JavaScript engine runs.
        c2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // JavaScript receives both the index and the installed list as quoted strings.
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.anysdkMgr.checkAppStateCallback('" + bk_index + "','" + bkParams[0] + "')");
            }
        });
    }

    public static void cleanHandleOpenUrl() {
        LOCAL_OPEN_URL = null;
    }

    /**
     * 访问openurl 方法
     *
     * @param url
     */
    public static void setHandleOpenUrl(String url) {
        Log.e(TAG, "twl setHandleOpenUrl-->" + playLogined);
        if (playLogined) {
            // A separate Timer is created per call, so each URL gets its own one-second delay.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    c2dx.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // 转义后再拼入JS字符串字面量
                            String escaped = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"")
                                    .replace("\n", "\\n").replace("\r", "\\r");
                            // A null url becomes the text null inside the quotes through string
                            // concatenation.
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.anysdkMgr.shareOpenUrlBack(\"" + escaped + "\")");
                        }
                    });
                    // Cancelling the Timer after its only job ends its thread, so each call
                    // schedules exactly one delivery and leaves no thread behind.
                    timer.cancel();
                }
            }, 1000);
        } else {
            // Before login only the latest URL is kept; each call overwrites the previous one
            // until getHandleOpenUrl reads it.
            LOCAL_OPEN_URL = url;
        }
    }

    public static String getHandleOpenUrl() {
        if (LOCAL_OPEN_URL == null) return ""; else return LOCAL_OPEN_URL;
    }


    /**
     * 程序登陆成功
     */
    public static void setPlayerLogined() {
        Log.e(TAG, "twl setPlayerLogined-->");
        // Setting the flag does not deliver a URL already buffered in LOCAL_OPEN_URL; that one
        // must still be fetched through getHandleOpenUrl.
        playLogined = true;
    }


    // 查询接口二次回调
    public static void setOrderCheckUrl(String checkOrderBackUrl) {
        // The parameter shadows the static field, hence the class-qualified assignment.
        AndroidBridge.checkOrderBackUrl = checkOrderBackUrl;
    }

    public static boolean checkPermission(int permType){
        // Only type 3 maps to a permission; every other type reports false.
        switch (permType){
            case 3:{
                return PermissionUtil.hasPermission(c2dx,Manifest.permission.READ_PHONE_STATE);
            }
          default:return false;
        }
    }

    public static void getPermission(int permType){
        String permString=null;
        switch (permType){
            case 3:{
                permString=Manifest.permission.READ_PHONE_STATE;
            }
        }
        // Unknown permission types return without requesting anything.
        if (permString==null){
            return;
        }
        // Returns early when the permission is already held, so a request is made only when it is
        // missing.
        if (PermissionUtil.hasPermission(c2dx,permString)){
            return;
        }
        PermissionUtil.requestPermission(c2dx,permString,permType);
    }

    private void requestCameraPermission(){

    }


}
