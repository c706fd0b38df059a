package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields of a target marked with @ViewId or @InjectView with the views of those ids,
 * looked up in an activity or a view. Fields of superclasses are filled as well.
 */
public final class ViewInjector {

	private ViewInjector() {
	}

	public static void inject(Activity activity, Object target) {
		injectFields(activity, null, target);
	}

	public static void inject(View root, Object target) {
		injectFields(null, root, target);
	}

	private static void injectFields(Activity activity, View root, Object target) {
		Class<?> type = target.getClass();
		// Superclasses are walked too, so fields declared in a base class are filled; the walk
		// stops at Object.
		while (type != null && type != Object.class) {
			String name = type.getName();
			// The walk stops at the first android. or androidx. class, so neither that class's
			// fields nor those of anything above it are ever injected.
			if (name.startsWith("android.") || name.startsWith("androidx.")) {
				break;
			}
			for (Field field : type.getDeclaredFields()) {
				int id;
				// @ViewId is used when a field carries both annotations.
				ViewId viewId = field.getAnnotation(ViewId.class);
				if (viewId != null) {
					id = viewId.value();
				} else {
					InjectView injectView = field.getAnnotation(InjectView.class);
					if (injectView == null) {
						continue;
					}
					id = injectView.id();
				}
				// The public entry points pass exactly one of activity and root as non-null.
				View view = activity != null ? activity.findViewById(id) : root.findViewById(id);
				// An id that finds no view leaves the field as it was, with no error.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("Cannot inject view into " + field.getName(), e);
				}
			}
			type = type.getSuperclass();
		}
	}
}
