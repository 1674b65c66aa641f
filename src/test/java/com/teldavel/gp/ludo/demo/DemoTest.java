/*
 * Checks that DemoActivity shows a FrameLayout as its content root. It also runs every public
 * static method declared on the demo classes and requires each one to print exactly Hello followed
 * by a line break.
 */
package com.teldavel.gp.ludo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void demoActivityShowsItsLayout() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertTrue(((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void everyPrintMethodPrintsHello() throws Exception {
        Class<?>[] classes = {DemoActivity.class, DummyGreeter.class, DummyLooper.class, DummyPrinter.class,
                DummyTaskRunner.class, DummyWorker.class};
        PrintStream out = System.out;
        for (Class<?> type : classes) {
            for (Method method : type.getDeclaredMethods()) {
                // Each matching method is called with one String[] argument, so every public
                // static method here must accept exactly that.
                if (Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())) {
                    ByteArrayOutputStream printed = new ByteArrayOutputStream();
                    // System.out is swapped for a buffer only for the call and restored in
                    // finally, so a method that throws leaves no redirect behind.
                    System.setOut(new PrintStream(printed, true));
                    try {
                        // The cast passes the empty array as the single argument; without it, the
                        // array would be spread as zero varargs.
                        method.invoke(null, (Object) new String[0]);
                    } finally {
                        System.setOut(out);
                    }
                    // method.toString() is the failure message, so a failure names the method that
                    // printed something else.
                    assertEquals(method.toString(), "Hello" + System.lineSeparator(), printed.toString());
                }
            }
        }
    }
}
