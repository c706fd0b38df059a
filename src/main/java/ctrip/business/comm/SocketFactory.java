package ctrip.business.comm;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Opens SOTP sockets. Once bound to the cellular network (after repeated connect failures), a
 * socket goes through the mobile data network NetworkFilter holds, when there is one. Remembers
 * whether the latest connect failed on name resolution.
 */
public class SocketFactory {

    /**
     * Ten seconds in milliseconds. It bounds socket.connect only; name resolution above is not
     * limited by it.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Volatile because these flags are written and read on different threads without a lock; a
     * read sees the latest write.
     */
    private static volatile boolean bindToCellular = false;
    private static volatile boolean latestConnectionDNSError = false;

    public static void bindToCellularNetWork(boolean bind) {
        bindToCellular = bind;
    }

    public static boolean isLatestConnectionDNSError() {
        return latestConnectionDNSError;
    }

    /**
     * A socket connected to ip:port, through network when given, else through the cellular network
     * when bound to it and one is available, else through the default network.
     */
    public static Socket createSocketWithFilterNetwork(String ip, int port, Network network, String ipFrom) throws IOException {
        Network target = network;
        // A network passed in always wins; the cellular binding is consulted only when none is
        // given.
        if (target == null && bindToCellular) {
            target = NetworkFilter.getFilteredNetwork();
        }
        InetAddress address;
        try {
            // Resolving through the chosen network keeps the lookup on the same interface the
            // socket will use.
            address = target != null ? target.getByName(ip) : InetAddress.getByName(ip);
            latestConnectionDNSError = false;
        } catch (UnknownHostException e) {
            // Only UnknownHostException sets the flag; other failures leave it as it was.
            latestConnectionDNSError = true;
            throw e;
        }
        // A network's own socket factory ties the socket to that network; a plain Socket follows
        // the default route.
        Socket socket = target != null ? target.getSocketFactory().createSocket() : new Socket();
        try {
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // Close before rethrowing so a failed connect keeps no open socket; a close error is
            // swallowed so the connect error is the one thrown.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            CommLogUtil.e("SocketFactory", "connect " + ip + ":" + port + " (" + ipFrom + ") failed: " + e);
            throw e;
        }
        return socket;
    }
}
