package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import logging.AppLogger;

/**
 * Records, once at start, which app version runs on which device.
 */
public final class AnalyticsInitializer {

    private AnalyticsInitializer() {
    }

    public static void init(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLogger.log("App %s %s on %s %s, Android %s", context.getPackageName(), version,
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }
}
