/*
 * A static facade over Timber: log writes at info level and debug at debug level, formatting
 * message with args as String.format does.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log, through the trees planted in Timber.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }
}
