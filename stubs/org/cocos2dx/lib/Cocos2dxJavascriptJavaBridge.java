// Stand-in for the Cocos2d-JS engine's Java-to-JavaScript bridge: there is no JavaScript engine
// here, so evalString logs the script and keeps it in `evaluated`.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + script);
        evaluated.add(script);
        return 1;
    }
}
