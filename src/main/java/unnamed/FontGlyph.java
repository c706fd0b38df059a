/*
 * Holds one glyph's vector shapes together with its character, size, width, style and font family.
 * Its hash depends only on character, family and style, so the static hashFor lets a caller
 * compute the same key from those three values without building a glyph.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontGlyph {
    public final List<ShapeGroup> shapes;
    public final char character;
    public final double size;
    public final double width;
    public final String style;
    public final String fontFamily;

    public FontGlyph(List<ShapeGroup> shapes, char character,
                  double size, double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    /**
     * Multiplies by 31 at each step. For c 'A' (65) the result is 65*31 plus the family hash, then
     * that total times 31 plus the style hash. A null family or style throws NullPointerException.
     */
    public static int hashFor(char c, String fontFamily, String style) {
        int result = c;
        result = 31 * result + fontFamily.hashCode();
        result = 31 * result + style.hashCode();
        return result;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override public int hashCode() {
        return hashFor(character, fontFamily, style);
    }

}
