/*
 * Tests the network-info extension through AirHost against Robolectric's connectivity and
 * telephony services. Helpers set the active network and join several no-argument answers into one
 * string, so each test compares a single line. The tests cover the constant answers, the defaults
 * of a disabled context, and the interface list checked field by field against
 * java.net.NetworkInterface. They also cover reachability and WWAN following the active network,
 * the change event tied to the context's lifetime, and the telephony answers.
 */
package com.elsarix.extension.networkinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.networkinfo.controller.NetworkInterface;
import com.elsarix.extension.networkinfo.events.NetworkInfoEvent;
import com.elsarix.extension.networkinfo.functions.GetInterfacesFunction;

import examples.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

    AirHost host;

    @Before
    public void setUp() {
        host = new AirHost(new NetworkInfoExtension());
    }

    /**
     * A negative type clears the active network info, so there is no active network; any other
     * type becomes a connected network of that type, such as ConnectivityManager.TYPE_MOBILE.
     */
    void setActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Each name is called with no arguments and its answer made text with String.valueOf, so a
     * null answer reads "null" and string answers appear quoted, as the expected texts show; the
     * texts are joined by single spaces.
     */
    String answers(String... names) throws Exception {
        List<String> answers = new ArrayList<>();
        for (String name : names) answers.add(String.valueOf(host.call(name)));
        return String.join(" ", answers);
    }

    @Test
    public void answersItsSupportVersionAndImplementation() throws Exception {
        assertEquals("true \"1.0\" \"Android\"", answers("isSupported", "version", "implementation"));
    }

    @Test
    public void aDisabledContextAnswersDefaults() throws Exception {
        ((NetworkInfoContext) host.context).enabled = false;
        assertEquals("false false false null false \"\" \"\"", answers("isSupported", "isReachable", "isWWAN",
                "getInterfaces", "telephony_isSupported", "telephony_getPhoneType", "telephony_getNetworkOperatorName"));
    }

    @Test
    public void getInterfacesListsTheDevicesInterfacesWithTheirAddresses() throws Exception {
        // The extension's list is compared by index, so it must keep the order of
        // java.net.NetworkInterface's enumeration. A missing hardware address or broadcast is
        // expected as "", a hardware address as colon-separated hex, and ipVersion follows whether
        // the address is an Inet6Address.
        List<java.net.NetworkInterface> device = Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
        FREArray interfaces = (FREArray) host.call("getInterfaces");
        assertEquals(device.size(), interfaces.getLength());
        for (int i = 0; i < device.size(); i++) {
            FREObject ni = interfaces.getObjectAt(i);
            assertEquals(device.get(i).getName(), ni.getProperty("name").getAsString());
            assertEquals(device.get(i).getDisplayName(), ni.getProperty("displayName").getAsString());
            byte[] hardware = device.get(i).getHardwareAddress();
            assertEquals(hardware == null ? "" : HexFormat.ofDelimiter(":").formatHex(hardware),
                    ni.getProperty("hardwareAddress").getAsString());
            assertEquals(device.get(i).getMTU(), ni.getProperty("mtu").getAsInt());
            assertEquals(device.get(i).isUp(), ni.getProperty("active").getAsBool());
            FREArray addresses = (FREArray) ni.getProperty("addresses");
            assertEquals(device.get(i).getInterfaceAddresses().size(), addresses.getLength());
            for (int a = 0; a < addresses.getLength(); a++) {
                java.net.InterfaceAddress expected = device.get(i).getInterfaceAddresses().get(a);
                FREObject address = addresses.getObjectAt(a);
                assertEquals(expected.getAddress().getHostAddress(), address.getProperty("address").getAsString());
                assertEquals(expected.getBroadcast() == null ? "" : expected.getBroadcast().getHostAddress(),
                        address.getProperty("broadcast").getAsString());
                assertEquals(expected.getNetworkPrefixLength(), address.getProperty("prefixLength").getAsInt());
                assertEquals(expected.getAddress() instanceof java.net.Inet6Address ? "IPV6" : "IPV4",
                        address.getProperty("ipVersion").getAsString());
            }
        }
    }

    @Test
    public void anInterfaceWithoutAddressesKeepsAnEmptyList() throws Exception {
        // This is the extension's own NetworkInterface, not java.net's, filled with only a name
        // and an empty address list; the converter must still give an "addresses" array, of length
        // 0.
        NetworkInterface ni = new NetworkInterface();
        ni.name = "rmnet0";
        ni.addresses = new ArrayList<>();
        FREObject converted = new GetInterfacesFunction().freObjectFromNetworkInterface(ni);
        assertEquals("rmnet0 0", converted.getProperty("name").getAsString() + " "
                + ((FREArray) converted.getProperty("addresses")).getLength());
    }

    @Test
    public void reachabilityAndWWANFollowTheActiveNetwork() throws Exception {
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("true true", answers("isReachable", "isWWAN"));
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("true false", answers("isReachable", "isWWAN"));
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network that is present but disconnected counts as neither reachable nor WWAN,
        // the same as having no network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("false false", answers("isReachable", "isWWAN"));
        setActiveNetwork(-1);
        assertEquals("false false", answers("isReachable", "isWWAN"));
    }

    @Test
    public void aConnectivityChangeIsAnEventWhileTheControllerLives() throws Exception {
        // Each host.call idles the main looper, so broadcasts are delivered before events are
        // read. A broadcast while the network is unchanged raises nothing. After the network goes
        // away, the next broadcast raises one CHANGE event with an empty level, and after dispose
        // a broadcast raises none.
        host.activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.call("isReachable");
        assertEquals(List.of(), host.events());
        setActiveNetwork(-1);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.call("isReachable");
        assertEquals(List.of(NetworkInfoEvent.CHANGE + " | "), host.events());

        host.context.dispose();
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.call("version");
        assertEquals(List.of(), host.events());
    }

    @Test
    public void telephonyAnswersThePhoneTypeAndOperator() throws Exception {
        TelephonyManager tm = (TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The TelephonyManager shadow supplies the GSM phone type, answered as "gsm", and the
        // operator name, answered as given.
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setNetworkOperatorName("Carrier");
        assertEquals("true \"gsm\" \"Carrier\"", answers("telephony_isSupported", "telephony_getPhoneType",
                "telephony_getNetworkOperatorName"));
    }
}
