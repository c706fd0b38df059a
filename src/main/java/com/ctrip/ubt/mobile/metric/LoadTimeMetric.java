/*
 * Keeps a visitor id in a file under a persistent directory so it can be read back later.
 * getPersistVidPath builds the path, getPersistVid reads the file and updateVidToPersist writes
 * only when nothing is stored yet.
 */
package com.ctrip.ubt.mobile.metric;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.ctrip.ubt.mobile.util.UBTFileUtil;

import java.io.File;

public class LoadTimeMetric {
	private static final String LOG_TAG = "UBTMobileAgent-" + LoadTimeMetric.class.getSimpleName();
	
	private static final long loadStartTime = System.currentTimeMillis();
	private static long loadTime = -1;
	
	private static LoadTimeMetric INSTANCE = new LoadTimeMetric();
	
	private boolean isInited = false;
	private Context mContext;
	
	private LoadTimeMetric(){
		
	}
	
	public static LoadTimeMetric getInstance(){
		return INSTANCE;
	}

	/**
	 * Returns '' when there is no context, no write-external-storage permission or no base
	 * directory; otherwise the file name is '.ov_' followed by the hashCode of the package name.
	 */
	private String getPersistVidPath(){
		String path = "";
		Context mContext = DispatcherContext.getInstance().getContext();
		if (mContext != null && SystemUtil.checkHasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			String pkgName = DispatcherContext.getInstance().getContext().getPackageName();
			String basePath = UBTFileUtil.getPersistentDirPath();
			if(TextUtils.isEmpty(basePath)){
				return "";
			}
			path = basePath + File.separator +".ov_" + pkgName.hashCode();
		}
		return path;
	}
	
	public void check(final Context context, long interval , long timeout) {
		try{
			// Only the first call stores the context.
			if (!isInited) {
				mContext = context;
				isInited = true;

			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	public String getPersistVid(){
		String vid = UBTFileUtil.readFile(getPersistVidPath());
		// Drops one trailing newline, so 'abc\n' becomes 'abc'.
		if(vid.endsWith("\n")){
			vid = vid.substring(0,vid.length() - 1);
		}
		return vid;
	}

	/**
	 * Returns the value already stored, or '' when none existed and vid was just written, so a
	 * caller can tell a first write from an existing id.
	 */
	public String updateVidToPersist(String vid){
		
		String prst_path = getPersistVidPath();
		if(TextUtils.isEmpty(prst_path) || TextUtils.isEmpty(vid)){
			return "";
		}

		String vid_perisit = getPersistVid();
		if(TextUtils.isEmpty(vid_perisit)){
			UBTFileUtil.writeToFile(vid, prst_path, false);
		}
		return vid_perisit;
	}
}
