/*
 * Drives the taximeter screen as a passive view: onCreate builds the preferences, a UDP message
 * sender, a connection status notifier and a fetcher, hands them to CalvevioPresenter, and from
 * then on the presenter calls back through the CalvevioView methods to toggle buttons, show the
 * fare, animate and start or stop the foreground service. Button clicks, lifecycle callbacks and
 * the back key are all forwarded to the presenter. Launch intents carrying the stop or start extra
 * trigger that action once at creation. Fare-update and timeout events from the default EventBus
 * reach the presenter only while registered through registerEventBus, and registration happens
 * only through these view methods.
 */
package ar.com.dratania.hq64.feature.calvevio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.bussiness.CxStatusListener;
import ar.com.dratania.hq64.cx.bussiness.CxStatusNotifier;
import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.CalvevioData;

import com.google.android.material.snackbar.Snackbar;

import app.core.LocationHolder;
import app.core.TaximeterImpl;
import transport.UdpMessages;
import events.TaximetroImporteUpdateEvent;
import events.TaximetroTimeOutEvent;
import calvevio.CalvevioPresenter;
import calvevio.CalvevioView;
import app.calvevio.CalvevioFetcher;
import app.calvevio.CalvevioFetcherImpl;
import app.udp.UdpMessageSender;
import ui.ClickFeedback;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Taximeter screen. It shows tariff name and trip amount, toggles the start and stop buttons and
 * starts or stops CalvevioService. The decisions are made by CalvevioPresenter.
 */
public class CalvevioActivity extends AppCompatActivity implements CalvevioView {

    private Button startButton;
    private Button stopButton;
    private TextView amountView;
    private CalvevioPresenter presenter;
    /**
     * Anchor for every Snackbar this screen shows.
     */
    private ConstraintLayout rootLayout;
    private TextView tariffNameView;
    /**
     * Only visible while the blink animation runs.
     */
    private ImageView indicatorImage;
    /**
     * Built in onCreate, so showProgress and hideProgress must not run before it.
     */
    private Dialog progressDialog;
    private CxStatusListener statusListener;
    private UdpMessages dataSender;
    private PrefsStore prefs;
    private CalvevioFetcher fetcher;

    @Override
    public void showWarning() {
        Snackbar.make(rootLayout, R.string.calvevio_warning, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public boolean handleBackPress() {
        // Calls the superclass handler rather than this class's onBackPressed, which would loop
        // back into the presenter; always reports the press as handled.
        super.onBackPressed();
        return true;
    }

    /**
     * Back goes through the presenter, which warns instead while the meter runs.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void stopCalvevioService() {
        // Uses the same explicit component as startCalvevioService, so this ends that service and
        // triggers its onDestroy.
        stopService(new Intent(getApplicationContext(), CalvevioService.class));
    }

    @Override
    public void animateAmount() {
        // The animation is reloaded on each call, and startAnimation replaces any pulse still
        // running on the amount.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
        amountView.startAnimation(anim);
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void startCalvevioService(Tarifa tariffToUse, String instancia, boolean sendIntermediaReport) {
        Intent intent = new Intent(getApplicationContext(), CalvevioService.class);
        // These extra keys must match those read in CalvevioService.onStartCommand. The service
        // stops itself if the tariff or the instance is missing. The tariff is read back with
        // getSerializable.
        intent.putExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_TARIFA", tariffToUse);
        intent.putExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_INSTANCIA", instancia);
        intent.putExtra("ar.com.dratania.hq64.EXTRA_CALVEVIO_SEND_INTERMEDIATE_REPORT", sendIntermediaReport);

        // On API 26 and later the service must call startForeground soon after this, which
        // CalvevioService does in both onCreate and onStartCommand.
        ContextCompat.startForegroundService(this, intent);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void animateIndicator() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        // The listener ties visibility to the animation: the indicator appears when blinking
        // starts and hides again when it ends.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                indicatorImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                indicatorImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indicatorImage.startAnimation(anim);
    }

    @Override
    public void registerEventBus() {
        // EventBus throws if this subscriber is already registered, so the presenter must pair
        // this with unregisterEventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void hideStartButton() {
        // GONE frees the button's layout space, unlike INVISIBLE.
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void showData(CalvevioData model) {
        tariffNameView.setText(model.getTarifa().getNombre());
        amountView.setVisibility(View.VISIBLE);
        // The pattern always gives two decimals and no leading zero below one: 12.5 becomes
        // "12.50", 0.75 becomes ".75", and 3.125 rounds half-even to "3.12"; the separator follows
        // the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        String output = df.format(model.getImporteViaje());
        amountView.setText(output);
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void hideStopButton() {
        stopButton.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        Snackbar.make(rootLayout, R.string.calvevio_error, Snackbar.LENGTH_LONG).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calvevio);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startButton = findViewById(R.id.iniciarButton);
        stopButton = findViewById(R.id.detenerButton);
        amountView = findViewById(R.id.valorTextView);
        rootLayout = findViewById(R.id.rootLayout);
        tariffNameView = findViewById(R.id.tariffNameText);
        indicatorImage = findViewById(R.id.imageView3);

        // Not cancelable, so back or an outside touch cannot close it; only hideProgress does.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.progress).setCancelable(false).create();

        prefs = new SharedPref();
        dataSender = new UdpMessageSender(getApplicationContext(), prefs);
        statusListener = new CxStatusNotifier(LocationHolder.getInstance(), prefs, dataSender);
        fetcher = new CalvevioFetcherImpl();

        // TaximeterImpl.getInstance() is the same instance CalvevioService passes to its own
        // presenter, so screen and service see one taximeter.
        presenter = new CalvevioPresenter(TaximeterImpl.getInstance(), this, statusListener, fetcher, prefs);

        // The stop extra is checked first, so an intent carrying both extras stops; this path
        // passes true where the stop button passes false.
        if (getIntent().hasExtra("ar.com.dratania.hq64.EXTRA_STOP_CALVEVIO")) {
            presenter.stopCalvevio(true);
        } else if (getIntent().hasExtra("ar.com.dratania.hq64.EXTRA_START_CALVEVIO")) {
            presenter.startCalvevio();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback runs before the presenter call.
                ClickFeedback.perform(v);
                presenter.startCalvevio();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickFeedback.perform(v);
                presenter.stopCalvevio(false);
            }
        });

        // On API 26+ TextView has auto-size built in, and older versions go through the compat
        // helper. Sizes run from 20 to 100 sp in steps of 10 (20, 30, …, 100).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            amountView.setAutoSizeTextTypeUniformWithConfiguration(20, 100, 10, TypedValue.COMPLEX_UNIT_SP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(amountView, 20, 100, 10, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent data = getIntent();
        // getIntent keeps returning the launching intent, so a stop launch reports true on every
        // resume, not only the first.
        boolean stopCalvevioFlag = false;
        if (data.hasExtra("ar.com.dratania.hq64.EXTRA_STOP_CALVEVIO")) {
            stopCalvevioFlag = true;
        }
        presenter.onViewResumed(stopCalvevioFlag);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onViewStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onViewStopped();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalvevioImporteUpdateEventReceived(TaximetroImporteUpdateEvent event) {
        // Runs on the main thread, so the presenter can touch views directly; the event's contents
        // are not read here.
        presenter.onImporteUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalvevioTimeOutEventReceived(TaximetroTimeOutEvent event) {
        // Same main-thread delivery as the fare update; the event's contents are ignored.
        presenter.onTimeOut();
    }

    @Override
    public void showStopButton() {
        stopButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAmount() {
        // showData makes the amount visible again.
        amountView.setVisibility(View.GONE);
    }

    @Override
    public void showStartButton() {
        startButton.setVisibility(View.VISIBLE);
    }

}
