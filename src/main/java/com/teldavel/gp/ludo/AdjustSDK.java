/*
 * Turns JSON messages into Adjust analytics events. uploadToAdjust unpacks an envelope holding an
 * event name and a nested data string, and doGameEvent then picks a branch by that name. Login and
 * registration events carry player and login-type partner parameters. Any other name carries only
 * the player parameter, and the recharge name also adds revenue in INR when a price is present.
 * Each step sits inside a catch-all, so a malformed message is dropped without the caller seeing
 * an exception.
 */
package com.teldavel.gp.ludo;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONObject;

public class AdjustSDK {

    /**
     * These names are compared against the incoming event name. They are mutable statics, so
     * reassigning one changes which branch doGameEvent takes.
     */
    public static String AD_LOGIN = "ad_login", AD_REGISTRATION = "ad_registration", AD_RECHARGE = "ad_recharge";

    public static void doGameEvent(String eventName, String data) {
        if (AD_LOGIN.equals(eventName)) {
            try {
                JSONObject jO = new JSONObject(data);
                // The Adjust event token comes from the payload, not from the constants above.
                // getString throws if any required key is missing, and the catch then skips
                // tracking for that message.
                String ad_token = jO.getString("ad_token");
                String deviceid = jO.getString("player_id");
                String logintype = jO.getString("loginType");

                AdjustEvent event = new AdjustEvent(ad_token);
                event.addPartnerParameter("player_id", deviceid);
                event.addPartnerParameter("login_type", logintype);
                Adjust.trackEvent(event);
                Log.d("LOG_TAG dl", data);
            } catch (Exception e) {
                Log.d("LOG_TAG dler", e.toString());
            }
        } else if (AD_REGISTRATION.equals(eventName)) {
            try {
                JSONObject jO = new JSONObject(data);
                String ad_token = jO.getString("ad_token");
                String deviceid = jO.getString("player_id");
                String logintype = jO.getString("loginType");
                AdjustEvent event = new AdjustEvent(ad_token);
                event.addPartnerParameter("player_id", deviceid);
                event.addPartnerParameter("login_type", logintype);
                Adjust.trackEvent(event);
                Log.d("LOG_TAG zc", data);
            } catch (Exception e) {
            }
        } else {
            // Any name other than login or registration lands here, unknown names included, and is
            // still tracked with its own token.
            try {
                JSONObject jO = new JSONObject(data);
                String ad_token = jO.getString("ad_token");
                String deviceid = jO.getString("player_id");
                AdjustEvent event = new AdjustEvent(ad_token);
                event.addPartnerParameter("player_id", deviceid);

                if (AD_RECHARGE.equals(eventName)) {
                    // optDouble yields NaN when price is absent or not numeric, and the NaN check
                    // then leaves revenue unset. For example, "price":"abc" gives NaN and no
                    // revenue, while "price":99 sets revenue to 99.0 INR.
                    double price = jO.optDouble("price");
                    if (!Double.isNaN(price)) {
                        Log.d("LOG_TAG cz", "" + price);
                        event.setRevenue(price, "INR");
                    }
                }
                Adjust.trackEvent(event);
                Log.d("LOG_TAG qt", data);
            } catch (Exception e) {
            }
        }
    }

    public static void uploadToAdjust(String data) {
        Log.d("uploadToAdjust ->", data);
        try {
            JSONObject jO = new JSONObject(data);
            // The "data" field is parsed a second time in doGameEvent, so its text must itself be
            // a JSON object.
            doGameEvent(jO.getString("eventName"), jO.getString("data"));
        } catch (Exception e) {
        }
    }
}
