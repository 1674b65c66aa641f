package com.teldavel.gp.ludo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.teldavel.gp.util.AndroidBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds MainActivity as Android does and reads what reached the engine's evalString.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * setup runs the activity through create, start and resume.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * These statics survive from one test to the next in the same process, so login state, the
     * Facebook token and instance are reset after each test.
     */
    @After
    public void resetStatics() {
        AccessToken.setCurrentAccessToken(null);
        AndroidBridge.playLogined = false;
        MainActivity.instance = null;
    }

    /** A small PNG image, as the game's pictures would be. */
    protected static byte[] png() {
        // A 4×4 ARGB bitmap as PNG. PNG is lossless, so the quality argument of 100 has no effect.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The scripts handed to the engine once the main looper has run. */
    protected static List<String> js() {
        // Runs the work posted to the main looper first, so scripts posted there are logged before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Runs the main looper until a script starting with prefix arrives, for up to ten seconds. */
    protected static String awaitJs(String prefix) throws InterruptedException {
        // 200 tries × 50 ms is about ten seconds. On timeout this returns null, so the caller's
        // assertion reports the failure.
        for (int i = 0; i < 200; i++) {
            for (String script : js()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            // The sleep gives background threads, such as the upload's, time to post their
            // results.
            Thread.sleep(50);
        }
        return null;
    }
}
