/*
 * Choices the splash logic acts on: go to main or affiliation, ask for a certificate, or wait a
 * number of milliseconds.
 */
package splash;

/**
 * Implemented by SplashActivity; SplashPresenter decides which of these to call.
 */
public interface SplashView {
    void navigateToMain();

    boolean isServiceRunning();

    void requestCertificate();

    void navigateToAffiliation();

    void waitThenContinue(long millis);
}
