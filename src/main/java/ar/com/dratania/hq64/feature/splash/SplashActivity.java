package ar.com.dratania.hq64.feature.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.main.MainActivity;

import certgen.CertificateMaker;
import splash.SplashView;

import androidx.work.WorkInfo;

/**
 * Splash screen. The presenter picks the next screen and may also ask for a certificate; this
 * class only carries out those requests.
 */
public class SplashActivity extends AppCompatActivity implements SplashView {

    SplashPresenter presenter;
    private final Handler handler = new Handler();

    @Override
    public void navigateToMain() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        // finish() removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public boolean isServiceRunning() {
        return UDP_service.isRunning();
    }

    @Override
    public void requestCertificate() {
        // The observer gets each status value of the generation.
        CertificateMaker.generate(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                handleStatus(workInfo);
            }

            public void handleStatus(WorkInfo workInfo) {
                if (workInfo != null) {
                    // the status is only inspected; no further action is taken on it
                    new StringBuilder().append("Certificate Generation Status: ").append(workInfo.getState());
                    workInfo.getState().equals(WorkInfo.State.SUCCEEDED);
                }
            }
        });

    }

    @Override
    public void navigateToAffiliation() {
        Intent affiliationIntent = new Intent(getApplicationContext(), CheckAffiliationActivity.class);
        startActivity(affiliationIntent);
        finish();
    }

    @Override
    public void waitThenContinue(long millis) {
        // A Handler built without a Looper binds to the creating thread, here the main thread, so
        // onWaitFinished runs on the UI thread after millis, unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onWaitFinished();
            }
        }, millis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The presenter is created after setContentView, so view calls made during start() find
        // the layout inflated.
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
