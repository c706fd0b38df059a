/*
 * Runs the background upload loop for one message priority. Each pass first checks that this
 * process is the chosen upload process, then sends through SendDataUtils if the network is up.
 * While the database is full, the REALTIME sender drains the Collector's in-memory queue.
 * Otherwise the NORMAL sender may first send messages that failed to save, and then each sender
 * sends a batch read from DBManager for its priority. A successful batch starts the next pass at
 * once; any other outcome sleeps for the configured interval.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.util.Debug;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.TimeUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.mobilev2.store.DBManagerHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * One instance per priority; run() loops for the life of the process.
 */
public class Sender implements Runnable {

    /**
     * 60 * 30 * 1000 = 1,800,000 ms: thirty minutes after construction, the NORMAL sender begins
     * calling sendErrors.
     */
    private final static long sendErrorPriodTime = 60 * 30 * 1000L;

	private final UBTPriorityType mpriorityType;
	private final String LOG_TAG;
	private ActivityManager mActivityManager;

	public Sender(UBTPriorityType priority) {
		mpriorityType = priority;
		LOG_TAG = "UBTMobileAgent-" + mpriorityType.toString();
        // Start of the thirty-minute wait. It is set only here, so once that time has passed, the
        // NORMAL sender calls sendErrors after every sleep.
        startTime = System.currentTimeMillis();
		mActivityManager = (ActivityManager)DispatcherContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
	}


    private long startTime;

    private SendDataUtils sendDataUtils = new SendDataUtils();
	/**
	 * Running total of save-failed messages that were sent directly and successfully; it only
	 * grows.
	 */
	private long saveFailDirectSendSuccessCount = 0;

    //获得当前进程的名字
    private static String getProcessName() {

        String currentProcessName = null;
        BufferedReader reader = null;
        try {
            int pid = android.os.Process.myPid();
            // cmdline holds NUL-separated arguments with no newline. trim strips the trailing NUL
            // characters because they sort below space, leaving the process name. Any failure
            // makes the method return null.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));

            currentProcessName = reader.readLine();
            if (!TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = currentProcessName.trim();
            }
            return currentProcessName;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isUploadProcess(){
        // The main process always uploads, and either block flag stops any other process from
        // uploading.
        if(UBTMobileAgent.getInstance().isRunInMainProcess()){
            return true;
        }

        if(UBTInitiator.getInstance().isBlockMainProcessCheck() || UBTInitiator.getInstance().isBlockSubProcessSendData()){
            return false;
        }

        String uploadProcess = "";
        String packageName = DispatcherContext.getInstance().getContext().getPackageName();
        try {
            List<ActivityManager.RunningAppProcessInfo> processesInfoList = mActivityManager.getRunningAppProcesses();
            if(processesInfoList != null){
                // Picks the lexicographically smallest running process name that contains the
                // package name. For example, "com.app" beats "com.app:push" because a prefix sorts
                // first, so a single process is chosen.
                for(ActivityManager.RunningAppProcessInfo info: processesInfoList){
                    if(info.processName.contains(packageName)){
                        if(TextUtils.isEmpty(uploadProcess)){
                            uploadProcess = info.processName;
                        } else {
                            if(uploadProcess.compareTo(info.processName) > 0){
                                uploadProcess = info.processName;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, e.getMessage(), e);
        }
        String currentProcess = getProcessName();
        // Returns false when no process matched (uploadProcess stays "") or when this process's
        // own name could not be read.
        return uploadProcess.equals(currentProcess);
    }

	public long getSaveFailDirectSendSuccessCount() {
		return saveFailDirectSendSuccessCount;
	}

    public void reconnectSocket(String uiPath){
        if(sendDataUtils != null){
            sendDataUtils.closeSocket(uiPath);
        }
    }

    @Override
    public void run() {
		while (true) {
            // Only the upload process sends data; other processes check again later.
            if(!isUploadProcess()){
                // Checked again every 10 seconds, because the chosen process can change as
                // processes start and stop.
                TimeUtil.safeSleep(10 * 1000L);
                continue;
            }

			try {
				Context c = DispatcherContext.getInstance().getContext();
				if(NetworkUtil.isNetworkConnected(c)) {
					// While storage is full, the REALTIME sender pushes everything still queued in
					// memory straight to the server. Other priorities skip sending in this state
					// and only sleep.
					if (DBManagerHelper.getInstance().getDBIsFull()
							&& mpriorityType == UBTPriorityType.REALTIME) {
						sendDataUtils.directlySend(Collector.getInstance()
								.getAllQueueMessage());
					} else {
						if (DispatcherContext.getInstance().useDirectSendData() && mpriorityType == UBTPriorityType.NORMAL) {
							List<Message> messages = Collector.getInstance().getAllSaveFailMessage();
							boolean success = sendDataUtils.directlySend(messages);
							if(null != messages && !messages.isEmpty() && success) {
								// Counted only when the direct send reports success for a
								// non-empty batch.
								saveFailDirectSendSuccessCount = saveFailDirectSendSuccessCount + messages.size();
							}
						}

						List<Message> producerMsgList = DBManager.getMessages(mpriorityType);
						// A successful batch skips the sleep, so a backlog drains back to back. An
						// empty or failed batch falls through to the interval wait.
						if (null != producerMsgList && !producerMsgList.isEmpty() && sendDataUtils.send(producerMsgList, mpriorityType)) {
							continue;
						}
					}
				}

				int milis = ConfigManager.getInstance().getInterval(mpriorityType);
				Debug.getInstance().addLog(mpriorityType.toString() + " to sleep, time is:" + milis + "ms");
				TimeUtil.safeSleep(milis);

                if(UBTPriorityType.NORMAL == mpriorityType && (System.currentTimeMillis() - startTime) >= sendErrorPriodTime){
                    ErrorHandler.getInstance().sendErrors();
                }
			} catch (Throwable e) {
				LogCatUtil.e(LOG_TAG, e.getMessage(), e);
				// Waits a while, then this sender tries again.
				TimeUtil.safeSleep(10 * 1000L);
			}
		}
	}

}
