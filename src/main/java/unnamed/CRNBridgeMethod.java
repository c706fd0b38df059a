package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 桥接方法注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CRNBridgeMethod {

    /**
     * @return 方法名称
     */
    String value() default "";

    /**
     * @return 方法名称列表
     */
    String[] functions() default {""};
}
