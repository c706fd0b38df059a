package ctrip.business.handle.annotation;

/**
 * How a field is laid out in the fixed-width SOTP body. Fixed widths: Int4, Int10, Int20 (ASCII
 * digits), Decimal6 (12), Decimal2 (10), Decimal1 (6), Boolean (1); Default, FixedLength and
 * Decimal take the annotation's length. VariableLength and Dynamic write a 4-digit byte count
 * first; ByteArray a 10-digit one. NullableClass beans start with a 4-digit presence flag.
 */
public enum SerializeType {
    /**
     * Changing a field's type shifts every later offset, so reader and writer must agree on it.
     */
    Default,
    FixedLength,
    VariableLength,
    Dynamic,
    Int4,
    Int10,
    Int20,
    Decimal,
    Decimal1,
    Decimal2,
    Decimal6,
    Boolean,
    ByteArray,
    NullableClass
}
