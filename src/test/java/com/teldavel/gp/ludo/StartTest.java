/*
 * Robolectric tests of MainActivity start-up. A first instance must register itself in the shared
 * statics, set the agent id, ask for the phone-state permission, show the engine's surface view,
 * and forward pause, stop and destroy to SDKWrapper in that order. A second instance that is not
 * the task root must stop before any of this.
 */
package com.teldavel.gp.ludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.teldavel.gp.util.AndroidBridge;
import com.teldavel.gp.util.GameUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startSetsTheStaticsReadsTheAgentAndShowsTheEngineView() {
        // Cleared first so that the "0" checked below can only come from this start.
        Constants.tuiguangid = null;
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        assertSame(main, MainActivity.instance);
        assertSame(main, AndroidBridge.c2dx);
        assertSame(main, GameUtil.context);
        assertEquals("0", Constants.tuiguangid);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // Clears the start-up logging so that only the three teardown calls remain under the
        // SDKWrapper tag.
        ShadowLog.clear();
        started.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKWrapper")) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void anInstanceThatIsNotTheTaskRootReturnsEarly() {
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // Set before setup so that onCreate already sees a non-root task.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        // The statics still point at the activity from the shared setup and no permission was
        // asked for, which shows onCreate returned early.
        assertSame(activity, MainActivity.instance);
        assertNull(shadowOf(second.get()).getLastRequestedPermission());
    }
}
