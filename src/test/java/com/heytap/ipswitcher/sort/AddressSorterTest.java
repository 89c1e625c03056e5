/*
 * AddressSorter must return IPv4 addresses ahead of IPv6, keep the IPv4 ones in their given order,
 * and leave the input list untouched.
 */
package com.heytap.ipswitcher.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public class AddressSorterTest {

    @Test
    public void ipv4AddressesComeFirstInTheirOwnOrder() throws Exception {
        InetAddress v6 = InetAddress.getByAddress(new byte[16]);
        InetAddress v4a = InetAddress.getByAddress(new byte[]{10, 0, 0, 2});
        // The .2 address is placed before .1, so an expected order of v4a then v4b shows the sort
        // keeps input order rather than sorting numerically.
        InetAddress v4b = InetAddress.getByAddress(new byte[]{10, 0, 0, 1});
        List<InetAddress> given = Arrays.asList(v6, v4a, v4b);

        assertEquals(Arrays.asList(v4a, v4b, v6), new AddressSorter().sortAddresses(given));
        // The given list is compared afterwards to prove sortAddresses returned a reordered list
        // without rearranging its argument.
        assertEquals(Arrays.asList(v6, v4a, v4b), given);
    }
}
