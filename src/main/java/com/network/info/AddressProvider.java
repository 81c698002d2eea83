/*
 * Lazily created singleton that holds no state and looks the address up again on every call.
 * getAddress walks the interfaces in the order the platform lists them and takes the first IPv4
 * address of one that is up and not loopback. An IPv6-only network therefore falls through to the
 * loopback address, as does any failure.
 */
package com.network.info;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own network address, sent by the tasks as "ipe".
 */
public class AddressProvider {
    private static AddressProvider instance;

    /**
     * Synchronized, so two first calls on different threads cannot create two instances.
     */
    public static synchronized AddressProvider getInstance() {
        if (instance == null) {
            instance = new AddressProvider();
        }
        return instance;
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, else the loopback's.
     */
    public String getAddress() {
        try {
            // A null enumeration makes Collections.list throw, and the catch below turns that into
            // the loopback answer.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no interface could be read; the loopback's address stands
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
