package ctrip.foundation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that code shrinking must keep, because it is reached by name
 * (reflection, JSON mapping, a JavaScript bridge).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ProguardKeep {
}
