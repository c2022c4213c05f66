/*
 * initialize must run before anything in a test calls WorkManager.getInstance, and reset after the
 * test. Between the two, every getInstance returns the delegate built here, whose executors run
 * enqueued work synchronously on the calling thread.
 */
package testsupport;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;

/**
 * WorkManager's test initialisation, done as work-testing's WorkManagerTestInitHelper does it (that
 * artifact is not served here): a fresh WorkManager for this test's App, from App's configuration,
 * its database in memory and its work run at once on the thread that enqueues it.
 */
public final class TestWorkManager {

    public static void initialize() {
        Application app = RuntimeEnvironment.getApplication();
        // One executor for WorkManager's work, its task executor and its internal task executor,
        // so enqueue, scheduling and execution all happen inline.
        Executor now = Runnable::run;
        // The application is cast to Configuration.Provider, so a test App that does not implement
        // it throws ClassCastException here.
        Configuration configuration = new Configuration.Builder(((Configuration.Provider) app).getWorkManagerConfiguration())
                .setExecutor(now).setTaskExecutor(now).build();
        // The final true selects an in-memory database. setDelegate makes this the instance
        // getInstance returns.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(now), true));
    }

    /** Hands WorkManager back to its default instance, so later tests don't reach this test's. */
    public static void reset() {
        // With a null delegate, getInstance falls back to the default instance.
        WorkManagerImpl.setDelegate(null);
    }

    private TestWorkManager() {}
}
