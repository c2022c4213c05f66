/*
 * A process-wide map of commands keyed by sequence id, kept in insertion order so that retries go
 * out oldest first. Commands enter through register. They leave through acknowledge, through
 * clear, or by being exhausted during retryPending, and findCommand reads them in between. Every
 * method locks the same instance, so these calls never interleave.
 */
package session;

import command.Command;
import services.Stoppable;
import transport.UdpMessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The UDP commands sent and not yet acknowledged, by sequence id. The UDP service looks a command
 * up to send it, an acknowledgement from the server removes it, and the retry service sends the
 * pending ones again until they are acknowledged or exhausted.
 */
public class PendingCommands implements Stoppable {

    private static final PendingCommands instance = new PendingCommands();

    private final Map<String, Command> pending = new LinkedHashMap<>();

    private PendingCommands() {
    }

    public static PendingCommands getInstance() {
        return instance;
    }

    /**
     * A command sent again keeps its place. Once the counter wraps, a new command replaces an old
     * one left under the same sequence id.
     */
    public synchronized void register(Command command) {
        pending.put(command.getSequenceId(), command);
    }

    /**
     * Returns null when no pending command has that sequence id.
     */
    public synchronized Command findCommand(String sequenceId) {
        return pending.get(sequenceId);
    }

    public synchronized void acknowledge(String sequenceId) {
        pending.remove(sequenceId);
    }

    /**
     * Called once per interval. Each pending command counts an attempt; those due are sent again
     * through sender, and those that used up their retries are dropped.
     */
    public synchronized void retryPending(UdpMessages sender) {
        // The loop walks a copy, so removing exhausted commands does not disturb iteration over
        // the live map.
        for (Command command : new ArrayList<>(pending.values())) {
            // A command that is neither due for resending nor exhausted stays in place for the
            // next pass.
            if (command.tryRetry()) {
                sender.sendQueued(command);
            } else if (command.isExhausted()) {
                pending.remove(command.getSequenceId());
            }
        }
    }

    @Override
    public synchronized void clear() {
        pending.clear();
    }
}
