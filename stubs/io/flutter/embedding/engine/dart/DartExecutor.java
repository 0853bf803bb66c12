// Stand-in for Flutter's DartExecutor, the messenger between Java and Dart: keeps the calls sent
// to Dart in `sent`, and deliver() hands a call from the side playing Dart to the channel's
// handler. Not the real Flutter engine.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DartExecutor {
    public static final List<MethodCall> sent = new CopyOnWriteArrayList<>();
    /**
     * Static: shared by every engine, unlike Flutter's per-engine handlers.
     */
    public static final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    public static void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        handlers.get(channel).onMethodCall(call, result);
    }
}
