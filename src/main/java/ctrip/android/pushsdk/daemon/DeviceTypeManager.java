/*
 * Decides whether the device may run the daemon process by brand. The brand from Build.BRAND is
 * lowercased and looked up in a list that holds only "samsung". Any exception during the check is
 * logged and gives false.
 */
package ctrip.android.pushsdk.daemon;

import android.os.Build;

import ctrip.android.pushsdk.PushLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Daemon进程支持的设备类型
 */
public final class DeviceTypeManager {
	public static final String SAMSUNG = "samsung";
	public static final String[] BRANDS = { SAMSUNG };
	public static final Collection ALLOWED_DEVICE_BRANDS = new ArrayList(Arrays.asList(BRANDS));

	/**
	 * 获取设备品牌信息
	 * @return 返回小写
	 */
	public static final String GetDeviceBrand() {
		// 返回小写
		return Build.BRAND.toLowerCase();
	}

	/**
	 * 判断daemon进程是否支持该品牌
	 */
	public static final boolean IsDeviceAllowedDaemonProccess() {
		boolean isAllowed = false;
		try {
			String brand = GetDeviceBrand();
			// contains compares exactly, which is why the brand is lowercased first: "Samsung"
			// becomes "samsung" and matches.
			if (ALLOWED_DEVICE_BRANDS.contains(brand)) {
				PushLog.d("Daemon", "Brand is:" + brand + ".Allowed.");
				isAllowed = true;
			} else {
				PushLog.d("Daemon", "Brand is:" + brand + ".Not allowed.");
			}
		} catch (Exception e) {
			PushLog.d("Daemon", e.toString());
		}
		return isAllowed;
	}
}
