/*
 * Runs a Task through SOTPExecutor, either asynchronously with a finish callback or blocking. The
 * blocking path submits the task with a callback that counts down a latch. It then waits up to the
 * request's timeout, or 15000 ms when the task has no request entity. If the wait expires, it
 * marks the task TIMEOUT_FAIL, flags the task's connection and may reset that connection. The
 * reset happens only when the switch provider allows it and at least 14 seconds have passed since
 * the task started.
 */
package ctrip.business.comm;

import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncExecutors
{
    public static void doServiceWithAsyncSocketAsync(Task task, Task.OnTaskFinishCallback callback)
    {
        SOTPExecutor.getInstance().sendTask(task, callback);
        CommLogUtil.d("AsyncConnection", "use sotpv3");
    }

    public static void doServiceWithAsyncSocketSync(Task task)
    {
        try
        {
            // A false result means the wait ended before onFinish ran.
            if (!waitForTaskFinish(task))
            {
                CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":time out");
                task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
                if (task.getConnection() != null) {
                    task.getConnection().setHasTimeoutTask(true);
                }
                resetConnectionIfNeed(task);
            }
            return;
        }
        catch (Exception e)
        {
            // This path is reached on an InterruptedException from the wait or on any exception
            // thrown while submitting. The task is then marked SEND_DATA_FAIL rather than
            // TIMEOUT_FAIL.
            e.printStackTrace();
            task.setException(e);
            task.setFailType(TaskFailEnum.SEND_DATA_FAIL);
        }
    }

    public static void resetConnection() {}

    public static void resetConnectionIfNeed(Task task)
    {
        if ((CommConfig.getInstance().getSOTPSwitchProvider() != null) && (CommConfig.getInstance().getSOTPSwitchProvider().resetConnectionWhenTimeOut()) && (task.getFailType() == TaskFailEnum.TIMEOUT_FAIL))
        {
            long now = System.currentTimeMillis();
            // For example, a task started 12000 ms ago returns here without a reset, while one
            // started 15000 ms ago goes on to reset its connection.
            if (now - task.getStartTimeMills() < 14000L) {
                return;
            }
            AbstractConnection connection = task.getConnection();
            if (connection != null)
            {
                connection.resetConnection();
                HashMap logMap = new HashMap();
                logMap.put("connectionID", task.getConnectionID());
                logMap.put("ip", "" + connection.ip);
                logMap.put("port", "" + connection.port);
                CommLogUtil.e("AsyncConnection", "o_reset_connection_when_timeout");
                UBTLogPrivateUtil.logMonitor("o_reset_connection_when_timeout", Integer.valueOf(1), logMap);
            }
        }
    }

    private static boolean waitForTaskFinish(final Task task)
            throws InterruptedException
    {
        final CountDownLatch finishLatch = new CountDownLatch(1);
        final ValueHolder resultHolder = new ValueHolder();
        // The value stays -1 unless the callback sets it to 1, so the result reflects only whether
        // onFinish ran before await returned.
        resultHolder.value = Integer.valueOf(-1);
        long startTime = System.currentTimeMillis();
        doServiceWithAsyncSocketAsync(task, new Task.OnTaskFinishCallback()
        {
            public void onFinish()
            {
                resultHolder.value = Integer.valueOf(1);
                finishLatch.countDown();
            }
        });
        // getTimeoutInterval is passed to await as milliseconds.
        long timeout = task.getRequestEntity() == null ? 15000L : task.getRequestEntity().getTimeoutInterval();
        // The return value of await is not used; the holder value decides the result instead.
        finishLatch.await(timeout, TimeUnit.MILLISECONDS);
        CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":time cost:" + (System.currentTimeMillis() - startTime));
        return ((Integer)resultHolder.value).intValue() == 1;
    }

    /**
     * ValueHolder is a mutable box, so the anonymous callback can set a result that the waiting
     * thread reads after the latch.
     */
    public static class ValueHolder<T>
    {
        public T value = null;

        private ValueHolder() {}
    }
}
