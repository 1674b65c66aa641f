/*
 * Holds app-wide settings and codes as statics read by other classes. It also has a few getters
 * and saveTracker, which pushes the tracker name and token into the JavaScript side of the
 * Cocos2d-x engine. The tracker and advertising-ID fields start empty, so their getters return
 * empty or near-empty values until something assigns them.
 */
package com.teldavel.gp.ludo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Constants {

    public static final boolean isSupportShare = true;
    /**
     * getGoogleAdID returns this field, which is empty until assigned.
     */
    public static String aaid = "";
    public static String BUCKET_NAME = "rummy-head";
    public static String OSS_ENDPOINT = "https://oss-accelerate.aliyuncs.com";
    public static String OSS_ENDPOINT2 = "https://media-bucket.example";
    public static String stsserver = "";

    public static String trackerName = "";
    public static String trackerToken = "";
    public static String gamepackage = "com.teldavel.gp.ludo";
    public static final int AGENT_ID = 3010;
    public static String tuiguangid = "0";

    /**
     * Result codes, permission request codes and share targets each restart at 1, so a number
     * means something only within its own group.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_NOT_INSTALLED = 3;
    public static final int CODE_ERROR = 4;
    public static final int CODE_OTHER = 5;

    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    public static final int REQUEST_CODE_READPHONESTATE = 3;

    public static final int SHARE_FB = 1;
    public static final int SHARE_TL = 2;
    public static final int SHARE_WSAPP = 3;


    public static String getGoogleAdID() {
        return aaid;
    }

    public static int getAgentID() {
        return AGENT_ID;
    }

    public static boolean getSupportShare() {
        return isSupportShare;
    }

    public static String getTracker() {
        // For example, name "Organic" and token "abc" give "Organic_abc". With both fields still
        // empty the result is "_".
        return trackerName + "_" + trackerToken;
    }

    public static void saveTracker() {
        final String trackerInfo = trackerName + "_" + trackerToken;
        // escape for use inside a single-quoted JS string literal
        final String escapedInfo = trackerInfo.replace("\\", "\\\\").replace("'", "\\'");
        // evalString runs on the engine's GL thread. If MainActivity.instance is still null, this
        // call throws NullPointerException.
        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("adjustSDK.saveTracker('" + escapedInfo + "')");
            }
        });
    }
}
