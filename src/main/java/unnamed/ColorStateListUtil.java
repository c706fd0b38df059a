/*
 * Loads a color state list resource, using the application context when the given context is null.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;

public class ColorStateListUtil {

	public static ColorStateList getColorStateList2(Context context, @ColorRes int resId) {
		context = context == null ? AppContext.context.getApplicationContext() : context;
		return context.getResources().getColorStateList(resId, null);
	}

}
