// Stand-in for the Adjust attribution SDK: no attribution service is reached; each call logs
// what it is given (tag Adjust).
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class Adjust {

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent token=" + event.eventToken + " partner=" + event.partnerParameters
                + " revenue=" + event.revenue + " currency=" + event.currency);
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.i("Adjust", "appWillOpenUrl " + url);
    }
}
