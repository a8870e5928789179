/*
 * Prints each NetworkInfo function's answer, then drops the active network and broadcasts
 * CONNECTIVITY_ACTION to show the events and the isReachable answer that follow. Finally it calls
 * isReachable directly with a CrossPromo context and reads the events from that context, not from
 * the host's.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elsarix.extension.networkinfo.NetworkInfoExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts NetworkInfo: `mvn -q test -Dtest=NetworkInfoExample`. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoExample {
    @Test
    public void run() throws Exception {
        AirHost host = new AirHost(new NetworkInfoExtension());
        for (String name : new String[]{"isSupported", "version", "implementation", "getInterfaces", "isReachable",
                "isWWAN", "telephony_isSupported", "telephony_getPhoneType", "telephony_getNetworkOperatorName"}) {
            host.print(name);
        }

        // The device loses its network, and the system says so.
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow ConnectivityManager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.printEvents();
        host.print("isReachable");

        // A mistaken call: a context cast to another extension's is reported as an error.
        com.adobe.fre.FREContext other = new com.draletra.nativeExtensions.crosspromo.CrossPromoExtensionContext();
        // The function is taken from the host's map and called with the foreign context and null
        // args. Its events are dispatched on that context, so they are read from it.
        System.out.println("isReachable on another extension's context -> " + host.functions.get("isReachable").call(other, null));
        for (String[] event : other.takeStatusEvents()) System.out.println("    event: " + event[0] + " | " + event[1]);
        host.context.dispose();
    }
}
