package ctrip.foundation.ping;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures how long a host takes to accept a connection (port 443), and reports the time in
 * milliseconds, or -1 when the host cannot be reached. Runs on the calling thread.
 */
public class HostPinger {

    private static final int PORT = 443;
    private static final int TIMEOUT_MS = 3000;

    public interface HostPingFinishedListener {
        void onHostPingFinished(String hostname, float time);
    }

    private final HostPingFinishedListener listener;

    public HostPinger(HostPingFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks for the name lookup plus up to 3 s of connecting. The listener is always called, with
     * -1 for a null or empty name or any failure.
     */
    public void pingHost(String hostname) {
        float time = -1;
        if (hostname != null && hostname.length() > 0) {
            try (Socket socket = new Socket()) {
                InetAddress address = InetAddress.getByName(hostname);
                // Timing starts after the name lookup, so DNS time is not counted.
                long start = System.nanoTime();
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
                // Nanoseconds to milliseconds: 12,500,000 ns gives 12.5.
                time = (System.nanoTime() - start) / 1000000f;
            } catch (Exception e) {
                time = -1;
            }
        }
        if (listener != null) {
            listener.onHostPingFinished(hostname, time);
        }
    }
}
