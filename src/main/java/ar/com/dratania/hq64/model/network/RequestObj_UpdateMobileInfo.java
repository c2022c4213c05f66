/*
 * Holds an app id and numeric id with a fixed updateMobileInfo command, plus options carrying
 * device details, a Firebase id and gender.
 */
package ar.com.dratania.hq64.model.network;

import android.os.Build;

import ar.com.dratania.hq64.SharedPref;
import lombok.Data;

public @Data class RequestObj_UpdateMobileInfo {
    String appid;
    int id;

    private final String command = "updateMobileInfo";


    public @Data
    class Options {
        final String apiLevel = Integer.toString(Build.VERSION.SDK_INT);
        final String androidVersion = Build.VERSION.RELEASE;
        final String brand = Build.BRAND;
        final String model = Build.MODEL;
        final String appCode = Integer.toString(105);
        final String appVersion = "18.5.3";
        /**
         * Each of these two fields creates its own SharedPref and reads the stored value once,
         * when Options is constructed.
         */
        final String firebaseToken = new SharedPref().getFirebaseId();
        final String gender = new SharedPref().getGenero();
    }

    /**
     * Options is an inner class, so it is created here through this request instance.
     */
    Options options = new Options();
}
