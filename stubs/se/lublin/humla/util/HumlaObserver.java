/*
 * Stand-in for the se.lublin.humla voice library, which no package registry serves: the observer
 * of a HumlaService, with empty defaults so a subclass overrides only what it needs.
 */
package se.lublin.humla.util;

import se.lublin.humla.model.IUser;

public abstract class HumlaObserver {

    public void onConnecting() {
    }

    /**
     * The connection is up and synchronized with the server.
     */
    public void onConnected() {
    }

    public void onDisconnected(HumlaException e) {
    }

    public void onUserConnected(IUser user) {
    }

    public void onUserStateUpdated(IUser user) {
    }

    public void onUserTalkStateUpdated(IUser user) {
    }

    public void onLogInfo(String message) {
    }

    public void onLogWarning(String message) {
    }

    public void onLogError(String message) {
    }
}
