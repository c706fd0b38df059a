package ctrip.business.comm;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

public class AsyncConnection
        extends AbstractConnection
{
    /**
     * Neither argument is stored, so ip, port and socket keep the base defaults.
     */
    public AsyncConnection(ConnectionType paramConnectionType, IPStrategyDispatcher.ServerIPStrategy paramServerIPStrategy)
    {
    }

    /**
     * Only logs; the socket itself is left untouched.
     */
    @Override
    public void resetConnection()
    {
        CommLogUtil.e("AsyncConnectionV2", this + "链接被重置");
    }

    public static enum ConnectionStatus
    {
        ALIVE, BROKEN;

        private ConnectionStatus() {}
    }

    public static enum ConnectionType
    {
        NORMAL, AKAMAIM;

        private ConnectionType() {}
    }
}
