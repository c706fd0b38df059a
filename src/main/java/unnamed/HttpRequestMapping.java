package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps HTTP method and URL Path to a service method */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRequestMapping {

  String method();

  /**
   * An empty path and no body are the defaults. Runtime retention lets reflection read these
   * values.
   */
  String path() default "";

  boolean hasBody() default false;
}
