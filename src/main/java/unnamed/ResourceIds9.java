/*
 * Resource id constants as public static final ints; the five assigned in the static block are not
 * compile-time constants, so they are read at run time.
 */
package unnamed;

public final class ResourceIds9 {
    public static final int common_system_share_file_provider_paths = 2132017157;

    public static final int common_keyboard_num,
            common_keyboard_num_abc,
            common_keyboard_num_dot,
            common_keyboard_num_x,
            common_symbols;

    public static final int rn_dev_preferences = 2132017165;

    public static final int identity_symbols = 2132017160;

    static {
        common_keyboard_num = 2132017152;
        common_keyboard_num_abc = 2132017153;
        common_keyboard_num_dot = 2132017154;
        common_keyboard_num_x = 2132017155;
        common_symbols = 2132017156;
    }
}
