package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.tcp.client.TCP_service;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.cx.udp.retry.UDPTxRetryService;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import app.core.BaseHolder;
import events.LogoutEvent;
import session.PendingCommands;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.dispatch.DispatchServer;

/**
 * The stand-in dispatch server started for a test, the stored affiliation pointing the app at it,
 * and the app's link services run as Android runs them: each start the app asks for reaches the
 * service's onStartCommand, and a stop (or stopSelf) destroys it. Records the activities and other
 * services the app starts, and every event posted on the bus. Made with service classes, it only
 * runs those services (the radio's test).
 */
public class DispatchLink {

    public static final String ALIAS = "M012";

    public final Application app = RuntimeEnvironment.getApplication();
    public final DispatchServer server;
    public final List<Intent> started = Collections.synchronizedList(new ArrayList<>());
    public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * One controller per class name, as Android keeps one instance per service. Insertion order is
     * the order of first start, which close also destroys in.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Class names, compared against the component of each started intent.
     */
    private final Set<String> hosted = new HashSet<>();

    public DispatchLink() throws Exception {
        this(new DispatchServer(JsonParser.parseString("{affiliations:{'30123456':[{id:1,movil:'12',alias:'" + ALIAS
                + "'}]}}").getAsJsonObject(), 0, 0, "Centro", "Terminal"), UDP_service.class, TCP_service.class,
                UDPTxRetryService.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // store reads server.getUdpPort(), so it only works on a link made by this constructor.
        // With the service-class constructor server is null.
        store(1, "12", server.getTcpPort());
        // Shared singletons are reset here so state an earlier test left behind does not leak in.
        new SharedPref().setLibre();
        BaseHolder.getInstance().setBase(null);
        PendingCommands.getInstance().clear();
        // Statics outlive a test under Robolectric: a fresh default bus, so that activities earlier
        // tests left registered don't answer this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Registered after the bus is replaced, so it lands on the new default bus. Through
        // EventBus's event inheritance, an Object subscriber receives every posted event.
        EventBus.getDefault().register(this);
    }

    /** With no stand-in server, nothing stored and no events recorded. */
    public DispatchLink(Class<?>... hosted) {
        this(null, hosted);
    }

    private DispatchLink(DispatchServer server, Class<?>... hosted) {
        this.server = server;
        host(hosted);
    }

    /** Stores the affiliation as PrefsStore does, its server parameters naming the stand-in. */
    public void store(int id, String movil, int tcpPort) {
        new SharedPref().saveAffiliation(new Gson().fromJson("{id:" + id + ",name:'Remises Sur',alias:'" + ALIAS
                + "',movil:'" + movil + "',affiliated:2,moduloDespacho:true,libreOcupadoExterno:true,parameters:{server:"
                + "{ip1:'127.0.0.1',tcp:'" + tcpPort + "',targetUdp:'" + server.getUdpPort()
                + "',sourceUdp:'0',tcpKeepAlive:'1'}}}", Affiliation.class));
    }

    /** Runs these services too when the app starts them (besides the link services). */
    public void host(Class<?>... types) {
        for (Class<?> type : types) {
            // A set, so hosting a class twice changes nothing.
            hosted.add(type.getName());
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Runs the main looper and the services started or stopped until done holds; fails after 10 s. */
    public void await(BooleanSupplier done) throws InterruptedException {
        // done is checked before each pump, so a condition already true returns at once. Otherwise
        // each round asserts the 10 s deadline, pumps, and sleeps 10 ms: about 1000 rounds before
        // "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump();
        }
    }

    /** Waits, running the app as await does, until count UDP frames starting with prefix reached the server. */
    public List<String> awaitUdp(String prefix, int count) throws InterruptedException {
        await(() -> server.awaitUdp(prefix, count, 0).size() >= count);
        return server.awaitUdp(prefix, count, 0);
    }

    /** Same for TCP commands named cmd. */
    public List<String> awaitTcp(String cmd, int count) throws InterruptedException {
        await(() -> server.awaitTcp(cmd, count, 0).size() >= count);
        return server.awaitTcp(cmd, count, 0);
    }

    public void pump() {
        // Runs everything already posted to the main looper, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        // Stops are taken before starts in each round. A service stopped and started again between
        // two pumps ends up as a fresh instance handling the new start.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            destroy(i.getComponent().getClassName());
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Every started service is recorded, hosted or not, so started(type) also sees
            // services that never run.
            started.add(i);
            String name = i.getComponent().getClassName();
            if (hosted.contains(name)) {
                if (!services.containsKey(name)) {
                    // Created with the first intent only. Later starts reuse the running instance,
                    // as Android does.
                    services.put(name, Robolectric.buildService(serviceClass(name), i).create());
                }
                // Every start passes flags 0 and start id 1.
                services.get(name).withIntent(i).startCommand(0, 1);
            }
        }
        // Iterates over a copy, because destroy removes entries from the map.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                destroy(name);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void destroy(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        // A stop for a service never created here, because it is not hosted or was already
        // destroyed, is ignored.
        if (service != null) {
            service.destroy();
        }
    }

    public boolean running(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    /** The running instance of a hosted service, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        // The map is keyed by type's name, so the cast matches the stored instance.
        return service == null ? null : type.cast(service.get());
    }

    /** The intents started for component type, in order. */
    public List<Intent> started(Class<?> type) {
        List<Intent> found = new ArrayList<>();
        // Locked while iterating, because service threads may add to the list at the same time.
        synchronized (started) {
            for (Intent i : started) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found.add(i);
                }
            }
        }
        return found;
    }

    public <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        synchronized (events) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
        }
        return found;
    }

    /**
     * Ends the TCP loop the way logout does and waits for its thread, whose last check would
     * otherwise clear the static running flag of the next test's loop; stops the services and the
     * stand-in.
     */
    public void close() {
        TCP_service tcp = service(TCP_service.class);
        if (tcp != null) {
            EventBus.getDefault().post(new LogoutEvent());
            try {
                // The loop's thread is read by reflection from TCP_service. join gives up after 5
                // s and carries on even if the thread still runs.
                Field thread = TCP_service.class.getDeclaredField("handlerThread");
                thread.setAccessible(true);
                ((Thread) thread.get(tcp)).join(5000);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Iterates over a copy, because destroy removes entries.
        for (String name : new ArrayList<>(services.keySet())) {
            destroy(name);
        }
        // server is non-null only for the no-argument constructor, which is also the only one that
        // registered on the bus. Pending commands are cleared again once the services are gone.
        if (server != null) {
            EventBus.getDefault().unregister(this);
            PendingCommands.getInstance().clear();
            server.close();
        }
    }
}
