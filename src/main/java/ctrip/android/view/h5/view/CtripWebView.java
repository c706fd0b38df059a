/*
 * Configures this WebView subclass once, at construction, since both constructors call
 * configureSettings. That method enables JavaScript and turns off file access, saved passwords,
 * plugins, form saving and built-in zoom. It also removes three named JavaScript objects, clears
 * history and form data, and fits pages to the view width.
 */
package ctrip.android.view.h5.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
@SuppressLint("SetJavaScriptEnabled")
public class CtripWebView extends WebView {

	public CtripWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureSettings();
	}

	public CtripWebView(Context context) {
		super(context);
		configureSettings();
	}

	/*
	 * 清除 webview 已添加的 js 对象，针对特定版本 webkit
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void removeJsInterfaces() {
		// Each name is removed separately; removeJavascriptInterface needs API 11, which the
		// TargetApi annotation marks.
		removeJavascriptInterface("searchBoxJavaBridge_");
		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public final void configureSettings() {
		// 关闭水平滚动条
		setHorizontalScrollBarEnabled(false);

		// Settings are applied before the constructor returns, so any change a caller makes
		// afterwards overrides these defaults.
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);

		/*
		 ** 禁用文件访问功能，WebView默认启用文件访问功能，包括Assets和Resource文件等
		 */
		settings.setAllowFileAccess(false);
		/*
		 ** 禁用密码记录功能，系统默认启用
		 */
		settings.setSavePassword(false);

		settings.setPluginState(WebSettings.PluginState.OFF);
		/*
		 ** 移除系统注入的JS对象
		 */
		removeJsInterfaces();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		clearHistory();
		clearFormData();

		/*
		 * 针对viewport标签，将页面宽度调整为WebView分配的宽度后，使图片的尺寸超过WebView时WebView自身能自动缩小图片
		 */
		settings.setUseWideViewPort(true);
		/*
		 * 以概览模式加载页面，使内容适应屏幕宽度
		 */
		settings.setLoadWithOverviewMode(true);

		settings.setSaveFormData(false);
		settings.setBuiltInZoomControls(false);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
}
