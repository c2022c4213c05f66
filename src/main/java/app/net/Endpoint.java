package app.net;

import java.util.List;

import org.minidns.dnsserverlookup.DnsServerLookupMechanism;

/**
 * A MiniDNS lookup of DNS servers. AbstractEndpoint orders endpoints by priority.
 */
public interface Endpoint extends DnsServerLookupMechanism
{
    String getName();
    int getPriority();
    List<String> getDnsServerAddresses();
    boolean isAvailable();
}
