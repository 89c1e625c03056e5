/*
 * Sorts IP address lists by handing them to Kotlin's sortedWith with one shared comparator, which
 * returns a new list and leaves the input unchanged.
 */
package com.heytap.ipswitcher.sort;

import kotlin.collections.CollectionsKt;

import java.net.InetAddress;
import java.util.List;

/**
 * Orders an IP address list with {@link AddressComparator}.
 */
public final class AddressSorter implements AddressSortStrategy {
    /**
     * Returns a sorted copy of the given addresses.
     *
     * @param inetAddresses ip list
     */
    @Override
    public List<InetAddress> sortAddresses(List<? extends InetAddress> inetAddresses) {
        // sortedWith is a stable sort, so addresses the comparator ranks equal keep their original
        // relative order.
        return CollectionsKt.sortedWith(inetAddresses, AddressComparator.COMPARATOR);
    }
}
