/*
 * Holds an app bundle string and a forceUpdate flag, with Lombok-generated accessors.
 */
package ar.com.dratania.hq64.model.network;

import lombok.Data;

public @Data class ResponseObj_ChkUpdates {
    private String appBundle;
    private boolean forceUpdate;
}
