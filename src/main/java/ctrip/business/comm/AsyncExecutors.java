package ctrip.business.comm;

import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncExecutors
{
    /**
     * Returns at once; the callback runs when the task finishes.
     */
    public static void doServiceWithAsyncSocketAsync(Task paramTask, Task.OnTaskFinishCallback paramOnTaskFinishCallback)
    {
        SOTPExecutor.getInstance().sendTask(paramTask, paramOnTaskFinishCallback);
        CommLogUtil.d("AsyncConnection", "use sotpv3");
    }

    /**
     * Blocks the caller for up to the task's timeout. Any exception, including interruption, is
     * recorded as SEND_DATA_FAIL.
     */
    public static void doServiceWithAsyncSocketSync(Task paramTask)
    {
        try
        {
            if (!waitForTaskFinish(paramTask))
            {
                CommLogUtil.e("AsyncConnetion", paramTask.getSerialNumberString() + ":time out");
                // Must be set before resetConnectionIfNeed, which acts only on TIMEOUT_FAIL.
                paramTask.setFailType(TaskFailEnum.TIMEOUT_FAIL);
                if (paramTask.getConnection() != null) {
                    paramTask.getConnection().setHasTimeoutTask(true);
                }
                resetConnectionIfNeed(paramTask);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            paramTask.setException(e);
            paramTask.setFailType(TaskFailEnum.SEND_DATA_FAIL);
        }
    }

    public static void resetConnection() {}

    public static void resetConnectionIfNeed(Task paramTask)
    {
        if ((CommConfig.getInstance().getSOTPSwitchProvider() != null) && (CommConfig.getInstance().getSOTPSwitchProvider().resetConnectionWhenTimeOut()) && (paramTask.getFailType() == TaskFailEnum.TIMEOUT_FAIL))
        {
            long l = System.currentTimeMillis();
            // Resets only once 14 s have passed since the task started. For example, a task
            // started 10 s ago returns here without a reset.
            if (l - paramTask.getStartTimeMills() < 14000L) {
                return;
            }
            AbstractConnection localAbstractConnection = paramTask.getConnection();
            if (localAbstractConnection != null)
            {
                localAbstractConnection.resetConnection();
                HashMap localHashMap = new HashMap();
                localHashMap.put("connectionID", paramTask.getConnectionID());
                localHashMap.put("ip", "" + localAbstractConnection.ip);
                localHashMap.put("port", "" + localAbstractConnection.port);
                CommLogUtil.e("AsyncConnection", "o_reset_connection_when_timeout");
                UBTLogPrivateUtil.logMonitor("o_reset_connection_when_timeout", Integer.valueOf(1), localHashMap);
            }
        }
    }

    private static boolean waitForTaskFinish(final Task task)
            throws InterruptedException
    {
        final CountDownLatch localCountDownLatch = new CountDownLatch(1);
        final ValueHolder localValueHolder = new ValueHolder();
        // Stays -1 unless the finish callback runs, which sets it to 1.
        localValueHolder.value = Integer.valueOf(-1);
        long l = System.currentTimeMillis();
        doServiceWithAsyncSocketAsync(task, new Task.OnTaskFinishCallback()
        {
            public void onFinish()
            {
                localValueHolder.value = Integer.valueOf(1);
                localCountDownLatch.countDown();
            }
        });
        // Defaults to 15000 ms when there is no request entity.
        long l1 = task.getRequestEntity() == null ? 15000L : task.getRequestEntity().getTimeoutInterval();
        localCountDownLatch.await(l1, TimeUnit.MILLISECONDS);
        CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":time cost:" + (System.currentTimeMillis() - l));
        // Reads the holder rather than the await result, so a callback that lands just after the
        // timeout still counts as finished.
        return ((Integer)localValueHolder.value).intValue() == 1;
    }

    public static class ValueHolder<T>
    {
        public T value = null;

        private ValueHolder() {}
    }
}
