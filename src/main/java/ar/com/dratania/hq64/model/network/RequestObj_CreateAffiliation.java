/*
 * Holds an app id, numeric id and message, plus device details read from android.os.Build when
 * each instance is constructed.
 */
package ar.com.dratania.hq64.model.network;

import android.os.Build;

import lombok.Data;

public @Data class RequestObj_CreateAffiliation
{
    String appid;
    int id;
    String message;
    final String apiLevel= Integer.toString(Build.VERSION.SDK_INT);
    final String androidVersion= Build.VERSION.RELEASE;
    final String brand= Build.BRAND;
    final String model= Build.MODEL;
    /**
     * These fields are final and initialized, so Lombok gives them getters but no setters.
     */
    final String appCode= Integer.toString(105);
    final String appVersion="18.5.3";
}
