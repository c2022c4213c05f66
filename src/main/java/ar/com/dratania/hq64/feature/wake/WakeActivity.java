/*
 * Lets the device wake and show over the lock screen. buildNotification wraps a caller-supplied
 * intent as the full-screen intent of a notification on the "ar.com.dratania.hq64.notiChannel"
 * channel. The activity, once started, turns the screen on and requests keyguard dismissal,
 * inflates its layout, cancels notification id 2808 and finishes at once. The same lock-screen
 * behaviour is set in two ways: through activity methods from API 27, and through window flags
 * below that.
 */
package ar.com.dratania.hq64.feature.wake;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.R;

public class WakeActivity extends AppCompatActivity {

    public static Notification buildNotification(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means equal intents share one PendingIntent
        // whose extras are replaced on each call. From API 31 a mutability flag is required, so
        // FLAG_IMMUTABLE is added there.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // setFullScreenIntent with true lets the system launch the pending intent directly when
        // the device is locked or the screen is off, instead of only posting the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ar.com.dratania.hq64.notiChannel")
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle("service")
                .setContentText("")
                .setColor(ContextCompat.getColor(context, R.color.notification_accent))
                .setFullScreenIntent(pendingIntent, true);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // requestWindowFeature must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the older branch sets FLAG_KEEP_SCREEN_ON; the API 27+ branch instead adds
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // With an empty callback, whether the keyguard was actually dismissed is never observed.
            keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            });

            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_wake);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing. finish right after means the activity
        // lives only long enough to wake the screen.
        notificationManager.cancel(2808);
        finish();
    }
}
