/*
 * On each connectivity broadcast, builds a netChangeCallback script from the slot id in
 * AndroidBridge.NET_CHANGE_BACK and the label from AndroidBridge.getNetwork, then runs it on the
 * GL thread.
 */
package com.teldavel.gp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Reports the current network type to the callback slot stored by registerDateTransReceiver.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The label is read when the broadcast arrives, not when the receiver was registered.
        final String js = "cc.vv.anysdkMgr.netChangeCallback('" + AndroidBridge.NET_CHANGE_BACK + "','" + AndroidBridge.getNetwork() + "')";
        AndroidBridge.c2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
