/*
 * Re-exports two view IDs from the app's generated R class as int constants.
 */
package unnamed;

import com.norvavio.m.R;

public final class ClassicsResourceIds {
    public static final int srl_classics_footer = R.id.srl_classics_footer;
    public static final int srl_classics_header = R.id.srl_classics_header;
}
