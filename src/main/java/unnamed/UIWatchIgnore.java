/*
 * Marks page classes to be left out of the page watch; the mark is read by reflection at run time.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On a page (activity or fragment) class: whether the page watch (white screen check) skips the page. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UIWatchIgnore {
    /**
     * A bare annotation ignores the page. Writing ignore = false marks the entry as not ignored.
     * The annotation is not inherited, so subclasses of a marked class are not covered.
     */
    boolean ignore() default true;
}
