/*
 * Picks the native library base name and its ".so" file name once, when the class loads, from the
 * device's primary ABI. The arm64-v8a, x86 and x86_64 ABIs get suffixed names, and any other, null
 * or empty ABI keeps the plain name.
 */
package unnamed;

import android.os.Build;

public class AuthAgentLibrary extends AuthBase {
	/**
	 * so库名及文件名，按CPU架构选择
	 */
	public static String libraryName = "libwbsafeedit";
	/**
	 * The static block below runs after these initializers and sets both fields again, so these
	 * values are only a starting point.
	 */
	public static String soFileName = libraryName+".so";
	static {
		final String cpuName = Build.CPU_ABI;
		if(cpuName != null&&!cpuName.equals("")) {
			// The ABI match ignores case; for example, "arm64-v8a" yields soFileName
			// "libwbsafeedit_64.so".
			if(cpuName.equalsIgnoreCase("arm64-v8a")) {
				libraryName = "libwbsafeedit_64";				
				soFileName = libraryName + ".so";
				LogUtils.i("openSDK_LOG.AuthAgent", "is arm64-v8a architecture");
			}else if(cpuName.equalsIgnoreCase("x86")) {
				libraryName = "libwbsafeedit_x86";				
				soFileName = libraryName + ".so";
				LogUtils.i("openSDK_LOG.AuthAgent", "is x86 architecture");
			}else if (cpuName.equalsIgnoreCase("x86_64")) {
				libraryName = "libwbsafeedit_x86_64";				
				soFileName = libraryName + ".so";
				LogUtils.i("openSDK_LOG.AuthAgent", "is x86_64 architecture");
			}else{
				libraryName = "libwbsafeedit";				
				soFileName = libraryName + ".so";
				LogUtils.i("openSDK_LOG.AuthAgent", "is arm(default) architecture");
			}
		}else {
			libraryName = "libwbsafeedit";				
			soFileName = libraryName + ".so";
			LogUtils.i("openSDK_LOG.AuthAgent", "is arm(default) architecture");
		}
	}

	public AuthAgentLibrary(AuthContext authContext) {
		super(authContext);
	}
}
