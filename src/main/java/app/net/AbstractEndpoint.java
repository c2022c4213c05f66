package app.net;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.minidns.dnsserverlookup.DnsServerLookupMechanism;

/**
 * Base for endpoints with a fixed name and priority. Ordering between endpoints uses the priority
 * alone, the lowest first.
 */
public abstract class AbstractEndpoint implements Endpoint
{
    protected static final Logger LOGGER = Logger.getLogger(AbstractEndpoint.class.getName());

    private final String name;
    private final int priority;

    protected AbstractEndpoint(String name, int priority)
    {
        this.name = name;
        this.priority = priority;
    }

    /**
     * Returns each address in its textual form, in iteration order. Every element must be an
     * InetAddress, or the cast throws ClassCastException.
     */
    protected static List getHostAddresses(Collection addresses)
    {
        List list = new ArrayList(addresses.size());

        for (Iterator iterator = addresses.iterator(); iterator.hasNext(); )
        {
            InetAddress address = (InetAddress)iterator.next();
            list.add(address.getHostAddress());
        }

        return list;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    /**
     * The result is negative, zero or positive as this priority is below, equal to or above the
     * other.
     */
    public final int comparePriority(DnsServerLookupMechanism other)
    {
        return getPriority() - other.getPriority();
    }

    /**
     * The name is ignored, so two endpoints of the same priority compare as equal.
     */
    @Override
    public int compareTo(DnsServerLookupMechanism other)
    {
        return comparePriority(other);
    }

    @Override
    public final int getPriority()
    {
        return priority;
    }
}
