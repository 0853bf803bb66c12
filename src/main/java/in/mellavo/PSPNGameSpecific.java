/*
 * Adapts the cross-promotion code's calls to this game. Each method forwards to GameSpecific,
 * Analytics or PSUtil, except saveFileAs, which writes the bytes itself.
 */
package in.mellavo;

import android.content.Context;

import in.mellavo.common.Analytics;
import in.mellavo.common.PSUtil;

import java.io.File;
import java.nio.file.Files;

/**
 * The game glue as the cross-promotion code sees it.
 */
public class PSPNGameSpecific {
    public static void sendJSCallBack(String fn, String data) {
        GameSpecific.sendCallBack(fn, data);
    }

    public static void logException(Exception e) {
        Analytics.logException(e);
    }

    public static void setContext(Context context) {
        GameSpecific.setContext(context);
    }

    public static void showMessage(String message) {
        PSUtil.showMessage(message);
    }

    /**
     * Writes into PSUtil's files folder and replaces any file of that name; an I/O failure is
     * logged and gives false.
     */
    public static boolean saveFileAs(String fileName, byte[] data) {
        try {
            Files.write(new File(PSUtil.getFilesDirPath(), fileName).toPath(), data);
            return true;
        } catch (Exception e) {
            Analytics.logException(e);
            return false;
        }
    }
}
