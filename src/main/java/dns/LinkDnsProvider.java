/*
 * Supplies DNS server addresses to MiniDNS from Android's connectivity service.
 * getDnsServerAddresses walks each network's link properties and puts the servers of links with a
 * default route ahead of the others. create builds a provider and registers it with DnsClient's
 * lookup mechanisms. isAvailable limits use to API level 21 and up.
 */
package dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;

import app.net.AbstractEndpoint;

import org.minidns.DnsClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkDnsProvider extends AbstractEndpoint{
    private final ConnectivityManager connectivityManager;

    @Override
    public List<String> getDnsServerAddresses(){
        Network[] networks = connectivityManager.getAllNetworks();

        if(networks == null){
            return null;
        }else{
            // Starts with room for two servers per network; the list grows if more are found.
            List addresses = new ArrayList(networks.length * 2);
            int count = networks.length;

            for(int index = 0; index < count; ++index){
                Network network = networks[index];
                LinkProperties properties = connectivityManager.getLinkProperties(network);

                if(properties == null){
                    continue;
                }

                // Links with a  default route should be favoured
                if(hasDefaultRoute(properties)){
                    // Inserting at index 0 puts default-route servers first. With several such
                    // links, a later network's servers end up ahead of an earlier one's.
                    addresses.addAll(0, AbstractEndpoint.getHostAddresses(properties.getDnsServers()));
                }else{
                    // Following any default route DNS servers,
                    // add the reminder, if any
                    addresses.addAll(AbstractEndpoint.getHostAddresses(properties.getDnsServers()));
                }
            }

            // Returns null, not an empty list, both when there are no networks and when none
            // reports DNS servers.
            if(addresses.isEmpty()){
                // Found an array of networks, however, there isn't an address available
                addresses = null;
            }

            return addresses;
        }
    }

    private static boolean hasDefaultRoute(LinkProperties properties){
        Iterator iterator = properties.getRoutes().iterator();

        while(iterator.hasNext()){
            RouteInfo route = (RouteInfo)iterator.next();
            if(route.isDefaultRoute()){
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isAvailable(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    /**
     * Registers the provider with MiniDNS's DnsClient before returning it.
     */
    public static LinkDnsProvider create(Context context){
        LinkDnsProvider provider = new LinkDnsProvider(context);
        DnsClient.addDnsServerLookupMechanism(provider);
        return provider;
    }
    public LinkDnsProvider(Context context){
        // Passes the simple class name and the value 998 to the AbstractEndpoint constructor.
        super(LinkDnsProvider.class.getSimpleName(), 998);
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
