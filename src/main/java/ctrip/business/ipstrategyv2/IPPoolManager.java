/*
 * Thin facade that forwards address selection, source lookup and task result reporting to the
 * IPWeightManager singleton. It also keeps its own count of failed requests. The single instance
 * is created when InstanceHolder is first loaded.
 */
package ctrip.business.ipstrategyv2;

import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;

public class IPPoolManager {
    private long mSotpRequestFailCount = 0;

    public static IPPoolManager INSTANCE() {
        return IPPoolManager.InstanceHolder.instance;
    }

    public String getIPForTask(Task task) {
        return IPWeightManager.getInstance().getIPForTask(task);
    }

    public String getIPFrom() {
        return IPWeightManager.getInstance().getIPFrom();
    }

    public long getSotpRequestFailCount() {
        return mSotpRequestFailCount;
    }

    /**
     * True resets the count to zero and each false adds one, so the count is the number of
     * failures since the last success.
     */
    public void markSotpRequestStatus(boolean status) {
        if (status) {
            mSotpRequestFailCount = 0;
        } else {
            mSotpRequestFailCount++;
        }
    }

    public void reportTaskResult(String ip, int remarks, TaskFailEnum failEnum) {
        IPWeightManager.getInstance().reportTaskResult(ip, remarks, failEnum);
    }

    public static class InstanceHolder {
        static IPPoolManager instance = new IPPoolManager();

        private InstanceHolder() {
        }
    }
}
