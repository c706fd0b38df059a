package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes how a SOTP bean field is serialized. index orders the fields (and is the protobuf tag
 * for message encoding); fields without it keep declaration order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {
    /**
     * 0 means no index: the field keeps declaration order and takes its position as message tag.
     */
    int index() default 0;

    SerializeType type() default SerializeType.Default;

    /**
     * Width in bytes for Default, FixedLength and Decimal.
     */
    int length() default 0;

    boolean isPriceField() default false;
}
