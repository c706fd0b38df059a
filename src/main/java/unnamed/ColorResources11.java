/*
 * Holds five color resource IDs as fixed numbers that must match the resource table; only
 * default_textColor is a compile-time constant, while the other four are blank finals set once by
 * the static block.
 */
package unnamed;

public final class ColorResources11 {

    public final static int blackbb;
    public final static int default_shadow_color;
    public final static int default_shadowback_color;
    public final static int default_textColor = 2131034402;
    public final static int guide_anim;

    static {
        blackbb = 2131034183;
        default_shadow_color = 2131034400;
        default_shadowback_color = 2131034401;
        guide_anim = 2131034469;
    }
}
