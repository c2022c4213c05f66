/*
 * Chooses the splash route: when the view reports its service running it goes straight to main,
 * otherwise it asks for a 1.5-second wait that ends on the affiliation screen. Either way, a
 * stored certificate shorter than five elements makes the view request a new one.
 */
package ar.com.dratania.hq64.feature.splash;

import storage.CertificateStore;
import splash.SplashView;

public class SplashPresenter {
    private final SplashView view;
    private final CertificateStore store;

    public SplashPresenter(SplashView view) {
        this.view = view;
        this.store = CertificateStore.getInstance();
    }

    void start() {
        if (view.isServiceRunning()) {
            view.navigateToMain();
        } else {
            // After 1500 ms the view calls onWaitFinished.
            view.waitThenContinue(1500);
        }

        // a missing or too short certificate triggers a new generation
        if (store.getCertificate().length < 5) {
            // Runs after either navigation branch, so generation can start while the next screen
            // opens.
            view.requestCertificate();
        }
    }

    public void onWaitFinished() {
        view.navigateToAffiliation();
    }
}
