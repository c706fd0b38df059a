/*
 * Two resource id constants fixed at their compiled integer values.
 */
package unnamed;

public final class SmartRefreshIds {
    public static final int srl_component_falsify = 2131755694;
    public static final int srl_content_empty = 2131755695;
}
