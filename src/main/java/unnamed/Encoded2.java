/*
 * Runtime-retained parameter annotation with a single encoded flag, readable through reflection on
 * method parameters.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 若请求参数已经URL编码，则使用此注解进行参数配置
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded2 {

    /**
     * Applying the annotation without a value leaves encoded false.
     */
    boolean encoded() default false;
}
