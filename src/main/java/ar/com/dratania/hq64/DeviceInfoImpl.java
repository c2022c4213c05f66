/*
 * Eager singleton over android.os.Build: the instance exists from class load and the private
 * constructor blocks others; the brand check compares Build.BRAND case-insensitively to one fixed
 * name.
 */
package ar.com.dratania.hq64;

import android.os.Build;

public class DeviceInfoImpl
        implements DeviceInfo
{
    private static DeviceInfo instance = new DeviceInfoImpl();

    public static synchronized DeviceInfo getInstance() {
        return instance;
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean isSamsungDevice() {
        return Build.BRAND.equalsIgnoreCase("SAMSUNG");
    }

    private DeviceInfoImpl() {
    }
}
