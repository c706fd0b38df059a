package unnamed;

/**
 * Layout resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class LayoutRes3 {
    /**
     * Each name must match its layout file exactly. A rename fails here at compile time.
     */
    public static final int activity_console_file_list = R.layout.activity_console_file_list;
    public static final int activity_dev_tools = R.layout.activity_dev_tools;
    public static final int console_file_showtext = R.layout.console_file_showtext;
    public static final int console_network_list_item = R.layout.console_network_list_item;
    public static final int console_simple_list_item = R.layout.console_simple_list_item;
    public static final int devtools_pkg_fetch_pkg_list_item_view = R.layout.devtools_pkg_fetch_pkg_list_item_view;
    public static final int devtools_pkg_fragment_fetch_pkg_view = R.layout.devtools_pkg_fragment_fetch_pkg_view;
    public static final int devtools_pkg_pick_version_layout = R.layout.devtools_pkg_pick_version_layout;

    /**
     * Private and never called here; access is static only.
     */
    private LayoutRes3() {}
}
