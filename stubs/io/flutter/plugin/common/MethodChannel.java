// Stand-in for Flutter's MethodChannel: a named channel on the engine's DartExecutor. What is
// sent to Dart is kept there; a caller that plays Dart delivers its calls through
// DartExecutor.deliver. Not the real Flutter engine.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        DartExecutor.sent.add(new MethodCall(method, arguments));
    }

    /**
     * A null handler throws here; Flutter unregisters instead.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        DartExecutor.handlers.put(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
