/*
 * Carries one field's wire settings in plain fields. They are copied from its SerializeField
 * annotation or derived by defaultFor, so serializers read them without touching the annotation.
 */
package ctrip.business.handle;

import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * The serialization settings of one field: from its @SerializeField, or defaults by field type
 * when it has none (numbers Int10, long Int20, boolean Boolean, String and byte[]
 * VariableLength, beans NullableClass).
 */
public class FieldAnnotationModel {

    public int index;
    public SerializeType type = SerializeType.Default;
    public int length;
    public boolean isPriceField;

    public FieldAnnotationModel() {
    }

    public FieldAnnotationModel(SerializeField annotation) {
        this.index = annotation.index();
        this.type = annotation.type();
        this.length = annotation.length();
        this.isPriceField = annotation.isPriceField();
    }

    public static FieldAnnotationModel defaultFor(Class<?> fieldClass) {
        // A default model keeps index 0 and length 0; only its type is chosen below.
        FieldAnnotationModel model = new FieldAnnotationModel();
        if (fieldClass == int.class || fieldClass == Integer.class || fieldClass == short.class || fieldClass == Short.class) {
            model.type = SerializeType.Int10;
        } else if (fieldClass == long.class || fieldClass == Long.class) {
            model.type = SerializeType.Int20;
        } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
            model.type = SerializeType.Boolean;
        } else if (fieldClass == String.class || fieldClass == byte[].class) {
            model.type = SerializeType.VariableLength;
        } else if (!fieldClass.isPrimitive() && !fieldClass.isEnum() && !fieldClass.isArray()
                && !java.util.List.class.isAssignableFrom(fieldClass)) {
            model.type = SerializeType.NullableClass;
        }
        return model;
    }
}
