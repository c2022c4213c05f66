/*
 * Static, non-instantiable helper that applies the free-driver change to the preferences the
 * caller passes in.
 */
package status;

import ar.com.dratania.hq64.PrefsStore;

/**
 * What changes when the driver turns free.
 */
public final class LibreStateHandler {

    private LibreStateHandler() {
    }

    /**
     * A free driver has no trip in progress, so the accepted dispatch is forgotten.
     */
    public static void onLibre(PrefsStore prefs) {
        prefs.clearAcceptedDespachoInfo();
    }
}
