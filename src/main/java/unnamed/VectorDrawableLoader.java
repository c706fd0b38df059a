package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public final class VectorDrawableLoader {

	/**
	 * Cleared for the rest of the process after the first NoClassDefFoundError. Later loads then
	 * go straight to host resources.
	 */
	public static volatile boolean useVectorCompat = true;

	/**
	 * Resolves the drawable, applying the given theme when one is passed.
	 *
	 * @param context        the context
	 * @param drawableRes    the drawable resource id
	 * @param requestedTheme theme to apply, may be null
	 * @return a drawable
	 */
	public static Drawable getDrawable(Context context, @DrawableRes int drawableRes, @Nullable Resources.Theme
			requestedTheme) {

		// Both context roles get the same context, so an IllegalStateException from the compat
		// path is always rethrown.
		return loadDrawable(context, context, drawableRes, requestedTheme);
	}

	public static Drawable getDrawableWithContext(Context context, Context drawableContext, @DrawableRes int drawableRes) {
		return loadDrawable(context, drawableContext, drawableRes, null);
	}

	/**
	 * parent is used only to compare packages, and drawable supplies the resources. A missing
	 * resource falls through to host resources, using the given theme or else the drawable
	 * context's own.
	 */
	public static Drawable loadDrawable(Context parent, Context drawable, @DrawableRes int drawableRes, @Nullable Resources.Theme theme) {

		try {
			if (useVectorCompat) {
				return loadWithThemeWrapper(drawable, drawableRes, theme);
			}
		} catch (NoClassDefFoundError e) {
			useVectorCompat = false;
		} catch (IllegalStateException e) {
			if (parent.getPackageName().equals(drawable.getPackageName())) {
				// Same package error from app dev; let crash
				throw e;
			}
			// For contexts from other packages which seem to not include support library res, host res instead
			return androidx.core.content.ContextCompat.getDrawable(drawable, drawableRes);
		} catch (Resources.NotFoundException e) {
		}
		// Default return host resources if not resolved
		return getDrawableFromResources(drawable, drawableRes, theme != null ? theme : drawable.getTheme());

	}

	public static Drawable getDrawableFromResources(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
		return androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), resId, theme);
	}

	/**
	 * With a theme, the context is wrapped so the theme and its resources' configuration apply to
	 * the load.
	 */
	public static Drawable loadWithThemeWrapper(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
		if (theme != null) {
			androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(context, theme);
			wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
			context = wrapper;
		}
		return ResourceUtils.getDrawable(context, resId);
	}

}
