/*
 * Turns each native log line into a LogInfo for the app's BasePhoneLogWriter. The pjsip level is
 * mapped to a ClientLogLevel and compared with the writer's threshold. A line that passes is
 * copied into a LogInfo with the current wall-clock time. The writer field is set after
 * construction and is read once per line.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.AbstractPhoneLogWriter;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

/**
 * Receives the native SDK's (pjsip) log lines and hands them to the outer writer set through
 * setLogWriter, when the line's level is within the writer's level. Without a writer the lines
 * are dropped.
 */
public class ClientLogWriter extends AbstractPhoneLogWriter {

    private BasePhoneLogWriter logWriter;

    public ClientLogWriter(PjsipLogLevel consoleLogLevel, PjsipLogLevel logLevel, PjsipLogLevel msgLevel, String logFileRootPath) {
        super(consoleLogLevel, logLevel, msgLevel, logFileRootPath);
    }

    public void setLogWriter(BasePhoneLogWriter logWriter) {
        this.logWriter = logWriter;
    }

    @Override
    public void write(PjsipLogLevel logLevel, int threadId, String threadName, String msg) {
        // Copied into a local, so the null checks and the write use the same writer even if
        // setLogWriter runs in between.
        BasePhoneLogWriter writer = logWriter;
        if (writer == null || writer.getLevel() == null) {
            return;
        }
        int level = toClientLogLevel(logLevel).getValue();
        // Smaller values are more severe. With a WARN (2) writer, an ERROR line (1) passes and an
        // INFO line (3) is dropped.
        if (level <= writer.getLevel().getValue()) {
            LogInfo info = new LogInfo();
            info.setLevel(level);
            // The time is taken here, when the line is received.
            info.setLogTime(System.currentTimeMillis());
            info.setThreadId(threadId);
            info.setThreadName(threadName);
            info.setMsg(msg);
            writer.write(info);
        }
    }

    /**
     * FATAL folds into ERROR because ClientLogLevel has no fatal level. Null and every level not
     * listed become DEBUG.
     */
    private static ClientLogLevel toClientLogLevel(PjsipLogLevel logLevel) {
        if (logLevel == null) {
            return ClientLogLevel.DEBUG;
        }
        switch (logLevel) {
            case FATAL:
            case ERROR:
                return ClientLogLevel.ERROR;
            case WARN:
                return ClientLogLevel.WARN;
            case INFO:
                return ClientLogLevel.INFO;
            default:
                return ClientLogLevel.DEBUG;
        }
    }
}
