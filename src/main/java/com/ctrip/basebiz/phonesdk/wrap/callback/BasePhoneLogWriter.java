/*
 * Base for an app-supplied log sink with a threshold that can be changed. A null level makes
 * ClientLogWriter drop every line.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

/**
 * 外部日志接口；SDK 把级别不高于 getLevel() 的日志交给 write
 */
public abstract class BasePhoneLogWriter {

    private ClientLogLevel level;

    public BasePhoneLogWriter(ClientLogLevel level) {
        this.level = level;
    }

    public ClientLogLevel getLevel() {
        return level;
    }

    /**
     * ClientLogWriter reads the level again for every line, so a change takes effect on the next
     * line.
     */
    public void setLevel(ClientLogLevel level) {
        this.level = level;
    }

    public abstract void write(LogInfo logInfo);
}
