package unnamed;

import androidx.annotation.RequiresOptIn;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API whose use requires an explicit opt-in.
 */
@RequiresOptIn
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalFeature {

}
