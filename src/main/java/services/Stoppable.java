/*
 * Single-method contract for state that can be emptied, as PendingCommands does.
 */
package services;

/**
 * Something the dispatch panel clears when it goes back to its start screen.
 */
public interface Stoppable {
    void clear();
}
