package ctrip.business.handle;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ctrip.business.handle.annotation.SerializeField;

/**
 * One serialized field of a SOTP bean (a reflected Field with its settings), or, made from a
 * class alone, a whole bean or a list element of that class.
 */
public class FieldModel {

    private final Field field;
    private final Class<?> fieldClass;
    private final FieldAnnotationModel fieldAnnotation;

    public FieldModel(Field field) {
        this.field = field;
        this.fieldClass = field.getType();
        SerializeField annotation = field.getAnnotation(SerializeField.class);
        // Never null for a reflected field, which lets ClassModel sort by index without a null
        // check.
        this.fieldAnnotation = annotation != null ? new FieldAnnotationModel(annotation) : FieldAnnotationModel.defaultFor(fieldClass);
    }

    /** A bean of this class outside any field: no settings. */
    public FieldModel(Class<?> fieldClass) {
        this.field = null;
        this.fieldClass = fieldClass;
        // Null settings make ParserConfig choose the parser by class alone.
        this.fieldAnnotation = null;
    }

    public String getName() {
        return field != null ? field.getName() : fieldClass.getSimpleName();
    }

    public Class getFieldClass() {
        return fieldClass;
    }

    /** The element class of a List field (its first type argument); Object when unknown. */
    public Class getFieldParmClass() {
        if (field != null) {
            Type type = field.getGenericType();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // A wildcard or nested generic argument, as in List<? extends X> or List<List<X>>,
                // is not a Class and falls back to Object.
                if (args.length > 0 && args[0] instanceof Class) {
                    return (Class) args[0];
                }
            }
        }
        return Object.class;
    }

    public FieldAnnotationModel getFieldAnnotation() {
        return fieldAnnotation;
    }

    public Field getField() {
        return field;
    }

    public void setAccessible(boolean flag) {
        if (field != null) {
            field.setAccessible(flag);
        }
    }

    /**
     * Needs a reflected field; a model made from a class alone has no field to read.
     */
    public Object get(Object target) throws IllegalAccessException {
        return field.get(target);
    }

    public void set(Object target, Object value) throws IllegalAccessException {
        field.set(target, value);
    }

    @Override
    public String toString() {
        return getName();
    }
}
