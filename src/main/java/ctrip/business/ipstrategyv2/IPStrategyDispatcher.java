/*
 * Picks the server address and port for a network task and passes task outcomes back to the IP
 * pool. The shared default strategy tries three address sources in order: an AWS address if AWS is
 * enabled, then a fixed host name if only Akamai may be used, otherwise the IP pool, falling back
 * to the first configured global server. The strategy records the pool's source label in its own
 * field so that getIpFrom can report it. Ports come from the weight manager, and reported results
 * go to IPPoolManager.
 */
package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;

import java.util.List;

public class IPStrategyDispatcher {
    public static final String TAG = "SOTPConnection-IPStrategyDispatcher";
    /**
     * A single static instance, so the ipFrom value it records is shared by every caller.
     */
    static ServerIPStrategy defaultServerIPStrategy = new ServerIPDefault();

    public static ServerIPStrategy getDefaultServerIPStrategy() {
        return defaultServerIPStrategy;
    }

    public static void reportTaskResult(String ip, int port, TaskFailEnum tf) {
        CommLogUtil.e(TAG, "报告task完毕：" + tf);
        IPPoolManager.INSTANCE().reportTaskResult(ip, port, tf);
    }

    /**
     * 根据具体业务提供域名或IP的策略接口
     */
    public interface ServerIPStrategy {

        /**
         * 动态获取域名或IP
         */
        String getIPForTask(Task task, String forbidIp);

        /**
         * 获取当前task对应的端口
         */
        int getPortForTask(Task task, int size, int index);

        void reportTaskResult(String ip, int port, TaskFailEnum tf);

        String getIpFrom();

    }

    public static class ServerIPDefault implements ServerIPStrategy {
        String ipFrom = "";

        @Override
        public String getIPForTask(Task task, String forbidIp) {
            String ip;
            // The AWS and Akamai branches return before the pool is asked, so ipFrom keeps
            // whatever value it had before.
            if (AWSManager.isAWSEnable()) {
                ip = AWSManager.getAWSIP();
                return ip;
            }
            if (AkamaiManager.isOnlyAkamai()) {
                return "oversea-mobile.example";
            }

            ip = IPPoolManager.INSTANCE().getIPForTask(task);
            ipFrom = IPPoolManager.INSTANCE().getIPFrom();
            CommLogUtil.e(TAG, "getIPForTask:" + ip);

            // If the pool gives null or an empty string and no default servers are configured,
            // that value is returned unchanged.
            if (TextUtils.isEmpty(ip)) {
                List<String> defaultServers = CommConfig.getInstance().getDefaultGlobalServerList();
                if (defaultServers != null && !defaultServers.isEmpty()) {
                    ip = defaultServers.get(0);
                }
            }
            return ip;
        }

        @Override
        public String getIpFrom() {
            // The field is empty until a pool lookup sets it.
            if (TextUtils.isEmpty(ipFrom)) {
                return "specifiedIp";
            }
            return ipFrom;
        }

        @Override
        public int getPortForTask(Task task, int size, int index) {
            int port = IPWeightManager.getInstance().getPortForTask(task);
            CommLogUtil.e(TAG, "getPortForTask:" + port);
            return port;
        }

        @Override
        public void reportTaskResult(String ip, int port, TaskFailEnum tf) {
            IPStrategyDispatcher.reportTaskResult(ip, port, tf);
        }

    }

}
