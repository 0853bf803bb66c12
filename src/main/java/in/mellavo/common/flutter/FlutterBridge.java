package in.mellavo.common.flutter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import in.mellavo.common.ironSource.PSIronSourceAds;
import in.mellavo.common.ironSource.PSIronSourceBanners;

/**
 * The channel between this code and the embedded Flutter module: JSON messages go to Dart as
 * "sendDataToFlutter" calls, and Dart's calls come back to the handler.
 */
public class FlutterBridge {
    public static final String CHANNEL = "in.mellavo/flutter";
    private static MethodChannel channel;

    /**
     * Each call builds a new engine and replaces the channel; init must run before
     * sendDataToFlutterModule, which uses the channel unchecked.
     */
    public static void init(Context context) {
        FlutterEngine engine = new FlutterEngine(context);
        channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // The boolean from handleDartCall becomes the result Dart receives; any other
                // route gets notImplemented.
                if ("mopub".equals(call.argument("route"))) {
                    result.success(PSIronSourceAds.handleDartCall(call));
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    /**
     * Whether Dart wants its banner shown: the banners' flag.
     */
    public static boolean getShouldShowBanner() {
        return PSIronSourceBanners.getShouldShowFlutterBanner();
    }

    /**
     * Channels are used on the main thread: the message is posted there unless the caller is
     * already on it (sameThread).
     */
    public static void sendDataToFlutterModule(final String data, boolean sameThread) {
        if (sameThread) {
            channel.invokeMethod("sendDataToFlutter", data);
            return;
        }
        // Posts from one thread reach the main thread in the order sent, but a sameThread call can
        // overtake messages still waiting in the queue.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod("sendDataToFlutter", data);
            }
        });
    }
}
