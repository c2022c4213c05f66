/*
 * A contract of display and control calls covering progress, start and stop buttons, the amount
 * and indicator animations, warnings, errors and messages. It also starts and stops the meter
 * service and registers on the event bus. showData takes a whole CalvevioData to display.
 */
package calvevio;

import ar.com.dratania.hq64.model.CalvevioData;
import ar.com.dratania.hq64.model.Tarifa;

/**
 * Implemented by CalvevioActivity; CalvevioPresenter drives it.
 */
public interface CalvevioView {
    void showWarning();

    boolean handleBackPress();

    void stopCalvevioService();

    void animateAmount();

    void hideProgress();

    void startCalvevioService(Tarifa tariffToUse, String instancia, boolean sendIntermediaReport);

    void showProgress();

    void animateIndicator();

    void registerEventBus();

    void unregisterEventBus();

    void hideStartButton();

    void showData(CalvevioData model);

    void showMessage(String message);

    void hideStopButton();

    void showError();

    void showStopButton();

    void hideAmount();

    void showStartButton();
}
