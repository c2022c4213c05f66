package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the system's part for started services, which Robolectric only records: each hosted class
 * gets one instance, created on its first start and given every start; a stop destroys it.
 */
public class ServiceHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Class<? extends Service>> hosted;
    private final Map<Class<?>, ServiceController<? extends Service>> live = new HashMap<>();
    /** Starts of services this host does not run, in order. */
    public final List<Intent> others = new ArrayList<>();
    private int startId;

    @SafeVarargs
    public ServiceHost(Class<? extends Service>... hosted) {
        this.hosted = Arrays.asList(hosted);
    }

    /** Hands on the stops, then the starts, recorded since the last call; then runs the main looper. */
    public ServiceHost run() {
        ShadowApplication shadow = shadowOf(app);
        for (Intent stop; (stop = shadow.getNextStoppedService()) != null; ) {
            for (Class<?> type : hosted) {
                if (type.getName().equals(stop.getComponent().getClassName()) && live.containsKey(type)) {
                    live.remove(type).destroy();
                }
            }
        }
        for (Intent start; (start = shadow.getNextStartedService()) != null; ) {
            Class<? extends Service> type = null;
            for (Class<? extends Service> candidate : hosted) {
                if (candidate.getName().equals(start.getComponent().getClassName())) {
                    type = candidate;
                }
            }
            if (type == null) {
                others.add(start);
                continue;
            }
            ServiceController<? extends Service> controller = live.get(type);
            if (controller == null) {
                live.put(type, controller = Robolectric.buildService(type, start).create());
            }
            controller.withIntent(start).startCommand(0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs as run() does until done holds; fails after 10 s. */
    public void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run();
        }
    }

    /** The live instance, or null when it is not running. */
    public <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = live.get(type);
        return controller == null ? null : type.cast(controller.get());
    }

    /** Destroys every live instance. */
    public void close() {
        for (ServiceController<? extends Service> controller : live.values()) {
            controller.destroy();
        }
        live.clear();
    }
}
