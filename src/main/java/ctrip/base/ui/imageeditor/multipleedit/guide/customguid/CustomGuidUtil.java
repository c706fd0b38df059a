/*
 * Creates a guide object from a class name through its no-argument constructor, or returns null.
 */
package ctrip.base.ui.imageeditor.multipleedit.guide.customguid;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class CustomGuidUtil {


    /**
     * 创建自定义新手引导
     *
     * @param context         context
     * @param className       自定义引导类名
     */
    public static BaseCustomGuid createCustomGuid(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // A class that cannot be found or built, including one whose constructor is not
            // accessible, is printed and yields null.
            Constructor constructor = Class.forName(className).getDeclaredConstructor();
            Object view = constructor.newInstance();
            // An object that is not a BaseCustomGuid is discarded and null returned.
            if (view instanceof BaseCustomGuid) {
                return (BaseCustomGuid) view;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


}
