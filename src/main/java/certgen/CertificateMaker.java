/*
 * Starts a one-off background job that runs GenerateCertificateWorker and hands its progress back
 * to a caller. The job is enqueued first, then its LiveData is looked up by the request id. The
 * observer sees the job's states from enqueued onward, for as long as the owner's lifecycle
 * allows.
 */
package certgen;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ar.com.dratania.hq64.App;
import ar.com.dratania.radio.worker.GenerateCertificateWorker;

/**
 * Asks WorkManager to make the radio client certificate, and hands each state of that work to the
 * observer while the owner is alive.
 */
public class CertificateMaker {

    public static void generate(LifecycleOwner owner, Observer<WorkInfo> observer) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GenerateCertificateWorker.class).build();
        // Uses the application context, so no activity is held by WorkManager.
        WorkManager workManager = WorkManager.getInstance(App.getContext());
        workManager.enqueue(request);
        // Each call enqueues a separate request, and observing by its id means the observer sees
        // only this run. LiveData stops delivering when the owner is destroyed, while the work
        // itself stays with WorkManager.
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(owner, observer);
    }

    /**
     * No instances; only the static entry point is used.
     */
    private CertificateMaker() {}
}
