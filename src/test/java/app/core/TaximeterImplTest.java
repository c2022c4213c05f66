/*
 * Drives the shared TaximeterImpl singleton with synthetic GPS fixes placed metres due north of
 * one point, and checks the fare data it reports. Each test starts the meter with a tariff from
 * tarifa, and the @After method stops it, so no trip carries over between tests that share the
 * singleton. Time tickets come from real sleeps of 1100 ms.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import ar.com.dratania.hq64.model.CalvevioData;
import ar.com.dratania.hq64.model.ModoTarifacion;
import ar.com.dratania.hq64.model.Tarifa;

import location.Position;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fare rules of the meter: the flag drop, distance tickets after the initial distance, time
 * tickets for waiting, the accuracy filter, and the meter's lifetime.
 */
@RunWith(RobolectricTestRunner.class)
public class TaximeterImplTest {

    private final TaximeterImpl meter = TaximeterImpl.getInstance();

    @After
    public void stop() {
        meter.stop();
    }

    /** Flag drop 100, distance tickets of 10, time tickets of 5, fixes up to 30 m of error. */
    private static Tarifa tarifa(int distInicial, int distFicha, int tiempoDistInicial, int tiempoFicha) {
        Tarifa tarifa = new Tarifa();
        tarifa.setDistInicial(distInicial);
        tarifa.setDistFicha(distFicha);
        tarifa.setTiempoDistInicial(tiempoDistInicial);
        tarifa.setTiempoFicha(tiempoFicha);
        tarifa.setImporteBajadaBandera(100);
        tarifa.setImporteFichaDist(10);
        tarifa.setImporteFichaTiempo(5);
        tarifa.setToleranciaPosicion(30);
        return tarifa;
    }

    /** Whether a fix, metres north of the first one, changed the amount. */
    private boolean at(double metres, float accuracy) {
        Location location = new Location("gps");
        // Dividing by 110940 turns the metres into a latitude offset, so at(250, 5) lies 250 m
        // north of at(0, 5).
        location.setLatitude(-34.6037 + metres / 110940.0);
        location.setLongitude(-58.3816);
        location.setAccuracy(accuracy);
        return meter.updateLocation(new Position(location, 1.0));
    }

    private float amount() {
        return meter.getData().getImporteViaje();
    }

    @Test
    public void distanceTicketsStartAtTheInitialDistanceOnePerFixCarryingTheSurplus() {
        meter.start(tarifa(200, 100, 3600, 3600), "Diurna", null);
        assertEquals(100, amount(), 0);
        assertFalse(at(0, 5));
        // An imprecise fix adds nothing and is no reference: the next one counts from 0 m.
        assertFalse(at(1000, 50));
        // 150 m is still short of the 200 m initial distance.
        assertFalse(at(150, 5));
        // Reaching 200 m makes the first ticket at once and leaves 250 - 200 = 50 m toward the
        // next one; distViaje keeps the full 250 m.
        assertTrue(at(250, 5));
        CalvevioData data = meter.getData();
        assertEquals(110, amount(), 0);
        assertTrue(data.isDistInicialDone());
        assertEquals(ModoTarifacion.TARIFACION_POR_DISTANCIA, data.getModoTarifacion());
        assertEquals(250, data.getDistViaje());
        // 50 m left over plus 60 m make the next ticket.
        assertTrue(at(310, 5));
        assertEquals(120, amount(), 0);
        // 390 m make one ticket only; the 300 m left over make the next one without moving.
        assertTrue(at(700, 5));
        assertEquals(130, amount(), 0);
        assertTrue(at(700, 5));
        assertEquals(140, amount(), 0);
        // Four tickets, at 250 m, 310 m and twice at 700 m, give 100 + 4 x 10 = 140.
        assertEquals(4, data.getFichasDistancia());
        assertEquals(0, data.getFichasEspera());
    }

    @Test
    public void waitingMakesTimeTicketsThatDropTheDistanceRunSoFar() throws Exception {
        // Time values of 1 let each 1100 ms sleep below yield one time ticket.
        meter.start(tarifa(200, 200, 1, 1), "Diurna", null);
        assertFalse(at(0, 5));
        assertFalse(at(150, 5));
        Thread.sleep(1100);
        // Standing still through the wait makes a time ticket of 5, so 100 + 5 = 105. It also
        // marks the initial distance as done after only 150 m.
        assertTrue(at(150, 5));
        CalvevioData data = meter.getData();
        assertEquals(105, amount(), 0);
        assertTrue(data.isDistInicialDone());
        assertEquals(ModoTarifacion.TARIFACION_POR_TIEMPO, data.getModoTarifacion());
        assertTrue(data.getEsperaViaje() >= 1);
        // The 150 m before the time ticket are not charged again: 150 more make no ticket of 200.
        assertFalse(at(300, 5));
        Thread.sleep(1100);
        assertTrue(at(300, 5));
        // A second wait adds another 5, with no distance ticket in between.
        assertEquals(110, amount(), 0);
        assertEquals(2, data.getFichasEspera());
        assertEquals(0, data.getFichasDistancia());
    }

    @Test
    public void aStartResetsTheTripAndTheLifetimeEndsIt() throws Exception {
        // The third argument is the lifetime: with 5 the meter is not yet expired after two fixes,
        // and with 0 it is expired after a 5 ms sleep.
        meter.start(tarifa(200, 100, 3600, 3600), "Diurna", 5);
        at(0, 5);
        at(250, 5);
        assertFalse(meter.isExpired());
        // stop returns the finished trip's data: the flag drop plus one ticket at 250 m, which
        // makes 110.
        CalvevioData finished = meter.stop();
        meter.start(tarifa(200, 100, 3600, 3600), "Nocturna", null);
        assertEquals(100, amount(), 0);
        // The finished trip keeps its data.
        assertEquals(110, finished.getImporteViaje(), 0);
        assertEquals(250, finished.getDistViaje());
        // The restart resets the live data to zero tickets, while the object that stop returned
        // keeps its values.
        assertEquals(0, meter.getData().getFichasDistancia());
        assertFalse(meter.isExpired());
        // The first fix after a start is only the reference.
        assertFalse(at(250, 5));

        meter.start(tarifa(200, 100, 3600, 3600), "Diurna", 0);
        Thread.sleep(5);
        assertTrue(meter.isExpired());
        CalvevioData last = meter.stop();
        assertFalse(meter.isActive());
        // An expired trip with no fixes still reports only the flag drop.
        assertEquals(100, last.getImporteViaje(), 0);
    }
}
