package unnamed;

/**
 * Keyboard layout (res/xml) ids of the CRN number keyboards, read from the generated R so each
 * one is the id the resource table gives that name.
 */
public final class KeyboardXmlIds {
    /**
     * Read once at class load; each value equals the R.xml field of the same name.
     */
    public static final int common_keyboard_num = R.xml.common_keyboard_num;
    public static final int common_keyboard_num_abc = R.xml.common_keyboard_num_abc;
    public static final int common_keyboard_num_dot = R.xml.common_keyboard_num_dot;
    public static final int common_keyboard_num_x = R.xml.common_keyboard_num_x;

    private KeyboardXmlIds() {
    }
}
