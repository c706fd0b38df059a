/*
 * Provides process-wide executors: a three-thread pool for requests and single-thread pools for
 * callbacks and internal callbacks. Each pool is created lazily with double-checked locking on the
 * class. Every pool has a fixed size, an unbounded queue and core threads that end after 60
 * seconds idle. destory shuts down the request and internal-callback pools and clears their
 * fields, so the next getter call builds a fresh pool.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 */
public class ThreadPoolHandler {
	/**
	 * 请求操作线程池
	 */
	private static Executor requestExecutor;
	/**
	 * 回调操作线程池
	 */
	private static Executor callbackExecutor;
	/**
	 * 内部回调操作线程池
	 */
	private static Executor innerCallbackExecutor;

	/**
	 * 创建线程池
	 *
	 * @param threadNum 线程数量
	 */
	public static Executor createThreadPool(int threadNum) {
		// With no factory, the executor uses the default thread factory.
		return createThreadPool(threadNum, null);
	}

	/**
	 * 关闭SDK线程池
	 */
	public static void destory() {
		if (requestExecutor != null) {
			((ThreadPoolExecutor) requestExecutor).shutdownNow();
			requestExecutor = null;
		}
		if (innerCallbackExecutor != null) {
			((ThreadPoolExecutor) innerCallbackExecutor).shutdownNow();
			innerCallbackExecutor = null;
		}
	}

	/**
	 * 获取回调操作线程池
	 */
	public static Executor getCallbackExecutor() {
		if (callbackExecutor == null) {
			synchronized (ThreadPoolHandler.class) {
				if (callbackExecutor == null) {
					// One thread and an unbounded queue make callback tasks run one at a time, in
					// submission order.
					callbackExecutor = createThreadPool(1, new CustomerThreadFactory("CallbackTask"));
				}
			}
		}
		return callbackExecutor;
	}

	/**
	 * 获取内部回调操作线程池
	 */
	public static Executor getInnerCallbackExecutor() {
		if (innerCallbackExecutor == null) {
			synchronized (ThreadPoolHandler.class) {
				if (innerCallbackExecutor == null) {
					innerCallbackExecutor = createThreadPool(1, new CustomerThreadFactory("InnerCallbackTask"));
				}
			}
		}
		return innerCallbackExecutor;
	}

	/**
	 * 获取请求操作线程池
	 */
	public static Executor getRequestExecutor() {
		if (requestExecutor == null) {
			synchronized (ThreadPoolHandler.class) {
				if (requestExecutor == null) {
					// Up to three requests run in parallel, and further tasks wait in the queue.
					requestExecutor = createThreadPool(3, new CustomerThreadFactory("RequestTask"));
				}
			}
		}
		return requestExecutor;
	}

	private static Executor createThreadPool(int threadNum, ThreadFactory threadFactory) {
		ThreadPoolExecutor executor = null;
		// Because the queue is unbounded, the pool never grows beyond threadNum, and DiscardPolicy
		// only drops tasks submitted after shutdown.
		BlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
		try {
			if (threadFactory != null) {
				executor = new ThreadPoolExecutor(threadNum, threadNum, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue, threadFactory,
						new ThreadPoolExecutor.DiscardPolicy());
			} else {
				executor = new ThreadPoolExecutor(threadNum, threadNum, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue, new ThreadPoolExecutor.DiscardPolicy());
			}
			// Lets core threads end after 60000 ms idle, so an idle pool holds no threads.
			executor.allowCoreThreadTimeOut(true);
		} catch (Exception e) {
			// The fallback builds the same executor again but guards allowCoreThreadTimeOut on its
			// own, so a failure there still returns a usable pool.
			LogWriter.e("createThreadPool exception." + e);
			if (threadFactory != null) {
				executor = new ThreadPoolExecutor(threadNum, threadNum, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue, threadFactory,
						new ThreadPoolExecutor.DiscardPolicy());
			} else {
				executor = new ThreadPoolExecutor(threadNum, threadNum, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue, new ThreadPoolExecutor.DiscardPolicy());
			}
			try {
				executor.allowCoreThreadTimeOut(true);
			} catch (Exception e1) {
				LogWriter.e("createThreadPool exception." + e1);
			}
		}
		return executor;
	}

	/**
	 * 自定义线程工厂
	 */
	public final static class CustomerThreadFactory implements ThreadFactory {
		/**
		 * One counter per factory gives the threads names such as "RequestTask #1" and
		 * "RequestTask #2".
		 */
		private final AtomicInteger mCount = new AtomicInteger(1);
		private String tag;

		public CustomerThreadFactory(String tag) {
			this.tag = tag;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, tag + " #" + mCount.getAndIncrement());
		}
	}
}
