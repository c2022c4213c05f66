package app.net;

import java.util.List;

/**
 * Raw Comparable. AbstractEndpoint orders endpoints by port.
 */
public interface Endpoint extends Comparable
{
    String getName();
    int getPort();
    List getAddresses();
    boolean isAvailable();
}
