package com.heytap.ipswitcher.sort;

import java.net.InetAddress;
import java.util.List;

/**
 * Orders the addresses of a host.
 */
public interface AddressSortStrategy {
    List<InetAddress> sortAddresses(List<? extends InetAddress> inetAddresses);
}
