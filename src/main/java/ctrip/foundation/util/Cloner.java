/*
 * Makes deep copies of object graphs through reflection, with clone as the public entry and
 * doClone doing the recursive work. doClone calls itself for each list item and each copied field,
 * so nested lists and objects are rebuilt level by level, while the check helpers pick the branch
 * each value takes. Failures are printed and turn into null rather than being thrown.
 */
package ctrip.foundation.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copy by reflection. The checks run in order: Lists are rebuilt item by item, numbers,
 * strings, booleans, characters and enums keep the same instance, classes named "ctrip…" are
 * copied field by field, other Cloneable objects get a shallow Object.clone, and anything else
 * gives null.
 */
public class Cloner {

    /**
     * Returns the copy cast to whatever T the caller expects. Values the branches below can't
     * handle come back as null, including inside lists and fields.
     */
    @SuppressWarnings("unchecked")
    private <T> T doClone(Object ob) {
        if (null == ob) {
            return null;
        }
        try {
            Class<?> clazz = ob.getClass();
            if (isList(clazz)) {
                List<Object> list = (List<Object>) ob;
                @SuppressWarnings("rawtypes")
                List result;
                try {
                    // Tries the list's own class first so the copy keeps its type. A class without
                    // a usable no-arg constructor falls back to ArrayList, but an
                    // IllegalAccessException goes to the outer catch and the whole list becomes
                    // null.
                    result = (List) clazz.newInstance();
                } catch (InstantiationException e) {
                    result = new ArrayList<Object>();
                }
                for (Object item : list) {
                    result.add(doClone(item));
                }
                return (T) result;
            }
            if (isPrimitiveClass(clazz)) {
                return (T) ob;
            }
            if (isEnum(clazz)) {
                return (T) ob;
            }
            if (isCtripClass(clazz)) {
                // Needs an accessible no-arg constructor; otherwise the catches below return null
                // for this object.
                Object result = clazz.newInstance();
                Field[] fields1 = clazz.getDeclaredFields(); // 获取类声明的所有字段，包括私有
                Field[] fields2 = clazz.getFields(); // 获得类的所有public字段（包括父类的）
                // Public fields, inherited ones included, come first; the loop below adds this
                // class's other declared fields, so private fields declared on a superclass are in
                // neither list.
                ArrayList<Field> list = new ArrayList<Field>();
                for (Field f : fields2) {
                    list.add(f);
                }
                for (Field f : fields1) {
                    // 仅为 public 的字段已在 getFields() 中取得
                    if (f.getModifiers() != Modifier.PUBLIC) {
                        list.add(f);
                    }
                }
                for (Field field : list) {
                    if ((field.getModifiers() & Modifier.STATIC) != 0) {// 静态字段不需要复制
                        continue;
                    }
                    // Opens private and protected fields, and each value is cloned again before it
                    // is set on the new object.
                    field.setAccessible(true);
                    field.set(result, doClone(field.get(ob)));
                }
                return (T) result;
            }
            if (!isCloneable(clazz)) {
                return null;
            }
            Cloneable cob = (Cloneable) ob;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Object.clone is protected, so it is called reflectively; the result is shallow and
            // shares every field value with the source.
            Method cm = Object.class.getDeclaredMethod("clone");
            cm.setAccessible(true);
            return (T) cm.invoke(ob);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isCloneable(Class<?> clazz) {
        return Cloneable.class.isAssignableFrom(clazz); // 是否实现了 Cloneable 接口
    }

    private boolean isCtripClass(Class<?> clazz) {
        return clazz.getName().startsWith("ctrip"); // 是否是自己的类
    }

    private boolean isEnum(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz); // 是否是枚举类
    }

    private boolean isList(Class<?> clazz) {
        return List.class.isAssignableFrom(clazz); // 是否是一个 List的子类
    }

    /**
     * Values treated as immutable and shared, not copied: any Number subclass, String, Boolean and
     * Character.
     */
    private boolean isPrimitiveClass(Class<?> cl) {
        if (cl == int.class) {
            return true;
        } else if (cl == byte.class) {
            return true;
        } else if (cl == short.class) {
            return true;
        } else if (cl == long.class) {
            return true;
        } else if (cl == float.class) {
            return true;
        } else if (cl == double.class) {
            return true;
        } else if (cl == boolean.class) {
            return true;
        }
        if (Number.class.isAssignableFrom(cl)) {
            return true;
        }
        if (String.class.isAssignableFrom(cl)) {
            return true;
        }
        if (Boolean.class.isAssignableFrom(cl) || Character.class.isAssignableFrom(cl)) {
            return true;
        }
        return false;
    }

    /**
     * The copy's type is not checked here, so a wrong target type fails where the caller assigns
     * it.
     */
    public <T> T clone(Object ob) {
        long start = System.currentTimeMillis();
        T result = doClone(ob);
        long ends = System.currentTimeMillis();
        return result;
    }

}
