/*
 * Reads the touch listener currently set on a View, using reflection on View's getListenerInfo
 * method and its mOnTouchListener field.
 */
package ctrip.business.imageloader.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TouchListenerUtils {

    public static View.OnTouchListener getOnTouchListener(View view) {
        Object listenerInfo;
        Field listenerField;

        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            listenerInfo = getListenerInfo.invoke(view);
            Class<?> listenerInfoClz = listenerInfo.getClass();
            listenerField = listenerInfoClz.getDeclaredField("mOnTouchListener");
            listenerField.setAccessible(true);
            return (View.OnTouchListener) listenerField.get(listenerInfo);
        } catch (Exception e) {
            // Any failure, such as a view with no listener info or blocked reflection, yields
            // null.
            return null;
        }
    }
}
