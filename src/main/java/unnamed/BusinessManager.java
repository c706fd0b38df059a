/*
 * Socket plumbing for one business. The constructor starts four HandlerThreads whose names end in
 * the config id. Callers post connect, control, read and write work to the matching Handler, so
 * each kind of work runs on its own looper. connect blocks until the TCP connection and any TLS
 * handshake finish, so it belongs on the connect handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The sockets of one business: connects them (over TLS with the business's SSL context, or the
 * default one) and gives each kind of work its own thread, so a slow read never holds up a write
 * or a connect.
 */
public class BusinessManager {

    /**
     * Milliseconds, as Socket.connect expects, so this is 15 seconds.
     */
    public static final int CONNECT_TIMEOUT = 15 * 1000;

    private final BusinessConfig config;
    private final Handler connectHandler;
    private final Handler controlHandler;
    private final Handler readHandler;
    private final Handler writeHandler;

    public BusinessManager(BusinessConfig config) {
        this.config = config;
        // A null config still works. The threads get names like "socket-read-", and connect falls
        // back to the default SSL socket factory.
        String name = config == null ? "" : config.getId();
        this.connectHandler = newHandler("socket-connect-" + name);
        this.controlHandler = newHandler("socket-control-" + name);
        this.readHandler = newHandler("socket-read-" + name);
        this.writeHandler = newHandler("socket-write-" + name);
    }

    private static Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        thread.start();
        return new Handler(thread.getLooper());
    }

    public BusinessConfig getConfig() {
        return config;
    }

    public Handler getConnectHandler() {
        return connectHandler;
    }

    public Handler getControlHandler() {
        return controlHandler;
    }

    public Handler getReadHandler() {
        return readHandler;
    }

    public Handler getWriteHandler() {
        return writeHandler;
    }

    /** A socket connected to address:port, TLS-wrapped (with a completed handshake) when asked. */
    public Socket connect(String address, int port, boolean enableSSL) throws IOException {
        Socket socket = SocketFactory.getDefault().createSocket();
        try {
            // Plain TCP connects first. For TLS, the SSL layer is then built on top of this
            // already open socket.
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            if (!enableSSL) {
                return socket;
            }
            SSLContext sslContext = config == null ? null : config.getSslContext();
            SSLSocketFactory factory = sslContext != null ? sslContext.getSocketFactory() : (SSLSocketFactory) SSLSocketFactory.getDefault();
            // autoClose is true, so closing the SSLSocket also closes the underlying socket.
            SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, address, port, true);
            // The handshake runs now, so certificate failures surface here rather than on the
            // first read or write.
            sslSocket.startHandshake();
            // An SSLSocket checks the certificate chain but not the host name. The platform's
            // default verifier compares address with the session's certificate.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(address, sslSocket.getSession())) {
                sslSocket.close();
                throw new SSLPeerUnverifiedException("Host name does not match the certificate: " + address);
            }
            return sslSocket;
        } catch (IOException e) {
            // Any IOException, including the host-name mismatch above, closes the raw socket
            // before it is rethrown.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }
}
