/*
 * Holds an int array and constants giving the index of each entry.
 */
package unnamed;

public final class SvgImageViewAttrs {

    public static int[] SVGImageView = new int[]{2130968577, 2130968578};

    public static int SVGImageView_css = 0;

    public static int SVGImageView_svg = 1;
}
