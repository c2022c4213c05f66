/*
 * Runs the taximeter screen flow around a shared TaximeterImpl. startCalvevio asks CalvevioFetcher
 * whether to start, and the answer comes back through the callback the constructor registers. Only
 * a positive status starts the service and swaps the buttons. Every stop path (the button, a
 * timeout, or a screen opened to stop) goes through stopCalvevio. onViewResumed rebuilds the
 * buttons from the meter's state, since the meter may have started or stopped while the screen was
 * away.
 */
package calvevio;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.bussiness.CxStatusListener;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import ar.com.dratania.hq64.model.api.calvevio.StartCalvevioResponseObj;

import app.calvevio.CalvevioFetcher;
import app.core.TaximeterImpl;
import json.JsonMapper;

/**
 * Taximeter screen logic. Start fetches the affiliation's tariff and, when the server allows it,
 * starts CalvevioService and marks the car busy; stop ends the meter, stops the service and marks
 * the car free. The amount is shown again on each TaximetroImporteUpdateEvent.
 */
public class CalvevioPresenter implements CalvevioFetcher.FetchCallback {

    private static final String TAG = "CalvevioPresenter";

    private final TaximeterImpl taximeter;
    private final CalvevioView view;
    private final CxStatusListener statusListener;
    private final CalvevioFetcher fetcher;
    private final PrefsStore prefs;

    public CalvevioPresenter(TaximeterImpl taximeter, CalvevioView view, CxStatusListener statusListener,
                             CalvevioFetcher fetcher, PrefsStore prefs) {
        this.taximeter = taximeter;
        this.view = view;
        this.statusListener = statusListener;
        this.fetcher = fetcher;
        this.prefs = prefs;
        // Registering here sends fetch answers to onSuccess and onError of this presenter.
        this.fetcher.setCallback(this);
    }

    /**
     * A meter already running is left as it is, since a new start would discard its trip.
     */
    public void startCalvevio() {
        if (taximeter.isActive())
            return;
        // prefs must already hold an affiliation with server parameters, because each getter in
        // the chain is dereferenced.
        Affiliation affiliation = prefs.getAffiliation();
        // Progress stays shown until onSuccess or onError hides it.
        view.showProgress();
        fetcher.fetchCalvevio(affiliation.getParameters().getServer().getDomain(), App.getAndroidId(),
                prefs.getDni(), affiliation.getMovil(), TAG);
    }

    /**
     * fromIntent is true when the panel opened the screen to stop the meter, false for the stop
     * button; both end the trip the same way.
     */
    public void stopCalvevio(boolean fromIntent) {
        // Guarding on isActive makes a second stop, such as a timeout after the button, do
        // nothing.
        if (!taximeter.isActive())
            return;
        // The meter stops first, so showData at the end receives the final amount.
        taximeter.stop();
        view.stopCalvevioService();
        statusListener.setLibre();
        view.hideStopButton();
        view.showStartButton();
        view.showData(taximeter.getData());
    }

    /**
     * A screen opened to stop the meter keeps the final amount shown.
     */
    public void onViewResumed(boolean stopFlag) {
        // The buttons follow the meter's current state, not the screen's previous one.
        if (taximeter.isActive()) {
            view.hideStartButton();
            view.showStopButton();
            view.showData(taximeter.getData());
        } else {
            view.showStartButton();
            view.hideStopButton();
            if (!stopFlag)
                view.hideAmount();
        }
    }

    public void onViewStarted() {
        view.registerEventBus();
    }

    public void onViewStopped() {
        view.unregisterEventBus();
    }

    public void onImporteUpdated() {
        view.showData(taximeter.getData());
        // Runs once per TaximetroImporteUpdateEvent, and only between onViewStarted and
        // onViewStopped, while the screen is registered.
        view.animateAmount();
        view.animateIndicator();
    }

    public void onTimeOut() {
        // A timeout ends the trip exactly as the stop button does.
        stopCalvevio(false);
    }

    /**
     * Leaving the screen while the meter runs only shows the warning.
     */
    public void onBackPressed() {
        if (taximeter.isActive())
            view.showWarning();
        else
            view.handleBackPress();
    }

    @Override
    public void onSuccess(String response) {
        view.hideProgress();
        StartCalvevioResponseObj result = new JsonMapper().parse(response, StartCalvevioResponseObj.class);
        // A refusal shows the server's message and leaves the start button in place, so the driver
        // can try again.
        if (!result.isStatus()) {
            view.showMessage(result.getMessage());
            return;
        }
        // Tariff, instance and report flag go to the service unchanged; the car is marked busy
        // only after the service has been asked to start.
        view.startCalvevioService(result.getTarifa(), result.getInstancia(), result.isReporte());
        statusListener.setOcupado();
        view.hideStartButton();
        view.showStopButton();
    }

    @Override
    public void onError(int statusCode) {
        view.hideProgress();
        // Every failure shows the same generic error; the status code is not shown.
        view.showError();
    }
}
