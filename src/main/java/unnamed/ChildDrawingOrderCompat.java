package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChildDrawingOrderCompat {
    /**
     * Maps a drawing position to a child index. Below API 29 it reaches the two-argument platform
     * method by reflection, and it returns drawingPosition unchanged when that method cannot be
     * found or called.
     */
    public static int getChildDrawingOrder(@NonNull ViewGroup group, int drawingPosition) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Api29Impl.getChildDrawingOrder(group, drawingPosition);
        }
        // The lookup runs at most once. The flag is set even when the lookup fails, so a missing
        // method is not searched for again.
        if (!reflectionChecked) {
            try {
                childDrawingOrderMethod =
                        ViewGroup.class.getDeclaredMethod(
                                "getChildDrawingOrder", int.class, int.class);
                childDrawingOrderMethod.setAccessible(true);
            } catch (NoSuchMethodException ignore) {
                // Method does not exist on this version, so the position is returned unchanged below.
            }
            reflectionChecked = true;
        }
        if (childDrawingOrderMethod != null) {
            try {
                int result =
                        (int) childDrawingOrderMethod.invoke(group, group.getChildCount(), drawingPosition);
                return result;
            } catch (IllegalAccessException | InvocationTargetException ignore) {
                // Failed to call the method, so the position is returned unchanged below.
            }
        }
        return drawingPosition;
    }

    /**
     * These two fields cache the reflective lookup for all later calls.
     */
    public static boolean reflectionChecked;
    public static Method childDrawingOrderMethod;

    /**
     * Sets the suppress layout state as long as the method is available.
     *
     * @param group ViewGroup
     * @param suppressed boolean set suppress layout state
     * @see ViewGroup#suppressLayout(boolean)
     */
    @SuppressLint("NewApi")
    public static void suppressLayout(@NonNull ViewGroup group, boolean suppressed) {
        // After one NoSuchMethodError this flag stays false, so every later call does nothing.
        if (suppressLayoutSupported) {
            try {
                Api29Impl.suppressLayout(group, suppressed);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }

    /**
     * Cleared once suppressLayout turns out to be missing.
     */
    public static boolean suppressLayoutSupported = true;

    /**
     * Sets the suppress layout state, falling back to {@link #suppressLayout(ViewGroup, boolean)} below API 29.
     *
     * @param group ViewGroup
     * @param suppressed boolean set suppress layout state
     * @see ViewGroup#suppressLayout(boolean)
     */
    public static void suppressLayoutCompat(@NonNull ViewGroup group, boolean suppressed) {
        // API 29 and higher call the platform directly; lower levels take the guarded path that
        // tolerates a missing method.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Api29Impl.suppressLayout(group, suppressed);
        } else {
            ChildDrawingOrderCompat.suppressLayout(group, suppressed);
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static class Api29Impl {
        @DoNotInline
        public static int getChildDrawingOrder(ViewGroup viewGroup, int drawingPosition) {
            return viewGroup.getChildDrawingOrder(drawingPosition);
        }

        @DoNotInline
        public static void suppressLayout(ViewGroup viewGroup, boolean suppressed) {
            viewGroup.suppressLayout(suppressed);
        }
    }

}
