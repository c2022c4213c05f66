/*
 * Triggers the view's virtual-key haptic pulse, subject to the view's and the system's haptic
 * settings.
 */
package ui;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * The short vibration a tapped button gives.
 */
public class ClickFeedback {

    public static void perform(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
