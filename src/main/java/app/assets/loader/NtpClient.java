/*
 * Performs one SNTP exchange over UDP and keeps the result for the caller. requestTime sends a
 * client packet that carries the local send time, reads the server's reply into the same buffer,
 * and checks it with validate. It then stores the clock offset, the corrected time at receipt and
 * the elapsedRealtime tick of receipt. readTimestamp, writeTimestamp and readInt32 convert between
 * Unix milliseconds and the 64-bit NTP timestamp format.
 */
package app.assets.loader;

import app.net.log.Logger;
import android.os.SystemClock;

import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {


    /**
     * Filled in by requestTime and 0 until it has succeeded; callers should read these only after
     * a true return.
     */
    public long syncElapsedRealtime;
    public long clockOffset;
    public long ntpTime;

    public long getSyncElapsedRealtime() {
        return syncElapsedRealtime;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public NtpClient() {}

    public boolean requestTime(String ntpHost, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(ntpHost);
            socket = new DatagramSocket();
            // receive blocks for at most timeout ms, then throws, and the call returns false.
            socket.setSoTimeout(timeout);

            byte[] buf = new byte[48];
            // 48 bytes is the NTP header size, and 123 is the NTP port.
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 123);

            // First byte: leap indicator 0, version 3, mode 3 (client).
            buf[0] = 0x1b;

            long requestTimeStamp = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();

            // The send time goes in the transmit field at offset 40. The server echoes it back in
            // the originate field at offset 24.
            writeTimestamp(buf, 40, requestTimeStamp);

            socket.send(packet);

            // The reply overwrites buf, so every field read below comes from the server.
            packet = new DatagramPacket(buf, buf.length);

            socket.receive(packet);

            long responseTicks = SystemClock.elapsedRealtime();
            // Local wall time at receipt is derived from the monotonic tick delta, so a clock
            // change during the exchange does not affect it.
            long responseTime = requestTimeStamp + (responseTicks - requestTicks);

            byte leapIndicator = (byte) ((buf[0] >> 6) & 0x3);
            byte mode = (byte) (buf[0] & 0x7);
            int stratum = (buf[1] & 0xff);

            long originateTimestamp = readTimestamp(buf, 24);
            long receiveTimestamp = readTimestamp(buf, 32);
            long transmitTimestamp = readTimestamp(buf, 40);

            // Throws NtpException on a bad reply, and the catch turns that into a false return.
            validate(leapIndicator, mode, stratum, transmitTimestamp);

            long elapsed = responseTicks - requestTicks;
            long elapsedServer = (transmitTimestamp - receiveTimestamp);
            long transmitTime = requestTimeStamp + elapsed;

            // The round trip excludes the server's processing time between receiving and
            // transmitting.
            long roundTripTime = elapsed - elapsedServer;

            // Offset is ((T2−T1)+(T3−T4))/2 with integer division. Example: T1=1000, T2=1600,
            // T3=1610, T4=1020 gives (600+590)/2 = 595 ms.
            clockOffset = ((receiveTimestamp - originateTimestamp) + (transmitTimestamp - responseTime)) / 2;
            Logger.i(NtpTimeSync.TAG,StringDecoder.decode(new byte[]{},29)+address.toString()+StringDecoder.decode(new byte[]{},152)+roundTripTime);
            Logger.i(NtpTimeSync.TAG,SecondaryStringDecoder.decode(new byte[]{},246)+roundTripTime+StringDecoder.decode(new byte[]{},94)+StringDecoder.decode(new byte[]{},197)+clockOffset+SecondaryStringDecoder.decode(new byte[]{},150));

            // Paired with syncElapsedRealtime, this lets callers extrapolate: current time =
            // ntpTime + elapsedRealtime() − syncElapsedRealtime.
            ntpTime = transmitTime + clockOffset;
            syncElapsedRealtime = responseTicks;

        } catch(Exception ex) {
            Logger.i(NtpTimeSync.TAG,StringDecoder.decode(new byte[]{},13)+ntpHost+SecondaryStringDecoder.decode(new byte[]{},196)+ex.getMessage());
            return false;
        } finally {
            if(socket != null) {
                socket.close();
            }
        }
        return true;
    }

    // NTP seconds count from 1900, 2208988800 seconds before 1970
    public final long readTimestamp(byte[] buf, int offset) {
        // Converts the 32.32 fixed-point value to Unix ms. Example: seconds 2208988800 and
        // fraction 0x80000000 give 0 + 2147483648·1000/2^32 = 500 ms. An all-zero field maps to 0,
        // which validate rejects for the transmit field.
        long seconds = readInt32(buf, offset);
        long fraction = readInt32(buf, offset + 4);

        if(seconds == 0 && fraction == 0) {
            return 0;
        }

        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000L) / 0x100000000L);    }


    /**
     * Encodes Unix ms as NTP seconds plus a 32-bit fraction; time 0 writes eight zero bytes.
     * Example: 1500 ms gives seconds 2208988801 and fraction 500·2^32/1000 = 0x80000000, written
     * as bytes 80 00 00 followed by a random low byte.
     */
    public final void writeTimestamp(byte[] buf, int offset, long time) {
        if(time == 0) {
            Arrays.fill(buf, offset, offset + 8, (byte) 0);

            return;
        }

        long seconds = time / 1000;
        long milliseconds = time - seconds * 1000;

        seconds += 2208988800L;

        buf[offset++] = (byte) (seconds >> 24);
        buf[offset++] = (byte) (seconds >> 16);
        buf[offset++] = (byte) (seconds >> 8);
        buf[offset++] = (byte) (seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000;

        buf[offset++] = (byte) (fraction >> 24);
        buf[offset++] = (byte) (fraction >> 16);
        buf[offset++] = (byte) (fraction >> 8);

        double rand = Math.random();

        // The lowest fraction byte is random rather than derived from the time. It lies below
        // millisecond resolution, so readTimestamp's result is unaffected.
        buf[offset] = (byte) (rand * 0xff);
    }

    /**
     * Reads four bytes big-endian as an unsigned value in a long. Each branch maps a negative byte
     * to 128–255; for example, byte −1 (0xFF) becomes 127+128 = 255.
     */
    public final long readInt32(byte[] buf, int offset) {
        int b0 = buf[offset];
        int b1 = buf[offset + 1];
        int b2 = buf[offset + 2];
        int b3 = buf[offset + 3];

        if((b0 & 0x80) == 0x80) {
            b0 = (b0 & 0x7f) + 128;
        }

        if((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7f) + 128;
        }

        if((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7f) + 128;
        }

        if((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7f) + 128;
        }

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (b3);
    }

    /**
     * Rejects leap indicator 3 (clock unsynchronized), modes other than server (4) or broadcast
     * (5), a stratum outside 1–15, and a zero transmit timestamp.
     */
    public static void validate(byte leapIndicator, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        if(leapIndicator == 3) {
            throw new NtpException(StringDecoder.decode(new byte[]{},11));
        } else if(mode != 4 && mode != 5) {
            throw new NtpException(SecondaryStringDecoder.decode(new byte[]{},71) + mode);
        } else if(stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder.decode(new byte[]{},105) + stratum);
        } else if(transmitTimestamp == 0) {
            throw new NtpException(StringDecoder.decode(new byte[]{},189));
        }
    }

    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }
}
