/*
 * Hides the soft keyboard for an activity's focused view, or sets the window to resize when the
 * keyboard shows. Any exception in either method is caught, and only its message is logged.
 */
package com.norvavio.business.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import unnamed.LogUtil;

public class SoftKeyboardUtil {
	public static void hiddenInputMethod(Activity context) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Hiding happens only while the input method is active and some view has focus;
		    // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly on screen.
		    if (imm.isActive() && null != context.getCurrentFocus()) {
		        imm.hideSoftInputFromWindow(context.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
	}
	
	public static void showInputMethod(Activity context) {
		try {
			// This does not open the keyboard; it only sets the window's soft input mode.
			context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
	}
}
