package app.net;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Base for endpoints with a fixed name and port. Ordering between endpoints uses the port alone.
 */
public abstract class AbstractEndpoint implements Endpoint
{
    protected static final Logger LOGGER = Logger.getLogger(AbstractEndpoint.class.getName());

    private final String name;
    private final int port;

    protected AbstractEndpoint(String paramName, int paramPort)
    {
        name = paramName;
        port = paramPort;
    }

    /**
     * Returns each address in its textual form, in iteration order. Every element must be an
     * InetAddress, or the cast throws ClassCastException.
     */
    protected static List getHostAddresses(Collection paramAddresses)
    {
        List list = new ArrayList(paramAddresses.size());

        for (Iterator iterator = paramAddresses.iterator(); iterator.hasNext(); )
        {
            InetAddress inetaddress = (InetAddress)iterator.next();
            list.add(inetaddress.getHostAddress());
        }

        return list;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    /**
     * The result is negative, zero or positive as this port is below, equal to or above the other.
     */
    public final int comparePort(Endpoint paramEndpoint)
    {
        return getPort() - paramEndpoint.getPort();
    }

    /**
     * The name is ignored, so two endpoints on the same port compare as equal. A non-Endpoint
     * argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object paramObject)
    {
        return comparePort((Endpoint)paramObject);
    }

    @Override
    public final int getPort()
    {
        return port;
    }
}
