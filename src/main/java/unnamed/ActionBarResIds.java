/*
 * Two int ids; the static-block one is no compile-time constant, unlike the other.
 */
package unnamed;

public final class ActionBarResIds {
    public static final int abc_action_bar_embed_tabs;
    public static final int abc_config_actionMenuItemAllCaps = 2130968577;

    static {
        abc_action_bar_embed_tabs = 2130968576;
    }
}
