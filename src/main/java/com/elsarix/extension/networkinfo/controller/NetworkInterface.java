/*
 * Plain holder for one interface; addresses starts null and must be set before
 * GetInterfacesFunction converts it.
 */
package com.elsarix.extension.networkinfo.controller;

import java.util.List;

public class NetworkInterface {
    public String name = "";
    public String displayName = "";
    public int mtu = -1;
    public String hardwareAddress = "";
    public boolean active = false;
    public List<InterfaceAddress> addresses;
}
