/*
 * Keeps one shared CxStats with the app's connection and timing marks behind a singleton whose
 * methods all lock the instance. The mark methods stamp the current time, and the set methods
 * store a Date the caller passes. getStats returns the live object itself, so later updates show
 * through it, and reads made through it happen outside these locks.
 */
package app.core;

import ar.com.dratania.hq64.model.CxStats;

import java.util.Date;

public class StatsTracker {
    private static StatsTracker instance = new StatsTracker();
    private CxStats stats = new CxStats();

    private StatsTracker() {

    }
    public static synchronized StatsTracker getInstance() { return instance; }
    public synchronized CxStats getStats() { return this.stats; }
    public synchronized void setConnectedTCP(boolean value) {
        this.stats.setConnectedTCP(value);
    }
    public synchronized void markLocationUpdate() {
        this.stats.setLastLocationUpdate(new Date());
    }
    public synchronized void setLastRxTCP(Date date) {
        this.stats.setLastRxTCP(date);
    }
    public synchronized void setLastRxUDP(Date date) {
        this.stats.setLastRxUDP(date);
    }
    public synchronized void markBalizaTime() {
        this.stats.setLastBaliza(new Date());
    }
    public synchronized void markKeepAlive() {
        this.stats.setLastKeepAlive(new Date());
    }
    public synchronized void setLastTxTCP(Date date) {
        this.stats.setLastTxTCP(date);
    }
    public synchronized void setLastTxUDP(Date date) {
        this.stats.setLastTxUDP(date);
    }
}
