/*
 * Builds three connected Wi-Fi networks in Robolectric's ConnectivityManager, each with its own
 * DNS servers, and gives only network 2 a default route. minidns's DnsClient.findDNS is read right
 * after LinkDnsProvider.create, so create is what makes the provider's list the one DnsClient
 * uses. The expected list puts the default-route network's servers first, then the others in the
 * order they were added. With every network removed, the provider returns null.
 */
package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.minidns.DnsClient;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LinkDnsProviderTest {

    @Test
    public void serversOfTheDefaultRouteLinkComeFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        // Drops the networks Robolectric sets up by default, so only the three added below exist.
        connectivity.clearAllNetworks();
        addNetwork(connectivity, 1, false, "192.0.2.1");
        addNetwork(connectivity, 2, true, "198.51.100.1", "198.51.100.2");
        addNetwork(connectivity, 3, false, "203.0.113.1");

        LinkDnsProvider provider = LinkDnsProvider.create(context);

        assertEquals(Arrays.asList("198.51.100.1", "198.51.100.2", "192.0.2.1", "203.0.113.1"), DnsClient.findDNS());
        connectivity.clearAllNetworks();
        // With no networks at all the answer is null, not an empty list.
        assertNull(provider.getDnsServerAddresses());
    }

    private static void addNetwork(ShadowConnectivityManager connectivity, int id, boolean defaultRoute, String... servers) throws Exception {
        Network network = ShadowNetwork.newInstance(id);
        // Every network is reported as connected Wi-Fi, so only the route tells them apart.
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LinkProperties properties = new LinkProperties();
        for (String server : servers) {
            properties.addDnsServer(InetAddress.getByName(server));
        }
        properties.addRoute(new RouteInfo(new IpPrefix(defaultRoute ? "0.0.0.0/0" : "192.0.2.0/24"), null, null));
        connectivity.setLinkProperties(network, properties);
    }
}
