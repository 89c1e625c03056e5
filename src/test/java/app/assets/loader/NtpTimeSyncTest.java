/*
 * NtpTimeSync is run against a one-shot UDP responder. answerOnce binds loopback port 123 and, on
 * its own thread, answers the first 48-byte query with a server clock one hour ahead and a chosen
 * stratum. syncAgainst then starts a sync and polls the synced flag. The stratum decides whether
 * the offset is taken, and stop closes the socket and clears the property and singleton so each
 * test syncs anew.
 */
package app.assets.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** A local time server on 127.0.0.1:123 (the port the client names) answers the app's network time query. */
@RunWith(RobolectricTestRunner.class)
public class NtpTimeSyncTest {

    /**
     * One hour in milliseconds, 3,600,000, the offset a successful sync should find, checked
     * within 1000 ms.
     */
    private static final long HOUR = 3600_000L;

    private DatagramSocket responder;

    @After
    public void stop() {
        responder.close();
        System.clearProperty("app.server.url");
        NtpTimeSync.instance = null;
    }

    /** Answers one query as a server whose clock is an hour ahead, with the given stratum. */
    private void answerOnce(final int stratum) throws Exception {
        // Bound before the thread starts, so the port is listening before sync sends its query.
        responder = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
        System.setProperty("app.server.url", "http://127.0.0.1:8080");
        // Cleared so the following getInstance builds a new sync that reads the property just set.
        NtpTimeSync.instance = null;
        new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket query = new DatagramPacket(buf, buf.length);
                responder.receive(query);
                byte[] answer = new byte[48];
                answer[0] = 0x24; // no leap warning, version 4, server mode
                answer[1] = (byte) stratum;
                // In NTP the reply's originate field (bytes 24–31) echoes the client's transmit
                // time (bytes 40–47), which is how a client matches a reply to its query.
                System.arraycopy(buf, 40, answer, 24, 8); // originate = the client's transmit time
                NtpClient stamps = new NtpClient();
                long serverNow = System.currentTimeMillis() + HOUR;
                // Receive (32) and transmit (40) times are equal, so the server's processing time
                // is zero and the computed offset is about one hour.
                stamps.writeTimestamp(answer, 32, serverNow);
                stamps.writeTimestamp(answer, 40, serverNow);
                responder.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            } catch (Exception ignored) {
                // closed by the test
            }
        }).start();
    }

    private NtpTimeSync syncAgainst(int stratum) throws Exception {
        answerOnce(stratum);
        NtpTimeSync sync = NtpTimeSync.getInstance();
        sync.sync();
        // Polls up to 60 times at 50 ms, three seconds; a refused answer runs the full wait since
        // synced never turns true.
        for (int i = 0; i < 60 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        return sync;
    }

    @Test
    public void syncTakesTheServersTime() throws Exception {
        NtpTimeSync sync = syncAgainst(1);
        assertTrue(sync.synced);
        assertEquals(HOUR, sync.getSyncOffset(), 1000);
        assertEquals(System.currentTimeMillis() + HOUR, sync.getClock().getTime(), 1000);
    }

    @Test
    public void anAnswerWithoutAStratumIsRefused() throws Exception {
        // In NTP a stratum of 0 does not mark a synchronised server, so the sync leaves the offset
        // at 0 and the clock on system time.
        NtpTimeSync sync = syncAgainst(0);
        assertFalse(sync.synced);
        assertEquals(0, sync.getSyncOffset());
        assertEquals(System.currentTimeMillis(), sync.getClock().getTime(), 1000);
    }
}
