package com.teldavel.gp.ludo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) launches MainActivity through create, start and resume,
 * and this prints what started. Run with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // setup drives create, start and resume. idle then runs posted main-looper work so its
        // logs appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("started: " + activity.getClass().getName());
        // The first child of the content view is the view MainActivity set.
        System.out.println("view: " + content.getChildAt(0));
        System.out.println("tuiguangid: " + Constants.tuiguangid);
        // Prints each message logged under the SDKWrapper tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKWrapper")) {
            System.out.println("engine stand-in was handed: " + item.msg);
        }
    }
}
