/*
 * launch records the application context, then checks the permission. If it is already held,
 * launch reports onCompleted at once; otherwise it opens the settings screen and reports
 * onPending. handleActivityResult ignores other request codes and decides from a fresh check, not
 * from resultCode or data. launch must therefore run before the result arrives.
 */
package payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks for the permission to show over other apps, which the app needs to open the invitation and
 * the panel from its services. launch sends the user to the system screen for it; the result comes
 * back through the activity's onActivityResult.
 */
public class OverlayPermissionHelper {

    /**
     * Matched in handleActivityResult, so it must differ from the codes of the activity's other
     * results.
     */
    public static final int REQUEST_CODE = 2113;

    /**
     * Each presenter overrides the outcomes it acts on.
     */
    public interface Listener {
        /**
         * The permission is held.
         */
        default void onCompleted() {
        }

        /**
         * The system screen is open; the answer comes later.
         */
        default void onPending() {
        }

        /**
         * The user came back without granting it.
         */
        default void onCancelled() {
        }
    }

    private Listener listener;
    /**
     * Set only by launch, and read by every permission check after it.
     */
    private Context context;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void launch(Activity activity) {
        context = activity.getApplicationContext();
        // Below Android 6.0 (M) this permission is granted at install, so the check is always true
        // there.
        if (canDrawOverlays()) {
            listener.onCompleted();
            return;
        }
        // The package URI opens this app's own settings entry rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
        listener.onPending();
    }

    /**
     * Returns true only for the result of launch.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (canDrawOverlays()) {
            listener.onCompleted();
        } else {
            listener.onCancelled();
        }
        // Returns true even when the permission was refused, because the result belonged to this
        // helper.
        return true;
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
