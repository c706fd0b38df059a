/*
 * Holds one process-wide ILoginBusinessConfig that other code uses to read the user ID, session
 * and login state and to start login. The getter returns null until init runs, and each init call
 * replaces the previous config.
 */
package ctrip.business;

import android.app.Activity;
import android.net.Uri;

public class CTBaseConfig {
	private static ILoginBusinessConfig mLoginBusinessConfig;
	public static ILoginBusinessConfig getmLoginBusinessConfig() {
		return mLoginBusinessConfig;
	}
	public static void init(ILoginBusinessConfig loginBusinessConfig) {
		mLoginBusinessConfig=loginBusinessConfig;
	}

	/**
	 * 登陆基础业务
	 * 
	 */
	public interface ILoginBusinessConfig {
		/**
		 * 获取当前usrID;
		 * 
		 * @return userID
		 */
		public String getUserID();

		public void doUserLogin(Activity activity, Uri uri);

		public String getLoginSessionForKey();

		public String getUserModelTelephone();

		/**
		 * 登录校验
		 *
		 * @return true已登录, false 未登录
		 *
		 */
		public boolean isMemberLogin();

		void openCtripWeixinPage();
	}
}
