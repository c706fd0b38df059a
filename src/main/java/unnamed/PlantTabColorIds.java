/*
 * Both colour ids are fixed literals rather than R references, so they must match the ids the tab
 * view's resources carry.
 */
package unnamed;

/**
 * Colours of the multiple tab view. Each field holds the fixed number the other
 * resource-id classes give the same name, or copies the R field where no number is known.
 */
public final class PlantTabColorIds {
    public static final int tab_select_main_text = 2131035224;
    public static final int tab_select_sub_text = 2131035225;
}
