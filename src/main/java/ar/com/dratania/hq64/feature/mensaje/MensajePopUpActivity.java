/*
 * Displays one dispatch text message on a screen that can wake the device and appear above the
 * lock screen. The same MensajeTexto JSON extra feeds both this screen and buildNotification.
 * onCreate sets the lock-screen behaviour, inflates the layout, clears the posted notification,
 * and then fills in the date and the text. The close button only finishes the screen.
 */
package ar.com.dratania.hq64.feature.mensaje;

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

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.model.MensajeTexto;

import app.core.NotificationHelper;
import json.JsonMapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows a text message from the dispatch server, also over the lock screen. The message comes as
 * MensajeTexto JSON in EXTRA_MENSAJE_DATA.
 */
public class MensajePopUpActivity extends AppCompatActivity {

    public static final String EXTRA_MENSAJE_DATA = "ar.com.dratania.hq64.EXTRA_MENSAJE_DATA";

    /**
     * The notification posted in place of the screen while the device is off or locked. Its
     * full-screen intent opens the given intent.
     */
    public static Notification buildNotification(Context context, Intent intent) {
        // The intent is parsed here on its own, separately from onCreate, so the extra must hold
        // the full MensajeTexto JSON both when the notification is built and when the screen later
        // opens from it.
        MensajeTexto mensaje = new JsonMapper().parse(intent.getStringExtra(EXTRA_MENSAJE_DATA), MensajeTexto.class);
        return NotificationHelper.fullScreen(context, intent, context.getString(R.string.mensaje_title), mensaje.getText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked and setTurnScreenOn exist only from API 27 (O_MR1); older versions get
        // the equivalent window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_mensaje_popup);
        setTitle(R.string.mensaje_title);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1812);

        MensajeTexto mensaje = new JsonMapper().parse(getIntent().getStringExtra(EXTRA_MENSAJE_DATA), MensajeTexto.class);
        TextView dateView = findViewById(R.id.mensaje_date);
        // With no date, the date view keeps what the layout gives it. The pattern prints day/month
        // and 24-hour time, so 5 March at 14:07 shows as 05/03 14:07.
        if (mensaje.getDate() != null) {
            dateView.setText(new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(mensaje.getDate()));
        }
        ((TextView) findViewById(R.id.mensaje_text)).setText(mensaje.getText());

        Button closeButton = findViewById(R.id.mensaje_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; unlike NotificationActivity, nothing is sent back to the
                // server.
                finish();
            }
        });
    }
}
