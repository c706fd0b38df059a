/*
 * Runtime-retained annotation for method parameters carrying a header name and a non-ASCII flag
 * that defaults to false.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Header2 {

    String value();

    boolean allowUnsafeNonAsciiValues() default false;
}
