// Stand-in for the Cocos2d-x script engine's door: no script engine runs here, so each script
// the Java side hands the game is logged (tag Cocos2dxJS) and printed to standard output.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("Cocos2dxJS", value);
        System.out.println("Cocos2dxJS: " + value);
        // Evaluates nothing and always returns 0, unlike Cocos2d-x, which runs the script.
        return 0;
    }
}
