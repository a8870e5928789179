/*
 * Plain holder for one interface address, converted by GetInterfacesFunction.
 */
package com.elsarix.extension.networkinfo.controller;

public class InterfaceAddress {
    public String address = "";
    public String broadcast = "";
    public int prefixLength = -1;
    public String ipVersion = "IPV4";
}
