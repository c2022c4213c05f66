/*
 * Static helpers that each read the accepted DespachoInfo from PrefsStore, set one flag and save
 * the whole object back. Flags set by earlier calls are carried along, because each helper starts
 * from the stored copy.
 */
package despacho;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.model.DespachoInfo;

/**
 * Marks the steps of the accepted dispatch in its stored copy, once the step is sent.
 */
public class DespachoPrefs {

    /**
     * The dispatch was cancelled, so it is no longer active.
     */
    public static void markCancelled(PrefsStore prefs) {
        // Expects an accepted dispatch to be stored; a null from the store would throw on the next
        // step.
        DespachoInfo info = prefs.getAcceptedDespachoInfo();
        // Only the active flag changes; arrival and passenger flags keep the values they had.
        info.setActive(false);
        prefs.saveAcceptedDespachoInfo(info);
    }

    /**
     * The movil arrived where the passenger waits.
     */
    public static void markArrived(PrefsStore prefs) {
        DespachoInfo info = prefs.getAcceptedDespachoInfo();
        info.setEnDestino(true);
        prefs.saveAcceptedDespachoInfo(info);
    }

    /**
     * The passenger is on board.
     */
    public static void markPassengerOnBoard(PrefsStore prefs) {
        DespachoInfo info = prefs.getAcceptedDespachoInfo();
        info.setPassengerOnBoard(true);
        prefs.saveAcceptedDespachoInfo(info);
    }
}
