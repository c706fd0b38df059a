package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonHelper writes when it writes marked fields only (request bodies); name,
 * when given and no JsonKey is, is the JSON key of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParsedField {
    /**
     * An empty name counts as not given; a JsonKey on the same field takes precedence.
     */
    String name() default "";
}
