/*
 * Reflects a bean class once into the ordered field list and the constructor that both SOTP
 * encodings walk. Instances are shared through ClassModelCache, and the field list cannot be
 * changed after construction.
 */
package ctrip.business.handle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ctrip.business.CtripBusinessBean;

/**
 * The serialized layout of a SOTP bean class: its fields in wire order (superclass fields first,
 * CtripBusinessBean's own fields and static or transient ones left out; annotated indexes sort
 * them, declaration order otherwise) and its no-argument constructor.
 */
public class ClassModel {

    private final Class<?> beanClass;
    private final List<FieldModel> fieldList;
    private final Constructor<?> defaultConstructor;

    public ClassModel(Class<?> beanClass) {
        this.beanClass = beanClass;
        List<Class<?>> chain = new ArrayList<>();
        // Walks up the superclasses, inserting each one at the front, so the list runs from the
        // topmost serialized class down to beanClass itself.
        for (Class<?> c = beanClass; c != null && c != Object.class && c != CtripBusinessBean.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<FieldModel> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            List<FieldModel> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Synthetic fields are skipped as well, since they carry none of the bean's
                // declared data.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                own.add(new FieldModel(f));
            }
            // Sorting is done per class, so a subclass field never moves ahead of a superclass
            // field. The sort is stable, so fields with equal indexes, such as several unannotated
            // ones at index 0, keep the order getDeclaredFields gave.
            Collections.sort(own, new Comparator<FieldModel>() {
                @Override
                public int compare(FieldModel a, FieldModel b) {
                    return Integer.compare(a.getFieldAnnotation().index, b.getFieldAnnotation().index);
                }
            });
            fields.addAll(own);
        }
        this.fieldList = Collections.unmodifiableList(fields);
        Constructor<?> constructor = null;
        try {
            constructor = beanClass.getDeclaredConstructor();
            // Made accessible so that a private no-argument constructor still works.
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // A missing constructor is not an error here; only getDefaultConstructor throws, so a
            // class that is only written never needs one.
            constructor = null;
        }
        this.defaultConstructor = constructor;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public List<FieldModel> getFieldList() {
        return fieldList;
    }

    public Constructor<?> getDefaultConstructor() {
        if (defaultConstructor == null) {
            throw new SerializeException(beanClass.getName() + " has no no-argument constructor");
        }
        return defaultConstructor;
    }
}
