/*
 * Displays one server notification, with its title, message and up to three answer buttons, and
 * can wake the device and show over the lock screen. The model Notification JSON in the extra is
 * parsed both by buildNotification and again in onCreate. onCreate sets up the window, cancels the
 * posted notification, creates the command sender, parses the data and then binds each button.
 * Pressing a shown button sends the notification id with that button's fixed response string, then
 * finishes.
 */
package ar.com.dratania.hq64.feature.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.R;

import app.core.NotificationHelper;
import app.tcp.DispatchCommandSender;
import app.tcp.DispatchCommands;

import json.JsonMapper;

/**
 * Shows a notification pushed by the dispatch server, with the buttons it names. The button
 * pressed goes back to the server as the notification's response.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Holds the model Notification JSON; both buildNotification and onCreate read it from the same
     * intent.
     */
    public static final String EXTRA_NOTIFICATION_DATA = "ar.com.dratania.hq64.EXTRA_NOTIFICATION_DATA";

    /**
     * Each of these strings is tied to one of the three buttons in onCreate and sent to the server
     * together with the notification id.
     */
    public static final String RESPONSE_POSITIVE = "positive";
    public static final String RESPONSE_NEGATIVE = "negative";
    public static final String RESPONSE_NEUTRAL = "neutral";

    /**
     * Set in onCreate before any button is bound; the click listeners read its id only when
     * pressed.
     */
    private ar.com.dratania.hq64.model.Notification notification;

    /**
     * Built from the application context rather than from the activity.
     */
    private DispatchCommands dispatchCommands;

    /**
     * The notification posted in place of the screen while the device is off or locked. Its
     * full-screen intent opens the given intent.
     */
    public static Notification buildNotification(Context context, Intent intent) {
        ar.com.dratania.hq64.model.Notification data = new JsonMapper().parse(
                intent.getStringExtra(EXTRA_NOTIFICATION_DATA), ar.com.dratania.hq64.model.Notification.class);
        return NotificationHelper.fullScreen(context, intent, data.getTitle(), data.getMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_notification);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1806);

        // Must exist before bindButton runs, since the click listeners send through it.
        dispatchCommands = new DispatchCommandSender(getApplicationContext(), new SharedPref());
        notification = new JsonMapper().parse(getIntent().getStringExtra(EXTRA_NOTIFICATION_DATA),
                ar.com.dratania.hq64.model.Notification.class);

        setTitle(notification.getTitle());
        ((TextView) findViewById(R.id.notification_message)).setText(notification.getMessage());
        // Only buttons whose label the server sent are shown. For example, a notification with
        // positive and negative labels but no neutral one shows two buttons.
        bindButton(R.id.notification_positive, notification.getPositive(), RESPONSE_POSITIVE);
        bindButton(R.id.notification_negative, notification.getNegative(), RESPONSE_NEGATIVE);
        bindButton(R.id.notification_neutral, notification.getNeutral(), RESPONSE_NEUTRAL);
    }

    /**
     * A button with no label stays hidden.
     */
    private void bindButton(int buttonId, String label, final String response) {
        Button button = findViewById(buttonId);
        // Only a null label hides the button; any other string, including an empty one, is shown
        // and clickable.
        if (label == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs right after the send call, without waiting for any answer from the
                // server.
                dispatchCommands.sendNotificationResponse(notification.getId(), response);
                finish();
            }
        });
    }
}
