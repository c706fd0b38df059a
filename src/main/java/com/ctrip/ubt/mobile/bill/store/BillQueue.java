/*
 * Buffers bill models in memory and persists them through BillDBManager on a background consumer,
 * so enqueue does not wait on SQLite. The first enqueue starts the consumer, which loops forever,
 * blocking until messages arrive and saving them one by one. When the buffer nears its bound, new
 * messages are saved on a separate pool task instead.
 */
package com.ctrip.ubt.mobile.bill.store;

import com.ctrip.ubt.mobile.bill.BillModel;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class BillQueue {

	private static final String LOG_TAG = "BillQueue";
	private static final int MAX = 300;
	/**
	 * Capacity MAX + 1 = 301 leaves headroom above the 299-item point where enqueue stops
	 * offering.
	 */
	private LinkedBlockingQueue<BillModel> mCacheList = new LinkedBlockingQueue<BillModel>(MAX + 1);

	public static BillQueue getInstance() {
		return BillQueueHolder.INSTANCE;
	}

	private List<BillModel> getAllBillQueueMessage() {
		List<BillModel> list = new ArrayList<BillModel>(MAX + 1);
		try {
			// blocks until at least one message is available
			BillModel nullGuard = mCacheList.take();
			if (nullGuard != null) {
				list.add(nullGuard);
			}
		} catch (InterruptedException e) {
			return null;
		}

		if (!mCacheList.isEmpty()) {
			// Takes up to 301 more already-queued items without blocking, so one pass saves a
			// batch.
			mCacheList.drainTo(list, MAX + 1);
		}

		return list;
	}

	private static volatile boolean isRunning;

	/**
	 * Submits the consumer task while isRunning is false. The flag is set when the task is
	 * submitted.
	 */
	public void enqueue(final BillModel msg) {
		if (!isRunning) {
			synchronized (this) {
				if (!isRunning) {
					isRunning = true;
					UBTThreadPool.executeHighPriority(new BillSaveTask(), 7);
					LogCatUtil.i(LOG_TAG, "enqueue is runing:" + isRunning);
				}
			}
		}

		if (msg != null) {
			// A message is buffered only below MAX - 1 = 299 items; from 299 on, it goes straight
			// to the database.
			if (mCacheList.size() < MAX-1) {
				mCacheList.offer(msg);
			} else {
				UBTThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        BillDBManager.getInstance().saveBillItems(msg);
                    }
                });
				LogCatUtil.i(LOG_TAG, "localQueue overflow,then save to db.");
			}
		}
	}

	public class BillSaveTask implements Runnable {

		private BillSaveTask() {
		}

		@Override
		public void run() {
			try {
				List<BillModel> messages = null;
				while (true) {
					isRunning = true;
					// Returns null only when the thread is interrupted; the loop then simply tries
					// again.
					messages = getAllBillQueueMessage();
					if (messages != null && messages.size() > 0) {
						for(int i =0;i<messages.size();i++){
							BillDBManager.getInstance().saveBillItems(messages.get(i));
						}
					}
				}
			} catch (Exception e) {
				LogCatUtil.e(LOG_TAG, e.getMessage(), e);
			}
		}
	}


	public static class BillQueueHolder {
		private final static BillQueue INSTANCE = new BillQueue();

		private BillQueueHolder() {
		}
	}


}
