/*
 * Two device queries behind an interface: a brand check and the SDK level.
 */
package ar.com.dratania.hq64;

public interface DeviceInfo {
    boolean isSamsungDevice();
    int getSdkVersion();
}
