/*
 * Turns the controller's list of network interfaces into an ActionScript Array of NetworkInterface
 * objects. call walks the list and hands each entry to freObjectFromNetworkInterface, which copies
 * the scalar fields and builds a Vector of InterfaceAddress objects through
 * freObjectFromInterfaceAddress. Any exception from either helper stops the walk and is passed to
 * FREUtils.handleException.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;
import com.elsarix.extension.networkinfo.controller.InterfaceAddress;
import com.elsarix.extension.networkinfo.controller.NetworkInterface;

import java.util.List;

public class GetInterfacesFunction implements FREFunction {

    public FREObject call(FREContext extContext, FREObject[] argv) {
        FREArray interfaces = null;
        try {
            final NetworkInfoContext context = (NetworkInfoContext) extContext;
            if (context.enabled) {
                final List<NetworkInterface> nis = context.controller().getInterfaces();
                // The array is sized up front and filled by index, so a failure midway returns it
                // with the remaining slots unfilled.
                interfaces = FREArray.newArray(nis.size());
                for (int i = 0; i < nis.size(); i++) {
                    interfaces.setObjectAt(i, freObjectFromNetworkInterface(nis.get(i)));
                }
            }

        } catch (Exception e) {
            FREUtils.handleException(extContext, e);
        }
        // Null when the context is disabled or when an exception struck before the array was
        // created.
        return interfaces;
    }

    public FREObject freObjectFromNetworkInterface(final NetworkInterface networkInterface) throws Exception {
        // The ActionScript class is built by name with no constructor arguments, so the property
        // names set below must match its public properties.
        FREObject ret = FREObject.newObject("com.elsarix.extension.networkinfo.NetworkInterface", null);
        ret.setProperty("name", FREObject.newObject(networkInterface.name));
        ret.setProperty("displayName", FREObject.newObject(networkInterface.displayName));
        ret.setProperty("mtu", FREObject.newObject(networkInterface.mtu));
        ret.setProperty("hardwareAddress", FREObject.newObject(networkInterface.hardwareAddress));
        ret.setProperty("active", FREObject.newObject(networkInterface.active));

        // The third argument makes this a fixed-length typed Vector sized to the address count; an
        // empty address list gives a zero-length Vector.
        final FREArray addresses = FREArray.newArray("com.elsarix.extension.networkinfo.InterfaceAddress", networkInterface.addresses.size(), true);
        for (int i = 0; i < networkInterface.addresses.size(); i++) {
            addresses.setObjectAt(i, freObjectFromInterfaceAddress(networkInterface.addresses.get(i)));
        }
        ret.setProperty("addresses", addresses);

        return ret;
    }

    public FREObject freObjectFromInterfaceAddress(final InterfaceAddress interfaceAddress) throws Exception {
        FREObject ret = FREObject.newObject("com.elsarix.extension.networkinfo.InterfaceAddress", null);
        ret.setProperty("address", FREObject.newObject(interfaceAddress.address));
        ret.setProperty("broadcast", FREObject.newObject(interfaceAddress.broadcast));
        ret.setProperty("prefixLength", FREObject.newObject(interfaceAddress.prefixLength));
        ret.setProperty("ipVersion", FREObject.newObject(interfaceAddress.ipVersion));
        return ret;
    }

}
