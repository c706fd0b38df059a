package com.ctrip.ubt.mobilev2.common;

import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.util.DebugUtil;

import java.util.ArrayDeque;

/** The sending and storage limits from the UBT settings, with their defaults. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private static DispatcherContext ctx() {
        return DispatcherContext.getInstance();
    }

    /**
     * The TCP server addresses ("host:port", comma separated in IP_LIST, or TCP_HOST when the
     * list is empty; IP_LIST_DEBUG in debug mode). Empty when none is set.
     */
    public ArrayDeque<String> getIPList() {
        ArrayDeque<String> result = new ArrayDeque<>();
        String list = "";
        if (DebugUtil.isDebugMode()) {
            list = ctx().getConfigString(Constant.TCP_IP_LIST_DEBUG, "");
        }
        if (list.length() == 0) list = ctx().getConfigString(Constant.TCP_IP_LIST, "");
        if (list.length() == 0) list = ctx().getConfigString(Constant.TCP_HOST, "");
        for (String ip : list.split(",")) {
            String trimmed = ip.trim();
            if (trimmed.length() > 0) result.add(trimmed);
        }
        return result;
    }

    /** The IPv6 TCP host name (TCP_HOST_IPV6), or "". */
    public String getIPV6HostName() {
        return ctx().getConfigString(Constant.TCP_HOST_IPV6, "");
    }

    /** The largest database file, in bytes (QUEUE_MAX_FILE_SIZE); 10 MB by default. */
    public long getDBMaxFileSize() {
        return ctx().getConfigLong(Constant.DB_MAX_FILE_SIZE, 10L * 1024 * 1024);
    }

    /** The most messages kept in the database (DB_MAXSIZE); 10000 by default. */
    public int getDBCapacity() {
        return ctx().getConfigInt(Constant.DB_STORAGE_MAX_SIZE, 10000);
    }

    /** The longest user data of one event, in characters (USER_MAX_LENGTH); 100000 by default. */
    public int getUserDataMaxLength() {
        return ctx().getConfigInt(Constant.USER_MAX_LENGTH, 100000);
    }

    /** The type ids not to send, comma separated (DISPATCH_EXCLUDE_TYPES); "" by default. */
    public String getQueryExcludeTypes() {
        return ctx().getConfigString(Constant.CLOSE_TOPICID, "");
    }

    /** How many messages one send reads from the database (DISPATCH_DEQUEUE_SIZE); 100 by default. */
    public int getMaxQueryCount() {
        return ctx().getConfigInt(Constant.LOAD_MSG_COUNT, 100);
    }

    /** The largest encoded package, in bytes (DISPATCH_PACKET_MAX_LENGTH). */
    public int getMaxPacketLength() {
        return ctx().getConfigInt(Constant.PACKET_MAX_LENGTH, Constant.PROTOBUF_PACK_MAX_SIZE);
    }

    /**
     * The pause between sends, in ms: DISPATCH_PERIOD_REALTIME (2 s by default) for realtime
     * messages, DISPATCH_PERIOD (15 s by default) for the rest.
     */
    public int getInterval(UBTPriorityType type) {
        if (type == UBTPriorityType.REALTIME) {
            return ctx().getConfigInt(Constant.REALTIME_PERIOD, 2000);
        }
        return ctx().getConfigInt(Constant.NORMAL_PERIOD, 15000);
    }
}
