package unnamed;

/** Attribute arrays of the home screen's sliding menu and toggle switches. */
public final class StyleAttrs {
    private StyleAttrs() {}

    /** Read by index: SlidingMenu index 0 is the menu width; ToggleSwitchOptions 0-2 are the centre, left and right texts. */
    public static final class Styleable {
        /**
         * These are the same array objects as in R. Writing into them changes R's copies too.
         */
        public static final int[] SlidingMenu = R.styleable.SlidingMenu;
        public static final int[] ToggleSwitchOptions = R.styleable.ToggleSwitchOptions;

        private Styleable() {}
    }
}
