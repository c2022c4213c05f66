/*
 * Holds only the callback type that UdpMessages callers pass with each command.
 */
package retry;

import command.Command;

/**
 * A UDP command is tried again a bounded number of times before it is given up.
 */
public interface Retryable {

    /**
     * Told once, when a command has used up its retries without being acknowledged.
     */
    interface Listener {
        void onExhausted(Command retryable);
    }
}
