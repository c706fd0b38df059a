package unnamed;

import okhttp3.WebSocket;

/**
 * Where RNLogger's lines go: the developer profile tool's sender once it has been obtained, else
 * the log server's web socket while RNLogger is connected to it.
 */
public class DevConsoleSwitch {

    /** The developer profile tool (service "CTRNProfile"), when it has been looked up. */
    public static LogSender getFile() {
        // Null until the profile tool has been looked up.
        return ProfileHolder.profile;
    }

    /** RNLogger is connected to the log server and holds its socket. */
    public static boolean isEnabled() {
        RNLogger logger = RNLogger.getInstance();
        // Read without locking. The socket may close right after this returns true, so send can
        // still throw.
        return logger.connected && logger.webSocket != null;
    }

    /** Sends one line over RNLogger's socket; fails when the socket has been closed meanwhile. */
    public static void send(String message) {
        WebSocket socket = RNLogger.getInstance().webSocket;
        if (socket == null || !socket.send(message)) {
            throw new IllegalStateException("The log server socket is closed");
        }
    }
}
