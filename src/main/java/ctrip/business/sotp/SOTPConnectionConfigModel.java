/*
 * Stores tuning values for an SOTP connection pool. There is an enable switch plus limits that the
 * field comments describe: pool expansion, tasks per connection before and after a successful
 * request, tasks after the pool is full, total tasks per connection, and connection lifetime. It
 * is a plain bean with one getter and one setter per field. The initializers below supply the
 * defaults, and enable starts false. Nothing here reads the values or checks them.
 */
package ctrip.business.sotp;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class SOTPConnectionConfigModel {
    //配置是否启用
    private boolean enable = false;
    //连接池扩容阈值，默认10
    private int connectionPoolExpansionLimit = 10;
    //未请求成功时每个连接接受的请求数量，默认2
    private int maxNumberOfTaskBeforeSuccess = 2;
    //每个连接最大处理任务数量，默认100
    private int connectionSendTaskCountLimit = 100;
    //每个连接生命周期阈值，默认1800
    private long connectionAliveTimeLimit = 1800;
    //请求成功后每个连接接受的请求数量，默认5
    private int maxNumberOfTaskAfterSuccess = 5;
    //连接池满后正常的请求数量阈值，默认8
    private int maxNumberOfTaskAfterPoolFull = 8;

    public long getConnectionAliveTimeLimit() {
        return connectionAliveTimeLimit;
    }

    public int getConnectionPoolExpansionLimit() {
        return connectionPoolExpansionLimit;
    }

    public int getConnectionSendTaskCountLimit() {
        return connectionSendTaskCountLimit;
    }

    public int getMaxNumberOfTaskAfterPoolFull() {
        return maxNumberOfTaskAfterPoolFull;
    }

    public int getMaxNumberOfTaskAfterSuccess() {
        return maxNumberOfTaskAfterSuccess;
    }

    public int getMaxNumberOfTaskBeforeSuccess() {
        return maxNumberOfTaskBeforeSuccess;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * None of these setters checks its range, so zero or negative values are stored as given.
     */
    public void setConnectionAliveTimeLimit(long connectionAliveTimeLimit) {
        this.connectionAliveTimeLimit = connectionAliveTimeLimit;
    }

    public void setConnectionPoolExpansionLimit(int connectionPoolExpansionLimit) {
        this.connectionPoolExpansionLimit = connectionPoolExpansionLimit;
    }

    public void setConnectionSendTaskCountLimit(int connectionSendTaskCountLimit) {
        this.connectionSendTaskCountLimit = connectionSendTaskCountLimit;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMaxNumberOfTaskAfterPoolFull(int maxNumberOfTaskAfterPoolFull) {
        this.maxNumberOfTaskAfterPoolFull = maxNumberOfTaskAfterPoolFull;
    }

    public void setMaxNumberOfTaskAfterSuccess(int maxNumberOfTaskAfterSuccess) {
        this.maxNumberOfTaskAfterSuccess = maxNumberOfTaskAfterSuccess;
    }

    public void setMaxNumberOfTaskBeforeSuccess(int maxNumberOfTaskBeforeSuccess) {
        this.maxNumberOfTaskBeforeSuccess = maxNumberOfTaskBeforeSuccess;
    }
}
