/*
 * Singleton that keeps one byte array in the default SharedPreferences as a single Base64 string
 * and decodes it again on each read. Writes use commit, so the value is stored by the time
 * saveCertificate returns. Every read returns a newly decoded array.
 */
package storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import ar.com.dratania.hq64.App;

/**
 * The radio client certificate (PKCS12 bytes) kept as Base64 in the default SharedPreferences.
 * GenerateCertificateWorker saves it; the splash and ConnectServerWorker read it.
 */
public class CertificateStore {

    private static final String SP_CERTIFICATE = "ar.com.dratania.hq64.SP_CERTIFICATE";

    private static final CertificateStore instance = new CertificateStore();

    public static CertificateStore getInstance() {
        return instance;
    }

    /**
     * Never null: an empty array when no certificate is stored.
     */
    public byte[] getCertificate() {
        String encoded = PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getString(SP_CERTIFICATE, null);
        if (encoded == null)
            return new byte[0];
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public void saveCertificate(byte[] certificate) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        // NO_WRAP is used on both sides, so encoding and decoding match; a stored string that is
        // not valid Base64 makes decode throw IllegalArgumentException.
        editor.putString(SP_CERTIFICATE, Base64.encodeToString(certificate, Base64.NO_WRAP));
        editor.commit();
    }

    private CertificateStore() {}
}
