/*
 * Turns a battery broadcast into a fraction and stores it in AndroidBridge.m_battery. It then
 * queues a batteryCallback script, carrying the slot id from AndroidBridge.GET_BATTERY_BACK, on
 * the GL thread through AndroidBridge.c2dx.
 */
package com.teldavel.gp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Reports the battery level as a fraction to the callback slot stored by AndroidBridge.getBattery.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Float division: level 50 of scale 100 gives 0.5. A missing level defaults to 0 and a
        // missing scale to 100, which gives 0.0.
        AndroidBridge.m_battery = level / (float) scale;
        final String js = "cc.vv.anysdkMgr.batteryCallback('" + AndroidBridge.GET_BATTERY_BACK + "','" + AndroidBridge.m_battery + "')";
        AndroidBridge.c2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
