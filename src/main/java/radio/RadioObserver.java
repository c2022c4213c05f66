/*
 * Receiver of the results RadioConnection forwards; it is called only once it has been set as the
 * observer.
 */
package radio;

import se.lublin.humla.util.HumlaException;

/**
 * Told how the radio connection goes: ready to talk, or lost with the error that ended it.
 */
public interface RadioObserver {

    void onError(HumlaException e);

    void onReady();
}
