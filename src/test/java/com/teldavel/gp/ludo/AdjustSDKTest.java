/*
 * Feeds JSON envelopes to AdjustSDK.uploadToAdjust and checks, from the log lines tagged Adjust,
 * which events are tracked with which token, partner parameters, revenue and currency.
 */
package com.teldavel.gp.ludo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AdjustSDKTest extends AppTestBase {

    /**
     * The log is cleared first, so each call sees only its own output. JSONObject.quote turns data
     * into a JSON string, so the payload arrives as quoted text; 'not json' becomes "not json".
     */
    private static List<String> tracked(String eventName, String data) {
        ShadowLog.clear();
        AdjustSDK.uploadToAdjust("{\"eventName\":\"" + eventName + "\",\"data\":" + org.json.JSONObject.quote(data) + "}");
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void eventsReachAdjustWithTheirTokenAndParameters() {
        // loginType in the data appears as login_type among the partner parameters, for both login
        // and registration.
        assertEquals("[trackEvent token=t1 partner={player_id=p1, login_type=fb} revenue=null currency=null]",
                tracked("ad_login", "{\"ad_token\":\"t1\",\"player_id\":\"p1\",\"loginType\":\"fb\"}").toString());
        assertEquals("[trackEvent token=t2 partner={player_id=p2, login_type=guest} revenue=null currency=null]",
                tracked("ad_registration", "{\"ad_token\":\"t2\",\"player_id\":\"p2\",\"loginType\":\"guest\"}").toString());
        // A recharge priced at 99 tracks revenue 99.0 in INR. A recharge without a price sets
        // neither revenue nor currency, and a price on ad_win is ignored.
        assertEquals("[trackEvent token=t3 partner={player_id=p3} revenue=99.0 currency=INR]",
                tracked("ad_recharge", "{\"ad_token\":\"t3\",\"player_id\":\"p3\",\"price\":99}").toString());
        assertEquals("[trackEvent token=t4 partner={player_id=p4} revenue=null currency=null]",
                tracked("ad_recharge", "{\"ad_token\":\"t4\",\"player_id\":\"p4\"}").toString());
        assertEquals("[trackEvent token=t5 partner={player_id=p5} revenue=null currency=null]",
                tracked("ad_win", "{\"ad_token\":\"t5\",\"player_id\":\"p5\",\"price\":5}").toString());
    }

    @Test
    public void badEnvelopesOrMissingFieldsTrackNothing() {
        // A login without loginType, data that is not JSON, and a missing ad_token each track
        // nothing, as does an envelope with no data field.
        assertEquals("[]", tracked("ad_login", "{\"ad_token\":\"t1\",\"player_id\":\"p1\"}").toString());
        assertEquals("[]", tracked("ad_registration", "not json").toString());
        assertEquals("[]", tracked("ad_win", "{\"player_id\":\"p5\"}").toString());
        ShadowLog.clear();
        AdjustSDK.uploadToAdjust("{\"eventName\":\"ad_login\"}");
        assertEquals(0, ShadowLog.getLogsForTag("Adjust").size());
    }
}
