/*
 * Supplies system services and a reconnect action for the idle check.
 */
package location;

import android.app.KeyguardManager;
import android.os.PowerManager;

public interface PlatformServices {

    void reconnect();

    KeyguardManager getKeyguardManager();

    PowerManager getPowerManager();
}
