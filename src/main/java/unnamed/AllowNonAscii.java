/*
 * Marks a method parameter with one boolean flag that stays readable through reflection at run
 * time.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface AllowNonAscii {
  // Defaults to false, so a bare annotation reads the same as setting it false.
  boolean allowUnsafeNonAsciiValues() default false;
}
