/*
 * Lets an H5 page read the UBT agent's current page information. The map is fetched inside the
 * runnable posted to mHandler and returned under the command's callback tag name.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.Map;

/**
 * 
 * @ClassName: H5UBTPlugin @Description: 提供H5对UBT的操作
 */
public class H5UBTPlugin extends H5Plugin {
	
	public String TAG = "UBT_a";
	
	@JavascriptInterface
	public void getCurrentPageInfo(String jsFunctionCommand) {
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		final String callbackTagName = urlCommand.getCallbackTagName();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> page = UBTMobileAgent.getInstance().getCurrentPage();
				callBackToH5(callbackTagName, page);
			}
		});
	}
}
