/*
 * Maps an H5 page URL to a per-page sandbox folder under the hybrid webapp root and builds file
 * paths inside it. getSandboxNameByPageURL takes the first path segment after the webapp root for
 * local pages, or the URL host otherwise, and creates wb_cache/<name>/ along the way. The two
 * getFilePathWithCurrentPage overloads turn a download URL (as an MD5 name plus optional suffix)
 * or a relative path into an H5FilePath holding an absolute path and a webapp-relative path.
 * getAbsoluteFilePath builds a path from a file name or relative path and returns it only when
 * isInsideDir confirms its canonical form stays within the sandbox folder.
 */
package com.norvavio.h5.plugin;

import com.norvavio.h5.url.H5URL;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;

class H5FilePath {

	private String absoluteFilePath;
	private String relativeWebappPath;
	/**
	 * Folder under the webapp root that holds one subfolder per sandbox name.
	 */
	private static final String kWebAppCacheDirName = "wb_cache";

	public H5FilePath(String aPath, String rPath) {
		absoluteFilePath = aPath;
		relativeWebappPath = rPath;
	}

	private static void makeSandboxDirIfNeed(String sandboxName) {

		if (StringUtil.emptyOrNull(sandboxName))
			return;

		String tmpPath = kWebAppCacheDirName + File.separator + sandboxName + File.separator;
		String absulotePath = H5URL.getHybridWebappAbsolutePath() + tmpPath;
		File file = new File(absulotePath);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
	}

	public static String getSandboxNameByPageURL(String currentPageUrl) {

		if (StringUtil.emptyOrNull(currentPageUrl))
			return null;

		String baseWebappPath = H5URL.getHybridWebappAbsolutePath();

		String sandboxName = "";

		// 判断url来自本地或者网络
		if (currentPageUrl.contains(baseWebappPath)) {
			int position = currentPageUrl.indexOf(baseWebappPath);
			String temp = currentPageUrl.substring(position + baseWebappPath.length());
			if (temp.contains("/")) {
				temp = temp.substring(0, temp.indexOf("/"));
			}
			sandboxName = temp;
		} else {
			URI uri;
			try {
				// A malformed URL returns null. A URL without a host, such as "about:blank", gives
				// a null host, so null is returned as well.
				uri = URI.create(currentPageUrl);
			} catch (IllegalArgumentException e) {
				return null;
			}
			if (uri != null) {
				sandboxName = uri.getHost();
			}
		}
		makeSandboxDirIfNeed(sandboxName);
		return sandboxName;
	}

	public static H5FilePath getFilePathWithCurrentPage(String currentPageUrl, String downloadUrl, String suffix) {

		H5FilePath path = null;
		if (StringUtil.emptyOrNull(currentPageUrl) || StringUtil.emptyOrNull(downloadUrl))
			return path;

		String sandboxName = getSandboxNameByPageURL(currentPageUrl);

		if (sandboxName != null) {

			// Example: suffix "jpg" gives absolute root + "wb_cache/<sandbox>/<md5>.jpg" and
			// relative "../wb_cache/<sandbox>/<md5>.jpg". The same download URL always maps to the
			// same file name.
			String md5Name = StringUtil.getMD5(downloadUrl.getBytes());
			String suffixPart = StringUtil.emptyOrNull(suffix) ? "" : "." + suffix;
			String tmpPath = kWebAppCacheDirName + File.separator + sandboxName + File.separator + md5Name + suffixPart;
			String absulotePath = H5URL.getHybridWebappAbsolutePath() + tmpPath;
			String relativePath = ".." + File.separator + tmpPath;
			path = new H5FilePath(absulotePath, relativePath);

		}
		return path;
	}

	public static H5FilePath getFilePathWithCurrentPage(String currentPageUrl, String relativePath) {

		H5FilePath path = null;
		if (StringUtil.emptyOrNull(currentPageUrl) || StringUtil.emptyOrNull(relativePath))
			return path;

		String sandboxName = getSandboxNameByPageURL(currentPageUrl);
		boolean isContain = relativePath.contains(kWebAppCacheDirName);

		if (isContain && sandboxName != null) {

			String inSandboxName = relativePath.substring(kWebAppCacheDirName.length());
			if (inSandboxName.startsWith(sandboxName)) {

				String baseWebappPath = H5URL.getHybridWebappAbsolutePath();
				if (relativePath.startsWith(File.separator))
					relativePath = relativePath.substring(1);
				String absPath = baseWebappPath + kWebAppCacheDirName + File.separator + sandboxName + File.separator
						+ relativePath;
				path = new H5FilePath(absPath, relativePath);
			}
		}

		return path;
	}

	public static String getAbsoluteFilePath(String currentPageUrl, String fileName, String relativeFilePath) {

		String absolutePath = null;
		if (StringUtil.emptyOrNull(currentPageUrl)
				|| (StringUtil.emptyOrNull(fileName) && StringUtil.emptyOrNull(relativeFilePath)))
			return absolutePath;

		String baseWebappPath = H5URL.getHybridWebappAbsolutePath();
		String sandBoxName = getSandboxNameByPageURL(currentPageUrl);
		if (sandBoxName == null)
			return absolutePath;
		String s;
		// Example: sandbox "hotel" with relativeFilePath "/x/wb_cache/hotel/docs/a.txt" keeps
		// "/docs/a.txt" and gives root + "wb_cache/hotel/docs/a.txt". Otherwise fileName is
		// appended, and when that is empty the result is the sandbox folder itself.
		if (relativeFilePath.contains(sandBoxName)) {
			String subSandboxName = relativeFilePath.substring(relativeFilePath.indexOf(sandBoxName)
					+ sandBoxName.length());
			s = subSandboxName;
			absolutePath = baseWebappPath + kWebAppCacheDirName + File.separator + sandBoxName + s;
		} else {
			s = fileName;
			absolutePath = baseWebappPath + kWebAppCacheDirName + File.separator + sandBoxName + File.separator + s;
		}

		File cacheRoot = new File(baseWebappPath + kWebAppCacheDirName);
		File sandboxDir = new File(baseWebappPath + kWebAppCacheDirName + File.separator + sandBoxName);
		// Canonical paths resolve ".." and symbolic links, so "hotel/../other/a.txt" lands outside
		// the sandbox and returns null. The sandbox must sit strictly below wb_cache, so an empty
		// sandbox name is rejected, while the path may equal the sandbox folder, which makeDir
		// relies on.
		if (!isInsideDir(sandboxDir, cacheRoot, false) || !isInsideDir(new File(absolutePath), sandboxDir, true))
			return null;

		return absolutePath;
	}

	private static boolean isInsideDir(File file, File dir, boolean allowSame) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The appended separator keeps "/root/hotel2" from counting as inside "/root/hotel". A
			// canonicalization failure counts as outside.
			return (allowSame && target.equals(base)) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public String getAbsoluteFilePath() {
		return absoluteFilePath;
	}

	public String getRelativeWebappPath() {
		return relativeWebappPath;
	}

}
