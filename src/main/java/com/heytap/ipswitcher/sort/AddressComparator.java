/*
 * Supplies one shared comparator that ranks IPv4 addresses ahead of all other addresses.
 */
package com.heytap.ipswitcher.sort;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

/**
 * Ranks IPv4 addresses before the others (IPv6).
 */
public final class AddressComparator {

    public static final Comparator<InetAddress> COMPARATOR = new Comparator<InetAddress>() {
        @Override
        public int compare(InetAddress a, InetAddress b) {
            // Non-IPv4 maps to true and Boolean.compare orders false first; same-family pairs give
            // 0, so a stable sort keeps their order.
            return Boolean.compare(!(a instanceof Inet4Address), !(b instanceof Inet4Address));
        }
    };

    private AddressComparator() {
    }
}
