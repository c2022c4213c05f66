/*
 * Receives fixes from a LocationSource and registers itself as that source's listener on
 * construction. Every fix is stored in the LocationHolder and posted on the EventBus. A
 * significant change also sends a UDP baliza and marks the stats tracker. It sends a TCP
 * keep-alive when the configured interval has passed, and, if enabled, calls platform.reconnect
 * after 30 minutes without an unlocked, interactive screen. startTracking and stopTracking wrap
 * the source and log any SecurityException.
 */
package location;

import android.app.KeyguardManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.model.Baliza;
import org.greenrobot.eventbus.EventBus;
import app.core.LocationHolder;
import app.core.StatsTracker;
import transport.UdpMessages;
import events.LocationUpdateEvent;
import events.SignificantLocationUpdateEvent;
import app.tcp.DispatchCommands;

public class LocationUpdateHandler implements LocationSource.LocationListener {

    private static final String TAG = "d";

    private final LocationSource locationSource;
    private final LocationHolder positionStore;
    private final EventBus       eventBus;
    private final UdpMessages udpMessages;
    private final DispatchCommands connection;
    private final PrefsStore       prefs;

    /**
     * The server's keep-alive setting is read as minutes and converted to milliseconds, e.g. "5"
     * gives 300000. A non-numeric value makes parseLong throw, so construction fails.
     */
    private final Long         keepAliveMillis;

    private final long idleTimeoutMillis = 30 * 60 * 1000; // 30 minutes
    /**
     * Starts at 0, so the first locked or screen-off check measures from boot time.
     */
    private long lastActiveTime;

    private final PlatformServices  platform;

    private final StatsTracker  statsTracker;

    /**
     * Null until the first keep-alive, so the first significant change always sends one.
     */
    private Long lastSentTime = null;

    public LocationUpdateHandler(PlatformServices platform,
                                 LocationSource locationSource,
                                 LocationHolder positionStore,
                                 EventBus eventBus,
                                 UdpMessages udpMessages,
                                 DispatchCommands connection) {
        this.platform       = platform;
        this.locationSource = locationSource;
        this.positionStore  = positionStore;
        this.eventBus       = eventBus;
        this.udpMessages    = udpMessages;
        this.connection     = connection;
        this.prefs          = new SharedPref();

        // From here on the source delivers fixes to this handler, replacing any listener set
        // earlier.
        locationSource.setListener(this);

        statsTracker        = StatsTracker.getInstance();
        keepAliveMillis     = Long.parseLong(prefs.getAffiliation().getParameters().getServer().getTcpKeepAlive()) * 60 * 1000;
    }

    @Override
    public void onLocationUpdate(Position position) {
        if (position != null) {
            positionStore.setLocation(position);
            eventBus.post(new LocationUpdateEvent(position));
        }
    }

    @Override
    public void onSignificantLocationChange(Position position) {     // Envia el evento de cambio de ubicacion significativo
        if (position != null) {
            positionStore.setLocation(position);
            eventBus.post(new SignificantLocationUpdateEvent(position));
            udpMessages.sendBaliza(position, Baliza.EVENTO_NORMAL, null);

            statsTracker.markLocationUpdate();

            // The fix time is elapsed-realtime nanoseconds, so these milliseconds count from boot.
            // This matches lastSentTime and lastActiveTime.
            long positionTimeIsMillis = position.getTimeNanos() / 1000000;

            // Envio de keep alive por el tiempo
            boolean isKeepAlive = lastSentTime == null || positionTimeIsMillis - lastSentTime > keepAliveMillis;

            // The comparison is strict. With keepAliveMillis 300000 and lastSentTime 1000000, a
            // fix at 1300000 sends nothing and a fix at 1300001 sends a keep-alive.
            if(isKeepAlive){
                lastSentTime = positionTimeIsMillis;
                connection.sendKeepAlive();
            }

            if (prefs.isWakePeriodicallyWhenLocked()) {
                KeyguardManager keyguardManager = platform.getKeyguardManager();
                boolean isLocked                = keyguardManager.inKeyguardRestrictedInputMode();
                PowerManager powerManager       = platform.getPowerManager();
                // isScreenOn is used before API 20 and isInteractive from API 20 on.
                boolean isScreenOn              = Build.VERSION.SDK_INT < 20 ? powerManager.isScreenOn() : powerManager.isInteractive();
                boolean isUnlock                = !isLocked;
                // An unlocked, interactive screen resets the idle clock, so reconnect only happens
                // after 30 continuous minutes of fix time without one.
                if (isScreenOn && isUnlock) {
                    lastActiveTime                  = positionTimeIsMillis;  // [TODO] Analizar si se puede modificar
                }
                else {
                    // Because lastActiveTime starts at 0, a locked device more than 30 minutes
                    // after boot reconnects on its first significant change.
                    long deltaTime = positionTimeIsMillis - lastActiveTime;
                    if (deltaTime > idleTimeoutMillis) {
                        // Resetting the clock before reconnecting spaces reconnects at least 30
                        // minutes of fix time apart.
                        lastActiveTime = positionTimeIsMillis;
                        platform.reconnect();
                    }
                }
            }
        }
    }

    /**
     * Only SecurityException is caught and logged; other exceptions from the source propagate.
     */
    public void startTracking() {
        try {
            locationSource.start();
        } catch (SecurityException e) {
            Log.w(TAG, e);
        }
    }

    public void stopTracking() {
        try {
            locationSource.stop();
        } catch (SecurityException e) {
            Log.w(TAG, e);
        }
    }
}
