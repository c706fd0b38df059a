/*
 * Tells a repeated click from a new one using one static timestamp shared by every caller.
 */
package ctrip.business.util;

/**
 * 快速多次点判断<br>
 * 应用于防止按钮多次重复点击
 *
 */
public class CheckDoubleClick {
	/**
	 * 上次点击时间
	 */
	private static long lastClickTime;

	/**
	 * 判断是否用户快速多次点击 还是一次点击，从而应用于防止按钮多次重复点击
	 */
	public static boolean isFastDoubleClick() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		// Clicks at 1000 and 1300 ms: the second returns true and lastClickTime stays 1000; a zero
		// or negative gap counts as new.
		if (0L < timeDiff && timeDiff < 500L) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

}
