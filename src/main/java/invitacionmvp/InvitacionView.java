/*
 * The screen-side calls the presenter makes: show or hide the text, run and stop the countdown,
 * sound and vibration, clear alerts, and leave for the main screen.
 */
package invitacionmvp;

/**
 * Implemented by InvitacionViajeActivity; InvitacionPresenter drives it.
 */
public interface InvitacionView {
    void goToMainScreen();

    void dismissAlerts();

    void showMessage(String message);

    void startCountdown();

    void startSound();

    void startVibration();

    void cancelCountdown();

    void stopAlarm();

    void hideMessage();
}
