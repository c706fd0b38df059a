package ctrip.business.util;

import ctrip.foundation.util.StringUtil;

import java.io.File;

public class DestFileUtil {

	/**
	 * 返回可直接加载的图片地址，本地已有缓存时返回本地文件地址
	 */
	public static String getImgUrl(String url) {
		if (StringUtil.emptyOrNull(url) || url.length() < 5) {
			return "";
		}
		// Only the first four characters are compared, so https counts; an uncached remote URL is
		// returned unchanged, anything else is taken as a local path.
		if (url.substring(0, 4).equalsIgnoreCase("http")) {
			String localImagePath = PathUtil.getLocalImagePath(url);
			if (isFileExist(localImagePath)) {
				url = "file:///" + localImagePath;
			}
		} else {
			String localImagePath = PathUtil.getLocalImagePath(url);
			if (isFileExist(localImagePath)) {
				url = "file:///" + localImagePath;
			} else {
				url = "file:///" + url;
			}
		}
		return url;
	}

	/**
	 * 检测目标文件是否存在
	 */
	public static boolean isFileExist(String destination) {
		boolean res = false;
		File destFile = new File(destination);
		res = destFile.exists();
		return res;
	}

}
