/*
 * An immutable bus message carrying one flag, read through isChanged; it holds no base data
 * itself.
 */
package events;

/**
 * Posted when the own base is assigned or removed. changed is true only when the moviles queued in
 * the held base differ from the new ones.
 */
public class BasesChangedEvent {

    private final boolean changed;

    public BasesChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
