package h8scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.invitacion.InvitacionViajeActivity;
import ar.com.dratania.hq64.model.InvitacionViaje;
import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.affiliation.*;
import ar.com.dratania.hq64.model.api.calvevio.CalvevioDataRequestObj;

import app.calvevio.CalvevioSender;
import app.core.TaximeterImpl;
import calvevio.CalvevioServicePresenter;
import calvevio.CalvevioServiceView;
import location.Position;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H8ScratchTest {
    public static class Sub { int[] n = {0};
        @org.greenrobot.eventbus.Subscribe
        public void on(events.TaximetroImporteUpdateEvent e) { n[0]++; } }
    @org.junit.Before public void lock() {
        shadowOf((android.app.KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    }
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void invitation() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        SharedPref p = new SharedPref();
        InvitacionViaje inv = new InvitacionViaje();
        inv.setId("77"); inv.setText("Calle 1 y 2"); inv.setLat(-34.0); inv.setLng(-58.0);
        p.saveInvitacionViaje(inv);
        ActivityController<InvitacionViajeActivity> c = Robolectric.buildActivity(InvitacionViajeActivity.class).setup();
        InvitacionViajeActivity a = c.get();
        assertEquals("Calle 1 y 2", ((TextView) a.findViewById(DrawableIds.messageText)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        System.out.println("countdown: " + ((TextView) a.findViewById(DrawableIds.countdownText)).getText());
        a.findViewById(DrawableIds.acceptButton).performClick();
        assertEquals("aceptado", p.getRtaInvitacionViaje().getRta());
        assertTrue(p.getAcceptedDespachoInfo().isActive());
        assertEquals("77", p.getDisplayedDespachoId());
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("next: " + next);
        assertTrue(a.isFinishing());
        c.destroy();
        assertEquals("aceptado", p.getRtaInvitacionViaje().getRta());
    }

    @Test
    public void invitationTimeout() {
        SharedPref p = new SharedPref();
        InvitacionViaje inv = new InvitacionViaje();
        inv.setId("78"); inv.setText("x");
        p.saveInvitacionViaje(inv);
        InvitacionViajeActivity a = Robolectric.buildActivity(InvitacionViajeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(21000, TimeUnit.MILLISECONDS);
        assertEquals("timeout", p.getRtaInvitacionViaje().getRta());
        assertTrue(a.isFinishing());
    }

    @Test
    public void meter() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        SharedPref p = new SharedPref();
        p.setPlate("12345678");
        Affiliation af = new Affiliation();
        af.setMovil("12");
        AffiliationParameters params = new AffiliationParameters();
        AffiliationParametersServer srv = new AffiliationParametersServer();
        srv.setDomain("127.0.0.1:1");
        params.setServer(srv);
        af.setParameters(params);
        p.saveAffiliation(af);
        List<CalvevioDataRequestObj> sent = new ArrayList<>();
        CalvevioSender sender = new CalvevioSender() {
            public void sendCalvevioData(String domain, CalvevioDataRequestObj r, String tag) { sent.add(r); }
            public void setCallback(SendCallback cb) {}
        };
        Sub sub = new Sub();
        EventBus.getDefault().register(sub);
        int[] events = sub.n;
        CalvevioServiceView view = new CalvevioServiceView() {
            public void refreshEventBusRegistration() {}
            public void unregisterEventBus() {}
        };
        CalvevioServicePresenter sp = new CalvevioServicePresenter(TaximeterImpl.getInstance(), view, EventBus.getDefault(), p, sender);
        Tarifa t = new Tarifa();
        t.setId("T1"); t.setNombre("Diurna"); t.setDistInicial(200); t.setDistFicha(100); t.setTiempoFicha(60);
        t.setTiempoDistInicial(60); t.setImporteBajadaBandera(100); t.setImporteFichaDist(10); t.setImporteFichaTiempo(5);
        t.setToleranciaPosicion(50);
        sp.start(t, "inst1", true);
        assertEquals(100f, TaximeterImpl.getInstance().getData().getImporteViaje(), 0.01);
        double lat = -34.6;
        for (int i = 0; i < 6; i++) {
            android.location.Location l = new android.location.Location("gps");
            l.setLatitude(lat + i * 0.001); l.setLongitude(-58.4); l.setAccuracy(10);
            sp.onPositionUpdate(new Position(l, 1.0));
        }
        System.out.println("importe " + TaximeterImpl.getInstance().getData().getImporteViaje() + " events " + events[0]);
        sp.stop();
        for (CalvevioDataRequestObj r : sent) System.out.println(r.getEstado() + " " + r.getImporte() + " " + r.getAppid());
        assertFalse(TaximeterImpl.getInstance().isActive());
    }
}
