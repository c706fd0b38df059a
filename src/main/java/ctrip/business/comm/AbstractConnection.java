/*
 * Holds the connection state that subclasses share: the endpoint, the socket, a request count, use
 * and response timestamps, and a flag that marks a task timed out on this connection.
 */
package ctrip.business.comm;

import java.net.Socket;

public abstract class AbstractConnection
{
  protected String ip = "";
  /**
   * -1 means the time has not been set yet. updateLastUseTime overwrites lastUseTime with
   * wall-clock milliseconds.
   */
  protected long lastReceiveResponseTime = -1L;
  protected long lastUseTime = -1L;
  protected int port = 0;
  protected long requestCount = 0L;
  protected Socket socket = null;
  protected boolean hasTimeoutTask = false;
  
  public String getIP()
  {
    return this.ip;
  }
  
  public long getLastReceiveResponseTime()
  {
    return this.lastReceiveResponseTime;
  }
  
  public long getLastUseTime()
  {
    return this.lastUseTime;
  }
  
  public int getPort()
  {
    return this.port;
  }
  
  public long getRequestCount()
  {
    return this.requestCount;
  }
  
  public boolean isConnected()
  {
    // Socket.isConnected stays true after close once the socket has connected, so a closed socket
    // can still pass this check.
    return (this.socket != null) && (this.socket.isConnected());
  }
  
  public void resetConnection() {}
  
  public void setHasTimeoutTask(boolean paramBoolean)
  {
    this.hasTimeoutTask = paramBoolean;
  }
  
  public void updateLastUseTime(String paramString)
  {
    // The argument is ignored; only the current time is recorded.
    this.lastUseTime = System.currentTimeMillis();
  }
}
