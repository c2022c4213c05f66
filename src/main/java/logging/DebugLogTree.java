package logging;

import timber.log.Timber;

/**
 * Logs to logcat, tagged with the calling class. App plants it at start.
 */
public class DebugLogTree extends Timber.DebugTree {
}
