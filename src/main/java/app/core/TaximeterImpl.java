package app.core;

import android.location.Location;

import ar.com.dratania.hq64.model.ModoTarifacion;
import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.CalvevioData;

import location.Position;

import logging.AppLogger;

import java.util.Calendar;
import java.util.Date;

/**
 * Single shared meter. A call to start resets every counter, so a second start discards the
 * running trip.
 */
public class TaximeterImpl implements Taximeter {

    private static TaximeterImpl instance = new TaximeterImpl();
    private boolean active;
    private CalvevioData data = new CalvevioData();
    private Date lastUpdateTime;
    private long timeCounter;
    private int distanceAccum;
    private int distanceCounter;
    private Position lastLocation;
    private String description;
    private Date endTime;

    private TaximeterImpl() {
        this.reset();
    }

    /**
     * Before the initial distance is reached, the first ticket is one distance ticket; after that
     * each getDistFicha metres adds one. Only one ticket is added per call, even if the distance
     * covers several steps. The surplus carries over: initial 200, counter 150 and distance 80
     * leave 30. The time counter is cleared so both meters never charge the same stretch.
     */
    private synchronized boolean checkDistanceFare (int distance) {
        if (!this.data.isDistInicialDone()) {
            if (this.distanceCounter + distance >= this.data.getTarifa().getDistInicial()) {
                /* La distancia recorrida en total supera la DISTANCIA INICIAL! */
                this.data.setDistInicialDone(true);
                /* A partir de ahora se pone una FICHA POR DISTANCIA */
                this.data.setFichasDistancia(1);
                /* Calculamos cuanto le va a sobrar para la proxima ficha... */
                this.distanceCounter = this.distanceCounter + distance - this.data.getTarifa().getDistInicial();
                this.timeCounter = 0;
                return true;
            }
        }
        else {
            if (this.distanceCounter + distance >= this.data.getTarifa().getDistFicha()) {
                this.data.addFichaDistancia();
                /* Calculamos cuanto le va a sobrar para la proxima ficha... */
                this.distanceCounter = this.distanceCounter + distance - this.data.getTarifa().getDistFicha();
                this.timeCounter = 0;
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as checkDistanceFare, for waiting seconds, and a time ticket clears the distance
     * counter. Example: ticket 60, counter 50 and 25 seconds leave 15.
     */
    private synchronized boolean checkTimeFare (long seconds) {
        if (!this.data.isDistInicialDone()) {
            if (this.timeCounter + seconds >= this.data.getTarifa().getTiempoDistInicial()) {
                /* El tiempo de espera es mayor que el PERIODO DE TIEMPO INICIAL! */
                this.data.setDistInicialDone(true);
                /* A partir de ahora se pone una FICHA POR TIEMPO */
                this.data.setFichasEspera(1);
                /* Calculamos cuanto le va a sobrar para la proxima ficha... */
                this.timeCounter = this.timeCounter + seconds - this.data.getTarifa().getTiempoDistInicial();
                this.distanceCounter = 0;
                return true;
            }
        }
        else {
            if (this.timeCounter + seconds >= this.data.getTarifa().getTiempoFicha()) {
                this.data.addFichaEspera();
                /* Calculamos cuanto le va a sobrar para la proxima ficha... */
                this.timeCounter = this.timeCounter + seconds - this.data.getTarifa().getTiempoFicha();
                this.distanceCounter = 0;
                return true;
            }
        }

        return false;
    }

    public static synchronized TaximeterImpl getInstance() { return TaximeterImpl.instance; }

    /**
     * Leaves tarifa null, so applyFare and updateLocation must not run until start sets one.
     */
    private synchronized void reset () {
        this.active = false;
        this.data.setModoTarifacion(ModoTarifacion.TARIFACION_POR_DISTANCIA);
        this.data.setDistInicialDone(false);
        this.data.setImporteViaje(0);
        this.data.setDistViaje(0);
        this.data.setEsperaViaje(0);
        this.data.setFichasDistancia(0);
        this.data.setFichasEspera(0);
        this.data.setTarifa(null);
        this.lastLocation = null;
        this.distanceAccum = 0;
        this.distanceCounter = 0;
        this.lastUpdateTime = new Date();
        this.timeCounter = 0;
    }

    /**
     * Time is checked first, and distance only when time added no ticket, so one call never
     * charges both.
     */
    private synchronized boolean applyFare (int distance, int seconds) {
        float lastImporte = this.data.getImporteViaje();
        boolean appliedDistFare = false;
        /* Primero intentamos aplicar la tarifa por tiempo... si este procesamiento del tiempo hizo
        una ficha de cobro, entonces se reinicia la cuenta de la distancia, así no se cobran ficha
        por distancia y tiempo en el mismo tiempo calculado ...
        ... sino intentamos aplicar la tarifa por distancia. */
        boolean appliedTimeFare = this.checkTimeFare(seconds);
        if (!appliedTimeFare) {
            appliedDistFare = this.checkDistanceFare(distance);
        }

        float importeTotal;
        // The total is rebuilt from the ticket counts each time. Example: flag 100, plus 3
        // distance tickets at 10, plus 2 time tickets at 5, gives 140.
        importeTotal = this.data.getTarifa().getImporteBajadaBandera()
                + this.data.getFichasDistancia() * this.data.getTarifa().getImporteFichaDist()
                + this.data.getFichasEspera() * this.data.getTarifa().getImporteFichaTiempo();
        // The accumulated distance and the time base reset only when the amount changes, so both
        // keep growing across calls until a ticket lands.
        if (this.data.getImporteViaje() != importeTotal) {
            this.data.setImporteViaje(importeTotal);
            if (appliedDistFare) {
                this.data.setModoTarifacion(ModoTarifacion.TARIFACION_POR_DISTANCIA);
                this.data.setDistViaje(this.data.getDistViaje() + distance);
            }
            else {
                this.data.setModoTarifacion(ModoTarifacion.TARIFACION_POR_TIEMPO);
                this.data.setEsperaViaje(this.data.getEsperaViaje() + seconds);
            }

            this.distanceAccum = 0;
            this.lastUpdateTime = new Date();

            return true;
        }

        return false;
    }

    @Override
    public synchronized boolean isActive() {
        return this.active;
    }

    @Override
    public synchronized boolean updateLocation(Position location) {
        /* Se aplica un filtro de tolerancia de PRECISION POSICIONAL. */
        AppLogger.log("Latitude: %f", location.getLatitude());
        AppLogger.log("Longitude: %f", location.getLongitude());

        // La distancia recorrida solo se cuenta si la precision posicional es suficiente
        int distCurrent = 0;
        // Fixes less precise than the fare tolerance add no distance and do not become the new
        // reference point.
        if (location.getAccuracy() <= this.data.getTarifa().getToleranciaPosicion()) {

            if (this.lastLocation != null) {
                // La posicion llegó correctamente (con la precisión suficiente)
                // Calculamos la distancia desde la última posicion correcta con las coordenadas.
                float results[] = new float[3];
                Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(),
                        location.getLatitude(), location.getLongitude(),
                        results);
                // Rounded to whole metres. The first accepted fix only sets the reference and adds
                // 0.
                distCurrent = Math.round(results[0]);
            }

            // Se guarda la última posicion válida
            this.lastLocation = location;

            // Y acá definitivamente se registra la distancia recorrida
            this.distanceAccum += distCurrent;
        }

        long millisTime = new Date().getTime() - this.lastUpdateTime.getTime();
        // Whole seconds since the last change in the amount; any fraction is truncated.
        int seconds = (int) (millisTime / 1000);
        boolean exceeded = this.applyFare(this.distanceAccum, seconds);

        return exceeded;
    }

    @Override
    public synchronized void start(Tarifa tarifa, String description, Integer minutesToLive) {
        // Each trip gets its own data, so the data that stop returned keeps the finished trip.
        this.data = new CalvevioData();
        this.reset();
        this.data.setTarifa(tarifa);
        this.description = description;
        // Null means no time limit, and isExpired then always returns false.
        if (minutesToLive != null) {
            /* Tiempo de vida de instancia del calvevio */
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, minutesToLive);
            this.endTime = calendar.getTime();
        }
        else
            this.endTime = null;

        // The following applyFare(0, 0) sets the amount to the flag-drop price, because it differs
        // from the reset value 0. If that price is 0, nothing changes.
        this.active = true;
        /* Arranca con la bajada de bandera... */
        this.applyFare(0, 0);
    }

    @Override
    public boolean isExpired() {
        if (this.endTime == null)
            return false;

        return new Date().after(this.endTime);
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public synchronized CalvevioData getData() {
        // Returns the live data object of the current trip, so callers see later updates.
        return this.data;
    }

    @Override
    public synchronized CalvevioData stop() {
        this.active = false;
        return this.data;
    }
}
