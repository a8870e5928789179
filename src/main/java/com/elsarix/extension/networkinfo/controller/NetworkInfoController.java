/*
 * Answers network questions for the network-info extension and reports connectivity changes. The
 * constructor registers a connectivity receiver on the application context; dispose unregisters it
 * and releases the telephony controller, so dispose must run only once, because unregistering
 * twice throws. getInterfaces copies the java.net interfaces into the extension's objects, while
 * isReachable and isWWAN read the active network from ConnectivityManager. The telephony
 * controller is created on first use and shares the context.
 */
package com.elsarix.extension.networkinfo.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.networkinfo.events.NetworkInfoEvent;
import com.elsarix.extension.networkinfo.telephony.TelephonyController;

import java.net.Inet6Address;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkInfoController {

    private IExtensionContext _extContext;
    private TelephonyController _telephony = null;
    private final Context _appContext;

    /**
     * Tells ActionScript each time connectivity changes while this controller lives.
     */
    private final BroadcastReceiver _connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state current at registration is not a change.
            if (!isInitialStickyBroadcast()) {
                _extContext.dispatchEvent(NetworkInfoEvent.CHANGE, "");
            }
        }
    };

    public NetworkInfoController(IExtensionContext context) {
        _extContext = context;
        // The receiver is registered on the application context, so it is tied to the application
        // rather than to the activity. dispose must unregister it from this same context.
        _appContext = context.getActivity().getApplicationContext();
        _appContext.registerReceiver(_connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void dispose() {
        _appContext.unregisterReceiver(_connectivityReceiver);
        if (_telephony != null) {
            _telephony.dispose();
            _telephony = null;
        }
        // After this, telephony() would hand a null context to a new TelephonyController.
        _extContext = null;
    }

    public TelephonyController telephony() {
        if (_telephony == null) {
            _telephony = new TelephonyController(_extContext);
        }
        return _telephony;
    }

    public List<NetworkInterface> getInterfaces() throws SocketException {
        List<NetworkInterface> interfaces = new ArrayList<>();
        for (java.net.NetworkInterface ni : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            NetworkInterface networkInterface = new NetworkInterface();
            networkInterface.name = ni.getName();
            networkInterface.displayName = ni.getDisplayName();
            networkInterface.mtu = ni.getMTU();
            // For example, bytes 0a and ff give "0a:ff"; an interface without a hardware address
            // gives "".
            networkInterface.hardwareAddress = hardwareAddressAsText(ni.getHardwareAddress());
            networkInterface.active = ni.isUp();
            networkInterface.addresses = new ArrayList<>();
            for (java.net.InterfaceAddress ia : ni.getInterfaceAddresses()) {
                InterfaceAddress interfaceAddress = new InterfaceAddress();
                interfaceAddress.address = ia.getAddress().getHostAddress();
                // IPv6 addresses and interfaces without broadcast return null here, so broadcast
                // keeps its initial value.
                if (ia.getBroadcast() != null) {
                    interfaceAddress.broadcast = ia.getBroadcast().getHostAddress();
                }
                interfaceAddress.prefixLength = ia.getNetworkPrefixLength();
                // Any address that is not an Inet6Address is labelled "IPV4".
                interfaceAddress.ipVersion = ia.getAddress() instanceof Inet6Address ? "IPV6" : "IPV4";
                networkInterface.addresses.add(interfaceAddress);
            }
            interfaces.add(networkInterface);
        }
        return interfaces;
    }

    /**
     * Hex bytes joined by colons, or "" when the interface has none.
     */
    static String hardwareAddressAsText(byte[] address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; address != null && i < address.length; i++) {
            // %02x prints a negative byte as its unsigned two hex digits, so (byte)0xff becomes
            // "ff" and not "-1". The colon goes before every byte but the first.
            text.append(i > 0 ? ":" : "").append(String.format("%02x", address[i]));
        }
        return text.toString();
    }

    public boolean isReachable() {
        android.net.NetworkInfo info = activeNetwork();
        // With no active network this is false.
        return info != null && info.isConnected();
    }

    public boolean isWWAN() {
        android.net.NetworkInfo info = activeNetwork();
        // Only TYPE_MOBILE counts, so Wi-Fi gives false, as does having no active network.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private android.net.NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) _appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which both callers check.
        return cm.getActiveNetworkInfo();
    }
}
