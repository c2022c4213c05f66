/*
 * Shows a full-screen trip invitation that can appear over the lock screen, with a 20-second
 * visual countdown and accept and reject buttons. The buttons forward to InvitacionPresenter,
 * which drives the alarm, vibration, messages, countdown and the return to the main screen through
 * this view's methods. onCreate wires a UdpMessageSender, a CxStatusNotifier and the presenter,
 * then calls initialize and start on it. When the countdown ends, presenter.onTimeout is called.
 * The static createNotification builds a high-priority notification whose full-screen intent opens
 * the given intent.
 */
package ar.com.dratania.hq64.feature.invitacion;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.ColorIds;
import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.LayoutIds;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.ResourceIds;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.bussiness.CxStatusNotifier;
import ar.com.dratania.hq64.feature.main.MainActivity;

import app.core.LocationHolder;
import app.core.SoundPlayer;

import transport.UdpMessages;

import invitacionmvp.InvitacionPresenter;
import invitacionmvp.InvitacionView;

import app.udp.UdpMessageSender;

import org.greenrobot.eventbus.EventBus;

public class InvitacionViajeActivity extends Activity implements InvitacionView {

  private InvitacionPresenter presenter;
  private PrefsStore preferences;
  private CxStatusNotifier statusNotifier;
  private UdpMessages udpMessages;

  private Button acceptButton;
  private Button rejectButton;
  private TextView messageView;
  ProgressBar progressBar;
  CountDownTimer countDownTimer;
  /**
   * pulseSize swings between 0 and 10 while pulseGrowing says which way it is moving; elapsedTicks
   * counts timer ticks since the countdown started.
   */
  int pulseSize;
  int maxProgress;
  int elapsedTicks=0;
  boolean pulseGrowing = true;

  public static Notification createNotification(Context context, Intent intent) {
    PendingIntent pendingIntent = null;
    int api = Build.VERSION.SDK_INT;
    // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
    // there; FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
    if (api >= Build.VERSION_CODES.S) {
      pendingIntent = PendingIntent.getActivity(context, 0, intent,
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // The notification is posted on the channel with this id, and setFullScreenIntent with high
    // priority lets the system launch the intent directly instead of only showing it.
    return new NotificationCompat.Builder(context, "ar.com.dratania.hq64.notiChannel").setSmallIcon(DrawableIds.notificationIcon)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .setContentTitle(context.getString(ResourceIds.notificationText))
        .setColor(ContextCompat.getColor(context, ColorIds.notificationColor))
        .setFullScreenIntent(pendingIntent, true)
        .build();
  }

  @Override
  public void goToMainScreen() {

      // Both branches finish this screen. A new MainActivity is started only when its panel is not
      // resumed, with NEW_TASK because the intent is started from the application context.
      if(MainActivity.isPanelResumed()){

          finish();

      }
      else {
          finish();
    final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);

      }
  }

  @Override
  public void dismissAlerts() {
      SoundPlayer.dismissAlerts();
  }

  @Override
  public void showMessage(String message) {
    messageView.setText(message);
    messageView.setVisibility(View.VISIBLE);
  }

  @Override
  public void startCountdown() {
        // 20000 ms at 50 ms per tick is 400 ticks, so the bar starts at 400 and drops by one per
        // tick. onFinish forces it to 0 in case ticks were skipped.
        maxProgress = 400;
        progressBar = findViewById(DrawableIds.countdownProgress);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(maxProgress);
        countDownTimer = new CountDownTimer(20000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {

                ++elapsedTicks;
                progressBar.setProgress(maxProgress - elapsedTicks);

                TextView tick = findViewById(DrawableIds.countdownText);
                // Integer division turns ticks into whole seconds left. After 19 ticks 20 −
                // 380/400 = 20; at tick 20 it shows 19; at tick 400 it shows 0.
                tick.setText("" +(20 -  (elapsedTicks* 20)/maxProgress));

                // Pulse the countdown text size, playing a tick at each cycle's low point
                if(pulseGrowing){
                   pulseSize  += 1;
                   if(pulseSize == 10) pulseGrowing = false;
                }
                else {
                    pulseSize -= 1;
                    if(pulseSize == 0) { pulseGrowing = true; SoundPlayer.playTick();}
                }

                // Text size runs from 20 to 40 sp. Starting at 0, pulseSize climbs over 10 ticks
                // and falls back over 10, so the tick sound plays every 20 ticks, about once a
                // second.
                tick.setTextSize(20 +  pulseSize * 2);
            }

            @Override
            public void onFinish() {
                ++elapsedTicks;
                progressBar.setProgress(0);
                TextView tick = findViewById(DrawableIds.countdownText);
                tick.setText("0");
                // On timeout the presenter decides what follows.
                presenter.onTimeout();

            }
        }.start();
    }

  @Override
  public void startSound() {

      SoundPlayer.startAlarm();
  }

  @Override
  public void startVibration() {

      SoundPlayer.startVibration();
  }

  @Override
  public void cancelCountdown() {

      countDownTimer.cancel();

  }

  @Override
  public void stopAlarm() {
          SoundPlayer.stopAlarm();
  }

  @Override
  public void hideMessage() {
    messageView.setVisibility(View.GONE);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


      int api = Build.VERSION.SDK_INT;
      // Portrait is forced on every version except API 26 (O).
      if (api != Build.VERSION_CODES.O)
          this.setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          );



    // requestWindowFeature has to run before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From API 27 the activity's own lock-screen methods are used and the keyguard dismissal
        // result is ignored. Older versions use the equivalent window flags, and only that path
        // also sets keep-screen-on.
        if (api >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            });
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    setContentView(LayoutIds.activityInvitacionViaje);

    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes any notification posted under id 2212 now that this screen is showing.
    mNotifyMgr.cancel(2212);

    acceptButton = findViewById(DrawableIds.acceptButton);
    rejectButton = findViewById(DrawableIds.rejectButton);
    messageView = findViewById(DrawableIds.messageText);

        preferences = new SharedPref();
        udpMessages = new UdpMessageSender(getApplicationContext(), preferences);
        statusNotifier = new CxStatusNotifier(LocationHolder.getInstance(), preferences, udpMessages);

        presenter = new InvitacionPresenter(this, udpMessages, EventBus.getDefault(), preferences, statusNotifier);

        // initialize runs before start, and both run before the button listeners are attached.
        presenter.initialize();
        presenter.start();


    acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.accept();
      }
    });

    rejectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.reject();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The countdown is cancelled first, so onFinish cannot call onTimeout after destroy. reject is
    // then called whenever the activity is destroyed, by whatever path.
    cancelCountdown();
    presenter.reject();
  }

  /**
   * Back is ignored, so the screen is left only through accept, reject, timeout or the presenter.
   */
  @Override
  public void onBackPressed() {}
}
