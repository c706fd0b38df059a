/*
 * Use build() first, then withNtpHost and optionally withConnectionTimeout, then call getTimeNow.
 * getTimeNow returns the local clock for an empty host or on any failure. requestTime sends one
 * 48-byte client packet whose transmit field holds the local send time. It reads the server's
 * originate, receive and transmit stamps from the reply and adds the resulting offset to the local
 * clock. readTimeStamp and writeTimeStamp convert between Unix milliseconds and NTP seconds plus a
 * 2^-32 fraction.
 */
package com.ctrip.basebiz.phonesdk.wrap.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP time query (RFC 4330). getTimeNow() asks the configured host once and returns its current
 * time in milliseconds, corrected for the round trip; when the host cannot be asked it returns the
 * local clock. It does network I/O: call it off the main thread.
 */
public class TrueTime {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    // seconds from 1900-01-01 (NTP epoch) to 1970-01-01
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private String ntpHost;
    /**
     * Used as the socket receive timeout in milliseconds (30 s by default).
     */
    private int connectionTimeout = 30000;

    private TrueTime() {
    }

    public static TrueTime build() {
        return new TrueTime();
    }

    public TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutMs) {
        this.connectionTimeout = timeoutMs;
        return this;
    }

    public long getTimeNow() {
        if (ntpHost == null || ntpHost.length() == 0) {
            return System.currentTimeMillis();
        }
        try {
            return requestTime(ntpHost, connectionTimeout);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static long requestTime(String host, int timeout) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // Mode 3 goes in the low three bits and version 3 in bits 3 to 5, giving 0x1B.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTime = System.currentTimeMillis();
            // A monotonic count, so the local receive time is the send time plus elapsed ticks and
            // does not jump if the wall clock is changed meanwhile.
            long requestTicks = System.nanoTime() / 1000000L;
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            // The reply overwrites the request buffer.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = System.nanoTime() / 1000000L;
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // An all-zero transmit stamp reads as 0 and is rejected. getTimeNow then falls back to
            // the local clock.
            if (transmitTime == 0) {
                throw new IOException("zero transmit time");
            }
            // Averages (server receive minus send) and (server transmit minus local receive).
            // Example: send 1000, server receive 1510, server transmit 1520, local receive 1030
            // gives (510 + 490) / 2 = 500 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // The offset is applied to the clock as read now, so time spent after the reply is
            // included.
            return System.currentTimeMillis() + clockOffset;
        } finally {
            socket.close();
        }
    }

    private static long read32(byte[] buffer, int offset) {
        // Masking with 0xFF stops negative Java bytes from sign-extending, so the result is the
        // unsigned 32-bit value.
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // An all-zero stamp means unset and stays 0 instead of becoming a time before 1970.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // The fraction is in units of 2^-32 s, so 0x80000000 gives 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        // Scales milliseconds to 2^-32 s units (500 ms gives 0x80000000), and only the top three
        // bytes are written.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is below millisecond precision, so random bits there do not
        // change the millisecond value.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
