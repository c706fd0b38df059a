/*
 * Holds three int resource ids as compile-time constants, inlined into every reader.
 */
package unnamed;

public final class ClassicsIds {
    public static final int srl_classics_arrow = 2131233091;
    public static final int srl_classics_progress = 2131233093;
    public static final int srl_classics_title = 2131233094;
}
