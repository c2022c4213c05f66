/*
 * Contract for a location provider. A listener gets every fix as either a plain or a significant
 * update, start and stop control the updates, and a settings check reports one of four outcomes.
 */
package location;

import com.google.android.gms.common.api.ResolvableApiException;

public interface LocationSource {

    void checkLocationSettings(ResolutionCallback callback);

    void setListener(LocationListener listener);

    void start();

    void stop();

    interface LocationListener {
        void onLocationUpdate(Position position);
        void onSignificantLocationChange(Position position);
    }

    interface ResolutionCallback {

        void onLocationSettingsOk();
        void onResolutionRequired(ResolvableApiException exception);
        void onLocationSettingsUnavailable();
        void onLocationSettingsCheckCancelled();

    }
}
