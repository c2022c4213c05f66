/*
 * An immutable wrapper that hands the server's base list to subscribers; the list reference is
 * kept and returned as given.
 */
package events;

import ar.com.dratania.hq64.model.Base;

import java.util.List;

/**
 * Carries the bases list pushed by the server. It is never posted with an empty list.
 */
public class BasesUpdateEvent {

    private final List<Base> bases;

    public BasesUpdateEvent(List<Base> bases) {
        this.bases = bases;
    }

    public List<Base> getBases() {
        return bases;
    }
}
